/*
 * Builds one DBCP connection pool from a Properties set and hands out connections from it. The
 * constructor copies each recognised key onto the data source and starts it. Only then does it
 * wrap the data source in the DataSourceConnectionFactory that createConnection draws from. The
 * size getters read live counts from the same data source. close() shuts the pool and clears both
 * fields, so no other method may be called on the instance afterwards.
 */
package com.teltevik.sql;

import com.teltevik.model.Logger;
import com.teltevik.util.Properties;
import com.teltevik.util.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.DataSourceConnectionFactory;

public class ConnectionPool 
{
	/**
	 * Keys looked up in the Properties passed to the constructor, one per data source setting.
	 */
	private static final String DRIVERCLASS = "DRIVERCLASSNAME";
	
	private static final String URL = "URL";
	
	private static final String USERNAME = "USERNAME";
	
	private static final String PASSWORD = "PASSWORD";
	
	private static final String MAXACTIVE = "MAXACTIVE";
	
	private static final String MAXIDLE = "MAXIDLE";
	
	private static final String MINIDLE = "MINIDLE";
	
	private static final String INITIALSIZE = "INITIALSIZE";
	
	private static final String MAXWAIT = "MAXWAIT";
	
	private static final String AUTOCOMMIT = "AUTOCOMMIT";
	
	private static final String READONLY = "READONLY";
	
	private static final String TRANSACTIONISOLATION = "TRANSACTIONISOLATION";
	
	private static final String CATALOG = "CATALOG";
	
	private static final String POOLPREPAREDSTATEMENTS = "POOLPREPAREDSTATEMENTS";
	
	private static final String MAXOPENPREPAREDSTATEMENT = "MAXOPENPREPAREDSTATEMENT";
	
	private static final String TESTONBORROW = "TESTONBORROW";
	
	private static final String TESTONRETURN = "TESTONRETURN";
	
	private static final String NUMTESTSPEREVICTIONRUN = "NUMTESTSPEREVICTIONRUN";
	
	private static final String MINEVICTABLEIDLETIMEMILLIS = "MINEVICTABLEIDLETIMEMILLIS";
	
	private static final String TESTWHILEIDLE = "TESTWHILEIDLE";
	
	private static final String VALIDATIONQUERY = "VALIDATIONQUERY";
	
	private static final String ACCESSTOUNDERLYINGCONNECTIONALLOWED = "ACCESSTOUNDERLYINGCONNECTIONALLOWED";
	
	private static final String LOGWRITER = "LOGWRITER";
	
	/**
	 * Created with the object, so its getters can supply the library defaults the constructor
	 * falls back on for keys that are missing.
	 */
	private BasicDataSource basicDataSource = new BasicDataSource();
	
	/**
	 * Set only at the end of the constructor, after start(), and null again after close().
	 */
	private DataSourceConnectionFactory dataSourceConnectionFactory = null;
	
	/**
	 * Each line follows one pattern: a non-empty value is parsed and set, otherwise the current
	 * value is written back, or null for text settings. For example MAXACTIVE=20 gives
	 * setMaxActive(20), while a missing or empty MAXACTIVE keeps getMaxActive(). Integer.parseInt
	 * and Long.parseLong throw NumberFormatException for non-numeric text, which escapes the
	 * constructor. Boolean.parseBoolean turns anything but "true", in any case, into false.
	 */
	private ConnectionPool(Properties properties)
	{
		basicDataSource.setDriverClassName(StringUtils.notEmpty(properties.getProperty(DRIVERCLASS)) ? properties.getProperty(DRIVERCLASS) : null);
		basicDataSource.setUrl(StringUtils.notEmpty(properties.getProperty(URL)) ? properties.getProperty(URL) : null);
		basicDataSource.setUsername(StringUtils.notEmpty(properties.getProperty(USERNAME)) ? properties.getProperty(USERNAME) : null);
		basicDataSource.setPassword(StringUtils.notEmpty(properties.getProperty(PASSWORD)) ? properties.getProperty(PASSWORD) : null);
		basicDataSource.setMaxActive(StringUtils.notEmpty(properties.getProperty(MAXACTIVE)) ? Integer.parseInt(properties.getProperty(MAXACTIVE)) : basicDataSource.getMaxActive());
		basicDataSource.setMaxIdle(StringUtils.notEmpty(properties.getProperty(MAXIDLE)) ? Integer.parseInt(properties.getProperty(MAXIDLE)) : basicDataSource.getMaxIdle());
		basicDataSource.setMinIdle(StringUtils.notEmpty(properties.getProperty(MINIDLE)) ? Integer.parseInt(properties.getProperty(MINIDLE)) : basicDataSource.getMinIdle());
		basicDataSource.setInitialSize(StringUtils.notEmpty(properties.getProperty(INITIALSIZE)) ? Integer.parseInt(properties.getProperty(INITIALSIZE)) : basicDataSource.getInitialSize());
		// MAXWAIT is parsed as an int and widened to the long the setter takes, so values beyond
		// Integer.MAX_VALUE fail to parse.
		basicDataSource.setMaxWait(StringUtils.notEmpty(properties.getProperty(MAXWAIT)) ? Integer.parseInt(properties.getProperty(MAXWAIT)) : basicDataSource.getMaxWait());
		basicDataSource.setDefaultAutoCommit(StringUtils.notEmpty(properties.getProperty(AUTOCOMMIT)) ? Boolean.parseBoolean(properties.getProperty(AUTOCOMMIT)) : basicDataSource.getDefaultAutoCommit());
		basicDataSource.setDefaultReadOnly(StringUtils.notEmpty(properties.getProperty(READONLY)) ? Boolean.parseBoolean(properties.getProperty(READONLY)) : basicDataSource.getDefaultReadOnly());
		// The number is taken as a java.sql.Connection isolation constant, e.g. 2 for
		// TRANSACTION_READ_COMMITTED.
		basicDataSource.setDefaultTransactionIsolation(StringUtils.notEmpty(properties.getProperty(TRANSACTIONISOLATION)) ? Integer.parseInt(properties.getProperty(TRANSACTIONISOLATION)) : basicDataSource.getDefaultTransactionIsolation());
		basicDataSource.setDefaultCatalog(StringUtils.notEmpty(properties.getProperty(CATALOG)) ? properties.getProperty(CATALOG) : null);
		basicDataSource.setPoolPreparedStatements(StringUtils.notEmpty(properties.getProperty(POOLPREPAREDSTATEMENTS)) ? Boolean.parseBoolean(properties.getProperty(POOLPREPAREDSTATEMENTS)) : basicDataSource.isPoolPreparedStatements());
		basicDataSource.setMaxOpenPreparedStatements(StringUtils.notEmpty(properties.getProperty(MAXOPENPREPAREDSTATEMENT)) ? Integer.parseInt(properties.getProperty(MAXOPENPREPAREDSTATEMENT)) : basicDataSource.getMaxOpenPreparedStatements());
		basicDataSource.setTestOnBorrow(StringUtils.notEmpty(properties.getProperty(TESTONBORROW)) ? Boolean.parseBoolean(properties.getProperty(TESTONBORROW)) : basicDataSource.getTestOnBorrow());
		basicDataSource.setTestOnReturn(StringUtils.notEmpty(properties.getProperty(TESTONRETURN)) ? Boolean.parseBoolean(properties.getProperty(TESTONRETURN)) : basicDataSource.getTestOnReturn());
		basicDataSource.setNumTestsPerEvictionRun(StringUtils.notEmpty(properties.getProperty(NUMTESTSPEREVICTIONRUN)) ? Integer.parseInt(properties.getProperty(NUMTESTSPEREVICTIONRUN)) : basicDataSource.getNumTestsPerEvictionRun());
		basicDataSource.setMinEvictableIdleTimeMillis(StringUtils.notEmpty(properties.getProperty(MINEVICTABLEIDLETIMEMILLIS)) ? Long.parseLong(properties.getProperty(MINEVICTABLEIDLETIMEMILLIS)) : basicDataSource.getMinEvictableIdleTimeMillis());
		basicDataSource.setTestWhileIdle(StringUtils.notEmpty(properties.getProperty(TESTWHILEIDLE)) ? Boolean.parseBoolean(properties.getProperty(TESTWHILEIDLE)) : basicDataSource.getTestWhileIdle());
		basicDataSource.setValidationQuery(StringUtils.notEmpty(properties.getProperty(VALIDATIONQUERY)) ? properties.getProperty(VALIDATIONQUERY) : null);		
		// Unlike the others this key has no fallback: a missing or empty value parses to false.
		basicDataSource.setAccessToUnderlyingConnectionAllowed(Boolean.parseBoolean(properties.getProperty(ACCESSTOUNDERLYINGCONNECTIONALLOWED)));
		// Runs after every setter so the pool is built with the configured values; a creation
		// failure is only logged inside start().
		basicDataSource.start();
		
		dataSourceConnectionFactory = new DataSourceConnectionFactory(basicDataSource);
	}
	
	/**
	 * The only way to build an instance, since the constructor is private.
	 */
	public static ConnectionPool newInstance(Properties properties)
	{
		return new ConnectionPool(properties);
	}
	
	/**
	 * Returns null, after logging, when the pool cannot supply a connection; callers must check
	 * for null and close the connection they get so it goes back to the pool.
	 */
	public Connection createConnection()
	{
		Connection connection = null;
		
		try 
		{
			connection = dataSourceConnectionFactory.createConnection();
		} 
		catch (SQLException sqlex) 
		{
			sqlex.printStackTrace();
			
			Logger.error(sqlex.getMessage(), sqlex);
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			
			Logger.error(ex.getMessage(), ex);
		}
		
		return connection;
	}
	
	/**
	 * The finally block clears both fields even when closing fails, so currentActive and the other
	 * getters then throw NullPointerException.
	 */
	public void close() 
	{
		try 
		{
			basicDataSource.close();
		} 
		catch (SQLException sqlex) 
		{
			sqlex.printStackTrace();
			
			Logger.error(sqlex.getMessage(), sqlex);
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			
			Logger.error(ex.getMessage(), ex);
		}
		finally
		{
			basicDataSource = null;
			dataSourceConnectionFactory = null;
		}
	}
	
	/**
	 * Connections borrowed from the pool and not yet returned.
	 */
	public int currentActive()
	{
		return basicDataSource.getNumActive();
	}
	
	/**
	 * Connections sitting unused in the pool.
	 */
	public int currentIdle()
	{
		return basicDataSource.getNumIdle();
	}
	
	public int maxActive()
	{
		return basicDataSource.getMaxActive();
	}
	
	public int maxIdle()
	{
		return basicDataSource.getMaxIdle();
	}
}
