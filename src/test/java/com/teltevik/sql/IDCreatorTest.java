/*
 * Checks IDCreator against an H2 table ids that is recreated in memory for each test. It covers
 * the next zero-padded number, the next string over an alphabet, and random strings that avoid
 * stored values.
 */
package com.teltevik.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IDCreatorTest {

	private Connection connection;

	private Statement statement;

	@Before
	public void createTable() throws Exception {
		connection = DriverManager.getConnection("jdbc:h2:mem:ids", "sa", "");
		statement = connection.createStatement();
		statement.execute("create table ids (id varchar(10))");
	}

	@After
	public void dropDatabase() throws Exception {
		statement.execute("drop all objects");
		connection.close();
	}

	@Test
	public void nextZeroPaddedNumber() throws Exception {
		// An empty table gives all zeros of the requested width, or the start value when one is
		// passed.
		assertEquals("00000", IDCreator.maximumCreate_numChar(5, connection, "ids", "id"));
		assertEquals("00100", IDCreator.maximumCreate_numChar(5, connection, "ids", "id", "00100"));
		statement.execute("insert into ids values ('00041'), ('00009')");
		// The largest stored value, 00041, plus one is 00042. After 99999 the next value needs six
		// digits, so the call returns null.
		assertEquals("00042", IDCreator.maximumCreate_numChar(5, connection, "ids", "id"));
		statement.execute("insert into ids values ('99999')");
		assertNull(IDCreator.maximumCreate_numChar(5, connection, "ids", "id", "00100"));
	}

	@Test
	public void nextInAlphabetWithCarry() throws Exception {
		char[] alphabet = { 'a', 'b', 'c' };
		assertEquals("aaa", IDCreator.maximumCreate_specialChar(3, alphabet, connection, "ids", "id"));
		assertEquals("bbb", IDCreator.maximumCreate_specialChar(3, alphabet, connection, "ids", "id", "bbb"));
		statement.execute("insert into ids values ('acc'), ('abc')");
		// The largest value is acc. Both c's are the alphabet's last letter and roll over to a,
		// carrying into the first letter, which becomes b: baa.
		assertEquals("baa", IDCreator.maximumCreate_specialChar(3, alphabet, connection, "ids", "id"));
	}

	@Test
	public void randomAvoidsTakenValues() throws Exception {
		assertTrue(IDCreator.randomCreate(8, new char[] { 'x', 'y' }).matches("[xy]{8}"));
		statement.execute("insert into ids values ('x')");
		for (int i = 0; i < 5; i++) {
			// With x taken, only y is free, so each of five random draws must be y. Once both are
			// taken, the call returns null.
			assertEquals("y", IDCreator.randomCreate(1, new char[] { 'x', 'y' }, connection, "ids", "id"));
		}
		statement.execute("insert into ids values ('y')");
		assertNull(IDCreator.randomCreate(1, new char[] { 'x', 'y' }, connection, "ids", "id"));
	}
}
