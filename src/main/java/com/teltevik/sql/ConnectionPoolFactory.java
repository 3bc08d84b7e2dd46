/*
 * Keeps a static registry of named ConnectionPools. newConnectionPool creates the map on first use
 * and adds one pool per new name, and createConnection finds a pool by name. destroy closes pools
 * and drops the map once it is empty.
 */
package com.teltevik.sql;

import com.teltevik.util.Properties;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;

public class ConnectionPoolFactory 
{
	private static HashMap poolMap = null;
	
	public static void newConnectionPool(String name, Properties properties)
	{
		if (poolMap == null)
		{
			poolMap = new HashMap();
		}
		
		// A repeated name keeps the first pool and ignores the new properties.
		if (!poolMap.containsKey(name))
		{
			poolMap.put(name, ConnectionPool.newInstance(properties));
		}
	}
	
	public static ConnectionPool getConnectionPool(String name)
	{
		ConnectionPool connectionPool = null;
		
		if (poolMap != null)
		{
			connectionPool = (ConnectionPool)poolMap.get(name);
		}
		
		return connectionPool;
	}
	
	public static Connection createConnection(String name)
	{
		Connection connection = null;
		
		ConnectionPool connectionPool = getConnectionPool(name);
		// An unknown name, or no pools yet, yields null rather than an exception.
		if (connectionPool != null)
		{
			connection = connectionPool.createConnection();
		}
		
		return connection;
	}
	
	public static void destroy()
	{
		if (poolMap != null)
		{
			Iterator poolIterator = poolMap.values().iterator();
			while (poolIterator.hasNext())
			{
				((ConnectionPool)poolIterator.next()).close();
			}
			
			poolMap = null;
		}
	}
	
	public static void destroy(String name)
	{
		if (poolMap != null)
		{
			ConnectionPool connectionPool = (ConnectionPool)poolMap.remove(name);
			if (connectionPool != null)
			{
				connectionPool.close();
			}
			
			// Removing the last pool also resets the map to null; the next newConnectionPool call
			// rebuilds it.
			if (poolMap.size() < 1)
			{
				destroy();
			}
		}
	}
}
