/*
 * Encrypts and decrypts with a freshly generated DES key. The key is then stored in a file and
 * loaded by a second Symmetry, which decrypts the same ciphertext.
 */
package com.teltevik.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SymmetryTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void encryptDecryptAndStoredKey() {
		char[] alphabet = "QWERTYUIOPASDFGH".toCharArray();
		Symmetry symmetry = new Symmetry();
		SecretKey key = symmetry.generateSecretKey();
		assertEquals("DES", key.getAlgorithm());

		String secret = symmetry.encrypt("\u4e2d\u6587 text", alphabet);
		// With an alphabet, the ciphertext uses only its letters; with null, it is uppercase hex.
		assertTrue(secret.matches("[QWERTYUIOPASDFGH]+"));
		assertEquals("\u4e2d\u6587 text", symmetry.decrypt(secret, alphabet));
		String hex = symmetry.encrypt("plain", null);
		assertTrue(hex.matches("[0-9A-F]+"));
		assertEquals("plain", symmetry.decrypt(hex, null));

		String filename = new File(temp.getRoot(), "des.key").getPath();
		assertTrue(symmetry.storeSecretKeyToFile(key, filename).exists());
		Symmetry other = new Symmetry("DES", null);
		SecretKey read = other.fetchSecretKeyFromFile(filename, "DES");
		assertNotNull(read);
		other.setSecretKey(read);
		// This decryption works only if the key read from the file equals the generated one.
		assertEquals("\u4e2d\u6587 text", other.decrypt(secret, alphabet));
	}
}
