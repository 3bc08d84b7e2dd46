/*
 * Generates new key values for a table column. One way draws random strings from a given alphabet
 * and checks them against existing rows. The other takes the successor of the column's current
 * maximum. Each database method builds its SQL from the table and column names and closes its
 * result set and statement in a finally block. Exceptions raised inside each try block are logged
 * and not rethrown.
 */
package com.teltevik.sql;

import com.teltevik.model.Logger;
import com.teltevik.util.Change;
import com.teltevik.util.PropertyMessageResources;
import com.teltevik.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

public class IDCreator
{       
    /**
     * Retry limit for the database-checked randomCreate; because of the loop condition, a run
     * where every candidate collides makes 51 queries before giving up.
     */
    private final static int MAX_TIMES_TRIED = 50;
           
    public IDCreator()
    {
    }
    
    /**
     * Picks each of idLength characters uniformly from idChars: Math.random() is below 1, so the
     * truncated index runs from 0 to idChars.length - 1. Example: alphabet {'A','B','C'} and a
     * random value of 0.7 give index 2, 'C'. A zero or negative length, or an empty alphabet,
     * gives the empty string.
     */
    public static String randomCreate(int idLength, char[] idChars)
    {
    	StringBuffer id = new StringBuffer();
    	if (idLength > 0 && idChars.length > 0)
		{
			for (int i = 0; i < idLength; i++) 
			{
				int index = (int) (Math.random() * idChars.length);
				
				id.append(idChars[index]);
			}
		}
    	
    	return new String(id);
    }
    
    /**
     * Draws random ids until one has no matching row. tablename and columnname go into the SQL
     * text as written, and only the candidate is bound as a parameter. The one prepared statement
     * is reused each round after clearParameters.
     */
    public static String randomCreate(int idLength, char[] idChars, Connection connection, String tablename, String columnname)
    {
    	String id = null;
		
    	PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try 
		{
			int count = 0;
			
			int times_tried = 0;
			
			StringBuffer sql = new StringBuffer();
			sql.append("select count(");
			sql.append(columnname);
			sql.append(") from ");
			sql.append(tablename);
			sql.append(" where ");
			sql.append(columnname);
			sql.append(" = ?");
			preparedStatement = connection.prepareStatement(new String(sql));
			
			do
			{ 
				id = randomCreate(idLength, idChars);
				
				preparedStatement.setString(1, id);
				resultSet = preparedStatement.executeQuery();
				
				if (resultSet.next()) 
				{
					count = resultSet.getInt(1);
				}
				
				preparedStatement.clearParameters(); 
			} 
			while(count > 0 && times_tried++ < MAX_TIMES_TRIED);
			
			// The exception is caught just below and logged, so exhausted retries return null; its
			// message joins two localized resource texts around the limit.
			if (times_tried >= MAX_TIMES_TRIED && count > 0) 
			{ 
				id = null;
				
				throw new Exception(new StringBuffer(String.valueOf(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale.getDefault().toString()).getMessage("error.failedAfterTry"))).append(MAX_TIMES_TRIED).append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale.getDefault().toString()).getMessage("error.times")).toString()); 
			} 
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
			// The connection argument is null here; the connection passed in is left to the
			// caller.
			SQLExecute.close(resultSet, preparedStatement, null);
		}
		
		return id;
    }
    
    /**
     * Returns the column's maximum plus one, zero-padded to idLength. The maximum is read as text
     * and parsed with Integer.parseInt, so it must be a decimal that fits in an int; anything else
     * ends in a logged exception and null.
     */
    public static String maximumCreate_numChar(int idLength, Connection connection, String tablename, String columnname)
    {
    	String id = null;
    	
    	PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
    	
    	// Used when max() returns SQL NULL, i.e. the column holds no values: idLength zeros, e.g.
    	// "0000" for 4.
    	String defaultID = "";
    	for (int i = 0; i < idLength; i++)
    	{
    		defaultID = new StringBuffer(defaultID).append("0").toString();
    	}
    	
    	try
    	{
    		StringBuffer sql = new StringBuffer();
			sql.append("select max(");
			sql.append(columnname);
			sql.append(") from ");
			sql.append(tablename); 
			preparedStatement = connection.prepareStatement(new String(sql));
			
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) 
			{
				String temp = resultSet.getString(1);
				if (temp == null) 
				{
					id = defaultID;
				}
				else 
				{
					// Example with idLength 4: max "0042" becomes 43, text "43", padded below to
					// "0043". Max "9999" gives "10000", longer than 4, so the maximum-reached
					// exception is logged and null returned.
					temp = String.valueOf(Integer.parseInt(temp) + 1);
					// If the column holds text, padding to a fixed width keeps text order the same
					// as numeric order, so max() still finds the largest number.
					if (temp.length() < idLength) 
					{
						id = "";
						for (int i = 0; i < idLength - temp.length(); i++) 
						{
							id = new StringBuffer(id).append("0").toString();
						}
						
						id = new StringBuffer(id).append(temp).toString();
					}
					else if (temp.length() > idLength) 
					{
						throw new Exception(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale.getDefault().toString()).getMessage("error.maximumArrived"));
					}
					else 
					{
						id = temp;
					}
				}
			}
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
    		SQLExecute.close(resultSet, preparedStatement, null);
    	}
    	
		return id;
    }
    
    /**
     * Same as the overload above, except that a non-empty defaultFirst becomes the first id when
     * the column has no maximum; it is used as given, with no padding or length check.
     */
    public static String maximumCreate_numChar(int idLength, Connection connection, String tablename, String columnname, String defaultFirst)
    {
    	String id = null;
    	
    	PreparedStatement preparedStatement = null;
    	ResultSet resultSet = null;
    	
    	String defaultID = "";
    	if (!StringUtils.notEmpty(defaultFirst))
    	{
    		for (int i = 0; i < idLength; i++)
        	{
        		defaultID = new StringBuffer(defaultID).append("0").toString();
        	}
    	}
    	else
    	{
    		defaultID = defaultFirst;
    	}
    	
    	try
    	{
    		StringBuffer sql = new StringBuffer();
			sql.append("select max(");
			sql.append(columnname);
			sql.append(") from ");
			sql.append(tablename); 
			preparedStatement = connection.prepareStatement(new String(sql));
			
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) 
			{
				String temp = resultSet.getString(1);
				if (temp == null) 
				{
					id = defaultID;
				}
				else 
				{
					temp = String.valueOf(Integer.parseInt(temp) + 1);
					if (temp.length() < idLength) 
					{
						id = "";
						for (int i = 0; i < idLength - temp.length(); i++) 
						{
							id = new StringBuffer(id).append("0").toString();
						}
						
						id = new StringBuffer(id).append(temp).toString();
					}
					else if (temp.length() > idLength) 
					{
						throw new Exception(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale.getDefault().toString()).getMessage("error.maximumArrived"));
					}
					else 
					{
						id = temp;
					}
				}
			}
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
    		SQLExecute.close(resultSet, preparedStatement, null);
    	}
    	
		return id;
    }
    
    /**
     * The successor comes from Change.stringChange_increase_lengthUnChanged, given the current
     * maximum and idChars; idLength only shapes the default value.
     */
    public static String maximumCreate_specialChar(int idLength, char[] idChars, Connection connection, String tablename, String columnname)
    {
    	String id = null;
    	
    	PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
    	
    	// idChars[0] repeated idLength times, e.g. "AAA" for length 3 and an alphabet starting
    	// with 'A'. This runs before the try block, so an empty idChars with a positive idLength
    	// throws ArrayIndexOutOfBoundsException to the caller.
    	String defaultID = "";
    	for (int i = 0; i < idLength; i++)
    	{
    		defaultID = new StringBuffer(defaultID).append(idChars[0]).toString();
    	}
    	
    	try
    	{
			StringBuffer sql = new StringBuffer();
			sql.append("select max(");
			sql.append(columnname);
			sql.append(") from ");
			sql.append(tablename);
			preparedStatement = connection.prepareStatement(new String(sql));
			
			resultSet = preparedStatement.executeQuery(); 
			String currentMax = null; 
			if (resultSet.next()) 
			{
				currentMax = resultSet.getString(1);
				if (currentMax == null) 
				{
					id = defaultID;
				}
				else
				{
					id = Change.stringChange_increase_lengthUnChanged(currentMax, idChars);
				}
			}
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
    		SQLExecute.close(resultSet, preparedStatement, null);
    	}
    	
    	return id;
    }
    
    /**
     * Same as the overload above, but a non-empty defaultFirst replaces the repeated idChars[0]
     * default, and idChars is then not indexed before the query.
     */
    public static String maximumCreate_specialChar(int idLength, char[] idChars, Connection connection, String tablename, String columnname, String defaultFirst)
    {
    	String id = null;
    	
    	PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
    	
    	String defaultID = "";
    	if (!StringUtils.notEmpty(defaultFirst))
    	{
    		for (int i = 0; i < idLength; i++)
        	{
        		defaultID = new StringBuffer(defaultID).append(idChars[0]).toString();
        	}
    	}
    	else
    	{
    		defaultID = defaultFirst;
    	}
    	
    	try
    	{
			StringBuffer sql = new StringBuffer();
			sql.append("select max(");
			sql.append(columnname);
			sql.append(") from ");
			sql.append(tablename);
			preparedStatement = connection.prepareStatement(new String(sql));
			
			resultSet = preparedStatement.executeQuery(); 
			String currentMax = null; 
			if (resultSet.next()) 
			{
				currentMax = resultSet.getString(1);
				if (currentMax == null) 
				{
					id = defaultID;
				}
				else
				{
					id = Change.stringChange_increase_lengthUnChanged(currentMax, idChars);
				}
			}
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
    		SQLExecute.close(resultSet, preparedStatement, null);
    	}
    	
    	return id;
    }
}
