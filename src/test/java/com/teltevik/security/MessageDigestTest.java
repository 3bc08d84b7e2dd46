/*
 * Checks MessageDigest.encrypt output as uppercase hex, null for an unknown algorithm, and Base64
 * results that depend on the charset.
 */
package com.teltevik.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageDigestTest {

	@Test
	public void digestsAndBase64() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MessageDigest.encrypt("abc", "MD5", null));
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", MessageDigest.encrypt("abc", "SHA-1", null));
		assertNull(MessageDigest.encrypt("abc", "NO-SUCH", null));
		assertEquals("5Lit5paH", Base64.encode("\u4e2d\u6587", "UTF-8"));
		// The same two characters give different bytes in UTF-8 and GBK, so decoding must use the
		// encoding charset.
		assertEquals("1tDOxA==", Base64.encode("\u4e2d\u6587", "GBK"));
		assertEquals("\u4e2d\u6587", Base64.decode("1tDOxA==", "GBK"));
		assertEquals("\u4e2d\u6587", Base64.decode("5Lit5paH", "UTF-8"));
	}
}
