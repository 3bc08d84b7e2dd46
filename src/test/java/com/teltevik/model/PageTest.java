/*
 * Steps a Page through its moves and checks, after each one, the 1-based page number, start index,
 * exclusive end index and row count.
 */
package com.teltevik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageTest {

	private static void assertPage(Page page, int naturalPageNumber, int start, int end, int rows) {
		assertEquals(naturalPageNumber, page.getNaturalPageNumber());
		assertEquals(start, page.getStartRecordIndex());
		assertEquals(end, page.getEndRecordIndex());
		assertEquals(rows, page.getRowsToShowInCurrentPage());
	}

	@Test
	public void flipThroughAPartialLastPage() {
		Page page = new Page();
		// The default page size is 10, so 25 records give ceil(25/10) = 3 pages, and the last page
		// holds 25 - 20 = 5 rows.
		page.autoInit(25);
		assertEquals(3, page.getTotalPages());
		assertPage(page, 1, 0, 10, 10);
		assertTrue(page.isFirst());
		assertFalse(page.hasPrevious());
		page.next();
		assertPage(page, 2, 10, 20, 10);
		assertTrue(page.hasPrevious() && page.hasNext());
		page.last();
		assertPage(page, 3, 20, 25, 5);
		assertTrue(page.isLast());
		// Moves past either end are clamped: next on the last page, previous on the first, and
		// jumpto(9) or jumpto(0).
		page.next();
		assertPage(page, 3, 20, 25, 5);
		page.previous();
		assertPage(page, 2, 10, 20, 10);
		page.first();
		assertPage(page, 1, 0, 10, 10);
		page.previous();
		assertPage(page, 1, 0, 10, 10);
		page.jumpto(9);
		assertPage(page, 3, 20, 25, 5);
		page.jumpto(0);
		assertPage(page, 1, 0, 10, 10);
	}

	@Test
	public void exactAndEmpty() {
		Page page = new Page(5);
		page.autoInit(10);
		page.last();
		assertPage(page, 2, 5, 10, 5);
		// With no records there are no pages, the page number is 0, and both indices are -1.
		page.autoInit(0);
		assertEquals(0, page.getTotalPages());
		assertPage(page, 0, -1, -1, 0);
		assertTrue(page.isFirst() && page.isLast());
		assertFalse(page.hasNext() || page.hasPrevious());
	}
}
