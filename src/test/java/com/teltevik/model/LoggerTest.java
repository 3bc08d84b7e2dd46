/*
 * Captures what the Logger facade sends to the log4j root logger. A temporary WriterAppender with
 * SimpleLayout renders each event as "LEVEL - message".
 */
package com.teltevik.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggerTest {

	@Test
	public void levelMethodsReachTheRootAppenderAtInfo() {
		StringWriter out = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
		org.apache.log4j.Logger.getRootLogger().addAppender(appender);
		try {
			Logger.debug("hidden debug");
			Logger.info("plain info");
			Logger.warn(LoggerTest.class, "class warn");
			Logger.error("plain error", new IllegalStateException("cause"));
			Logger.fatal(LoggerTest.class, "class fatal");
		} finally {
			// Removing the appender in finally keeps later tests' logging out of this writer.
			org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
		}
		String log = out.toString();
		// The debug line is dropped at INFO. The exception passed with the error appears by class
		// and message.
		assertFalse(log.contains("hidden debug"));
		assertTrue(log.contains("INFO - plain info"));
		assertTrue(log.contains("WARN - class warn"));
		assertTrue(log.contains("ERROR - plain error"));
		assertTrue(log.contains("IllegalStateException: cause"));
		assertTrue(log.contains("FATAL - class fatal"));
	}
}
