/*
 * Expects a newly constructed FTPServer to accept connections on local port 21 at once.
 */
package com.teltevik.socket;

import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.Test;

public class FTPServerTest {

	@Test
	public void listensOnPort21() throws Exception {
		FTPServer server = new FTPServer();
		Socket client = new Socket("localhost", 21);
		assertTrue(client.isConnected());
		client.close();
	}
}
