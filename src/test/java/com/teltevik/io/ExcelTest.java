/*
 * Writes text, a number, a Date, a Calendar and a boolean into sheets created on first use of
 * their names. It serializes the workbook to bytes, then reads it back by sheet name and by index.
 */
package com.teltevik.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ExcelTest {

	@Test
	public void writeIntoNamedSheetsAndReadBack() {
		Date date = new Date(1234567890000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Excel excel = new Excel();
		excel.write("first", 0, (short) 0, "name");
		excel.write("first", 0, (short) 1, 42.5);
		excel.write("first", 1, (short) 0, date);
		// A Calendar is stored as a date, so both date cells read back equal to the same Date.
		excel.write("first", 1, (short) 1, calendar);
		excel.write("first", 2, (short) 0, true);
		excel.write("second", 0, (short) 0, "other");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		excel.output(out);

		Excel read = new Excel(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("name", read.readString("first", 0, (short) 0));
		assertEquals(42.5, read.readNumeric("first", 0, (short) 1), 0);
		assertEquals(date, read.readDate("first", 1, (short) 0));
		assertEquals(date, read.readDate(0, 1, (short) 1));
		assertTrue(read.getSheet("first").getRow(2).getCell(0).getBooleanCellValue());
		// Index 1 is the sheet named second, so index order follows first use of each name.
		assertEquals("other", read.readString(1, 0, (short) 0));
		assertEquals("second", read.getSheet(1).getSheetName());
		assertEquals(42.5, read.readNumeric(0, 0, (short) 1), 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void notAWorkbook() {
		// Comma-separated text is not a workbook, and the constructor is expected to reject it
		// with IllegalArgumentException.
		new Excel(new ByteArrayInputStream("name,42.5".getBytes()));
	}
}
