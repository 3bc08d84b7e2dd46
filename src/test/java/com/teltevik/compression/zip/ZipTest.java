/*
 * Round-trips a folder tree and a loose file through Zip.compress and Zip.decompress, then
 * compares the extracted text.
 */
package com.teltevik.compression.zip;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void folderRoundTrip() throws Exception {
		File dir = temp.newFolder("data");
		new File(dir, "sub/deeper").mkdirs();
		Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "sub/deeper/b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
		File single = temp.newFile("c.txt");
		Files.write(single.toPath(), "gamma".getBytes(StandardCharsets.UTF_8));

		// The out folder does not exist yet, so compress is expected to create the archive's
		// parent.
		File zip = new File(temp.getRoot(), "out/archive.zip");
		// Both calls return 3, the count of regular files; the folders data, sub and deeper are
		// not counted.
		assertEquals(3, Zip.compress(zip, new File[] { dir, single }));

		File target = new File(temp.getRoot(), "unzipped");
		assertEquals(3, Zip.decompress(zip, target));
		// A compressed folder keeps its own name as the entry prefix, while a single file lands at
		// the root.
		assertEquals("alpha", new String(Files.readAllBytes(new File(target, "data/a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("beta", new String(Files.readAllBytes(new File(target, "data/sub/deeper/b.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("gamma", new String(Files.readAllBytes(new File(target, "c.txt").toPath()), StandardCharsets.UTF_8));
	}
}
