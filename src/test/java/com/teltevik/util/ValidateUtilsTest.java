/*
 * Checks identity-number validation for check digits, calendar dates and length, and e-mail
 * address syntax.
 */
package com.teltevik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

	@Test
	public void idCardChecksumAndBirthDate() {
		assertTrue(ValidateUtils.isIDCard("11010519491231002X"));
		// Differs from the valid number only in its last character, so the checksum fails.
		assertFalse(ValidateUtils.isIDCard("110105194912310021"));
		// valid checksums, 2000 is a leap year, 1949 and 1900 are not
		assertTrue(ValidateUtils.isIDCard("110105200002290013"));
		assertFalse(ValidateUtils.isIDCard("110105194902290029"));
		assertFalse(ValidateUtils.isIDCard("110105190002290017"));
		// A 15-digit number with a two-digit year is accepted.
		assertTrue(ValidateUtils.isIDCard("110105491231002"));
		// Month 13 is rejected.
		assertFalse(ValidateUtils.isIDCard("110105491331002"));
		// Fourteen digits fit neither accepted length.
		assertFalse(ValidateUtils.isIDCard("11010549123100"));
	}

	@Test
	public void email() {
		assertTrue(ValidateUtils.isEmail("someone@example.com"));
		// A domain with no dot is rejected.
		assertFalse(ValidateUtils.isEmail("someone@example"));
	}
}
