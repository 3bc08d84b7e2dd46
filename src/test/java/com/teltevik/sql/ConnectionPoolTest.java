/*
 * Builds a named pool from the com.teltevik.sql.pool properties and borrows a connection through
 * the factory. It follows the active and idle counts until the pool is destroyed.
 */
package com.teltevik.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.teltevik.util.Properties;

public class ConnectionPoolTest {

	@Test
	public void poolFromPropertiesFile() throws Exception {
		ConnectionPoolFactory.newConnectionPool("test", Properties.load("com.teltevik.sql.pool"));
		ConnectionPool pool = ConnectionPoolFactory.getConnectionPool("test");
		assertEquals(3, pool.maxActive());
		assertEquals(2, pool.maxIdle());

		Connection connection = ConnectionPoolFactory.createConnection("test");
		ResultSet resultSet = connection.createStatement().executeQuery("select 6 * 7");
		assertTrue(resultSet.next());
		assertEquals(42, resultSet.getInt(1));
		assertEquals(1, pool.currentActive());
		assertEquals(0, pool.currentIdle());
		// Closing the borrowed connection returns it to the pool: active falls from 1 to 0 and
		// idle rises from 0 to 1.
		connection.close();
		assertEquals(0, pool.currentActive());
		assertEquals(1, pool.currentIdle());

		// After destroy the name is unknown, so both the lookup and createConnection return null.
		ConnectionPoolFactory.destroy("test");
		assertNull(ConnectionPoolFactory.getConnectionPool("test"));
		assertNull(ConnectionPoolFactory.createConnection("test"));
	}
}
