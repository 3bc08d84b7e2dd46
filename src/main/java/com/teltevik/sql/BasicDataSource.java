/*
 * Extends the DBCP data source with start(), which builds the underlying pool at once and logs any
 * SQLException instead of throwing it.
 */
package com.teltevik.sql;

import com.teltevik.model.Logger;

import java.sql.SQLException;

public class BasicDataSource extends org.apache.commons.dbcp.BasicDataSource
{
	public void start()
	{
		try 
		{
			super.createDataSource();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			
			Logger.error(ex.getMessage(), ex);
		}
	}
}
