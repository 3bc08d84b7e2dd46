/*
 * Exercises the byte-length helpers and the conversion routines: measuring and cutting strings by
 * encoded byte count, incrementing strings over a digit alphabet with carry, encoding bytes as hex
 * or as a 16-letter alphabet, re-decoding strings between charsets, and substituting, joining and
 * splitting strings. The two char arrays are fixed alphabets that several assertions share.
 */
package com.teltevik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ChangeTest {

	private static final char[] DIGITS = "0123456789".toCharArray();

	private static final char[] ALPHABET = "abcdefghijklmnop".toCharArray();

	@Test
	public void byteLengthAndByteSubstrings() {
		// One byte for each ASCII letter and three for U+4E2D gives 1 + 3 + 1 = 5.
		assertEquals(5, ByteLength.getLength("a\u4e2db"));
		// A two-byte limit ends inside the three-byte character, so only "a" is kept.
		assertEquals("a", ByteLength.substring("a\u4e2dbc", 2));
		assertEquals("abc", ByteLength.substring("abcdef", 0, 3));
		assertEquals("cd", ByteLength.substring("abcdef", 2, 4));
		// Bytes 1 to 4 span exactly the three-byte character.
		assertEquals("\u4e2d", ByteLength.substring("a\u4e2dbc", 1, 4));
		// the cut at byte 2 falls inside the three-byte character, which is left out
		assertEquals("bc", ByteLength.substring("a\u4e2dbc", 2, 6));
	}

	@Test
	public void increaseWithCarry() {
		// The carry from the last 9 runs into the leading zero, so the width stays three.
		assertEquals("100", Change.stringChange_increase_lengthUnChanged("099", DIGITS));
		assertEquals("20", Change.stringChange_increase("19", DIGITS));
		// When the carry passes the leftmost digit, the result gains a digit.
		assertEquals("100", Change.stringChange_increase("99", DIGITS));
	}

	@Test
	public void hexAndAlphabetRoundTrips() {
		byte[] bytes = { 0x0f, (byte) 0xa0, 0x00, (byte) 0xff };
		// Each byte becomes two uppercase hex digits, so 0xa0 gives "A0" and 0x00 gives "00".
		assertEquals("0FA000FF", Change.bytesChange_bytesToHexChars(bytes));
		// Lowercase hex decodes to the same bytes.
		assertArrayEquals(bytes, Change.bytesChange_hexCharsToBytes("0fa000ff"));
		// Each nibble indexes ALPHABET: 0x0f gives a then p, 0xa0 gives k then a, 0xff gives pp.
		assertEquals("apkaaapp", Change.bytesChange_bytesToSpecialChars(bytes, ALPHABET));
		assertArrayEquals(bytes, Change.bytesChange_specialCharsToBytes("apkaaapp", ALPHABET));
		// no alphabet, or one shorter than 16, falls back to hex both ways
		assertEquals("0FA000FF", Change.bytesChange_bytesToSpecialChars(bytes, null));
		assertArrayEquals(bytes, Change.bytesChange_specialCharsToBytes("0FA000FF", null));
		// DIGITS has only 10 characters, so the input is read as hex.
		assertArrayEquals(bytes, Change.bytesChange_specialCharsToBytes("0FA000FF", DIGITS));
	}

	@Test
	public void stringConversions() {
		assertEquals("\u4e2d\u6587", Change.codeChange_8859ToGBK(Change.codeChange_GBKTo8859("\u4e2d\u6587")));
		// The UTF-8 bytes of U+4E2D, held as ISO-8859-1 characters, are read again as UTF-8 and
		// give the single character.
		assertEquals("\u4e2d", Change.codeChange(new String(new byte[] { (byte) 0xe4, (byte) 0xb8, (byte) 0xad }, java.nio.charset.StandardCharsets.ISO_8859_1), "ISO-8859-1", "UTF-8"));
		assertEquals("", Change.stringChange_nullToNullString(null));
		assertNull(Change.stringChange_nullStringToNull(""));
		assertEquals("-", Change.stringChange_nullToSpecial(null, "-"));
		assertEquals("-", Change.stringChange_nullStringToSpecialString("", "-"));
		assertEquals("yes", Change.stringChange("Y", "Y", "yes"));
		assertEquals("abc", Change.stringChange_kickAllSpace(" a b  c "));
		assertEquals("a,b,c", Change.join(new String[] { "a", "b", "c" }, ","));
		assertEquals("a;b", Change.join(Arrays.asList("a", "b"), ";"));
		// The empty piece between the two commas is dropped from the result.
		assertArrayEquals(new String[] { "a", "b" }, Change.split("a,,b", ","));
	}
}
