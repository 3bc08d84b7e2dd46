package com.teltevik.socket;

import com.teltevik.model.Logger;

import java.io.IOException;
import java.net.ServerSocket;

import org.apache.commons.net.DefaultSocketFactory;

public class FTPServer extends Thread 
{
	private ServerSocket server = null;
	
	public FTPServer()
	{
		DefaultSocketFactory factory = new DefaultSocketFactory();
		
		try 
		{
			server = factory.createServerSocket(21);
		} 
		catch (IOException ioex) 
		{
			ioex.printStackTrace();
			
			Logger.error(ioex.getMessage(), ioex);
		}
	}
}
