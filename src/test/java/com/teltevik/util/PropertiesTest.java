/*
 * Checks the properties loader and message resources: locale lookups, editing keys, and writing
 * output that java.util.Properties can read back. A resource that cannot be found gives an empty
 * result rather than an error.
 */
package com.teltevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.junit.Test;

public class PropertiesTest {

	@Test
	public void localeFallsBackToTheFileWithoutOne() {
		// The US and French lookups both get the same English text as a load with no locale, while
		// the Chinese lookup gets its own text.
		assertEquals("Text Document", Properties.load("com.teltevik.MessageResources", Locale.US).getProperty("file.type.txt"));
		assertEquals("Text Document", Properties.load("com.teltevik.MessageResources", "fr").getProperty("file.type.txt"));
		assertEquals("\u6587\u672c\u6587\u6863", Properties.load("com.teltevik.MessageResources", Locale.SIMPLIFIED_CHINESE).getProperty("file.type.txt"));
		assertTrue(Properties.load("com.teltevik.Missing").isEmpty());
		assertTrue(Properties.load("com.teltevik.Missing", "en").isEmpty());
	}

	@Test
	public void editAndSave() throws Exception {
		Properties properties = Properties.load("com.teltevik.MessageResources");
		assertFalse(properties.isEmpty());
		assertTrue(properties.propertyNames().contains("choose.date"));
		properties.setProperty("extra.key", "extra");
		properties.removeProperty("choose.date");
		// After removal, the key is absent, so the supplied default is returned.
		assertEquals("fallback", properties.getProperty("choose.date", "fallback"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		properties.save(out, null);
		java.util.Properties saved = new java.util.Properties();
		// The saved stream is parsed by the standard class, which shows the format is compatible.
		saved.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("extra", saved.getProperty("extra.key"));
		assertNull(saved.getProperty("choose.date"));
	}

	@Test
	public void messageResources() throws Exception {
		// The made-up locale "xx_YY" still resolves to the English text.
		PropertyMessageResources messages = PropertyMessageResources.getInstance("com.teltevik.MessageResources", "xx_YY");
		assertEquals("Choose a date", messages.getMessage("choose.date"));
		messages.setMessage("choose.date", "Pick");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		messages.store(out, null);
		// The edited value is written as a plain key=value line.
		assertTrue(out.toString("ISO-8859-1").contains("choose.date=Pick"));
		assertTrue(PropertyMessageResources.getInstance("com.teltevik.Missing").isEmpty());
	}
}
