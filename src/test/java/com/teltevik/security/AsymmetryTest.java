/*
 * Generates a DSA key pair, saves both keys to files and reads them back. It then signs and
 * verifies text with the stored keys, once with a 16-character alphabet and once with a null
 * alphabet.
 */
package com.teltevik.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsymmetryTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String path(String name) {
		return new File(temp.getRoot(), name).getPath();
	}

	@Test
	public void signAndAuthenticateWithStoredKeys() {
		char[] alphabet = "0123456789abcdef".toCharArray();
		Asymmetry asymmetry = new Asymmetry("DSA");
		KeyPair keyPair = asymmetry.GenerateKeyPair();
		// The prime p of the generated parameters is expected to be 1024 bits long.
		assertEquals(1024, ((DSAPublicKey) keyPair.getPublic()).getParams().getP().bitLength());
		assertTrue(asymmetry.storeBothKeys(path("public.key"), path("private.key"), keyPair));
		// Storing into a folder that does not exist returns false instead of creating the folder.
		assertFalse(asymmetry.storeBothKeys(path("no/public.key"), path("no/private.key"), keyPair));
		PublicKey publicKey = asymmetry.readPublicKeyFromFile(path("public.key"));
		PrivateKey privateKey = asymmetry.readPrivateKeyFromFile(path("private.key"));
		assertEquals(keyPair.getPublic(), publicKey);
		assertEquals(keyPair.getPrivate(), privateKey);

		String signature = asymmetry.signate("pay 100", privateKey, alphabet);
		assertTrue(asymmetry.authenticate("pay 100", signature, publicKey, alphabet));
		assertFalse(asymmetry.authenticate("pay 900", signature, publicKey, alphabet));
		String hexSignature = asymmetry.signate("pay 100", privateKey, null);
		assertTrue(asymmetry.authenticate("pay 100", hexSignature, publicKey, null));

		// The message and signature are written to separate files, fetched back and still verify.
		// A missing file yields null.
		asymmetry.storeInformationBeforeAndAfterSignature(path("original"), path("signed"), "pay 100", signature);
		assertTrue(asymmetry.authenticate(asymmetry.fetchInformationFromFile(path("original")),
			asymmetry.fetchInformationFromFile(path("signed")), publicKey, alphabet));

		assertNull(asymmetry.readPrivateKeyFromFile(path("missing.key")));
		assertNull(asymmetry.fetchInformationFromFile(path("missing")));
	}
}
