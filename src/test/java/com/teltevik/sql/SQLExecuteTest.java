/*
 * Runs SQLExecute's paging and transaction helpers on an in-memory H2 table of seven people, five
 * of them in Oslo. Paged SQL is built from a base query, condition columns and ORDER BY terms.
 * Parameters come from condition values plus a Page that sets the row window.
 */
package com.teltevik.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.teltevik.model.Page;

public class SQLExecuteTest {

	private Connection connection;

	@Before
	public void createTable() throws Exception {
		connection = DriverManager.getConnection("jdbc:h2:mem:sqlexecute", "sa", "");
		connection.createStatement().execute("create table people (name varchar(20), city varchar(20))");
		connection.createStatement().execute("insert into people values ('Ann', 'Oslo'), ('Bob', 'Bergen'), "
			+ "('Cid', 'Oslo'), ('Dan', 'Oslo'), ('Eve', 'Tromso'), ('Fay', 'Oslo'), ('Gus', 'Oslo')");
	}

	@After
	public void dropDatabase() throws Exception {
		connection.createStatement().execute("drop all objects");
		connection.close();
	}

	/**
	 * Returns one page of names for a city, sorted by name descending. Parameters are filled from
	 * index 0.
	 */
	private List page(String city, Page page) throws Exception {
		String[] conditions = { "city" };
		PreparedStatement statement = connection.prepareStatement(SQLExecute.createPagedSelectSQL(
			"select name, city from people", conditions, new String[] { "name desc" }));
		SQLExecute.setPagedSelectSQLsParameter(statement, 0, new String[] { city }, page);
		ResultSet resultSet = statement.executeQuery();
		List names = new ArrayList();
		while (resultSet.next()) {
			names.add(resultSet.getString("name"));
		}
		SQLExecute.close(resultSet, statement, null);
		return names;
	}

	private int count(String city) throws Exception {
		PreparedStatement statement = connection.prepareStatement(SQLExecute.createPagedCountSQL(
			"select count(*) from people where 1 = 1", new String[] { "city" }));
		SQLExecute.setPagedCountSQLsParameter(statement, 0, new String[] { city });
		ResultSet resultSet = statement.executeQuery();
		resultSet.next();
		return resultSet.getInt(1);
	}

	@Test
	public void pagedSelectAndCount() throws Exception {
		assertEquals(5, count("Oslo"));
		// An empty value drops the condition, so all 7 rows are counted.
		assertEquals(7, count(""));
		Page page = new Page(2);
		page.autoInit(count("Oslo"));
		page.next();
		// Oslo names in descending order are Gus, Fay, Dan, Cid, Ann. At 2 rows a page, page 2 is
		// Dan, Cid, and page 3 is Ann alone.
		assertEquals(Arrays.asList("Dan", "Cid"), page("Oslo", page));
		page.last();
		assertEquals(Arrays.asList("Ann"), page("Oslo", page));
		page.autoInit(count(""));
		page.jumpto(2);
		// Unfiltered, the order begins Gus, Fay, Eve, Dan, so page 2 is Eve, Dan.
		assertEquals(Arrays.asList("Eve", "Dan"), page("", page));
	}

	@Test
	public void transactionsAndParameters() throws Exception {
		SQLExecute.setAutoCommit(connection, false);
		connection.createStatement().execute("insert into people values ('Hal', 'Oslo')");
		// With auto-commit off, Hal is rolled back; isUnique returning true means no row has that
		// name.
		SQLExecute.rollback(connection);
		assertTrue(SQLExecute.isUnique(connection, "people", "name", "Hal"));

		PreparedStatement insert = connection.prepareStatement("insert into people values (?, ?)");
		// A null value typed VARCHAR is stored as SQL NULL, which the later read of Ida's city
		// checks.
		SQLExecute.setParameter(insert, new int[] { Types.VARCHAR, Types.VARCHAR }, new Object[] { "Ida", null });
		insert.executeUpdate();
		Savepoint savepoint = connection.setSavepoint();
		connection.createStatement().execute("insert into people values ('Jon', 'Oslo')");
		// Rolling back to the savepoint drops Jon but keeps Ida, and the commit then keeps Ida.
		SQLExecute.rollback(connection, savepoint);
		assertTrue(SQLExecute.commit(connection));
		assertFalse(SQLExecute.isUnique(connection, "people", "name", "Ida"));
		assertTrue(SQLExecute.isUnique(connection, "people", "name", "Jon"));
		ResultSet resultSet = connection.createStatement().executeQuery("select city from people where name = 'Ida'");
		resultSet.next();
		assertNull(resultSet.getString(1));

		Connection other = DriverManager.getConnection("jdbc:h2:mem:sqlexecute", "sa", "");
		// The null result set and statement are skipped and the connection is closed. Commit on
		// the closed connection returns false.
		SQLExecute.close(null, null, other);
		assertTrue(other.isClosed());
		assertFalse(SQLExecute.commit(other));
	}
}
