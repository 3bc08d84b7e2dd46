/*
 * Opens a server socket on the standard FTP port through the commons-net default socket factory
 * when constructed; if that fails the error is logged and server stays null.
 */
package com.teltevik.socket;

import com.teltevik.model.Logger;

import java.io.IOException;
import java.net.ServerSocket;

import org.apache.commons.net.DefaultSocketFactory;
import org.apache.commons.net.ftp.FTP;

public class FTPServer extends Thread 
{
	private ServerSocket server = null;
	
	public FTPServer()
	{
		DefaultSocketFactory factory = new DefaultSocketFactory();
		
		try 
		{
			server = factory.createServerSocket(FTP.DEFAULT_PORT);
		} 
		catch (IOException ioex) 
		{
			ioex.printStackTrace();
			
			Logger.error(ioex.getMessage(), ioex);
		}
	}
}
