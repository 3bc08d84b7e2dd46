/*
 * Exercises FileManager and ExFile in a temporary folder. Files are created under missing parent
 * folders, and files and folders are copied and moved. It covers existing and folderless targets,
 * ExFile's type and size labels, PipeStream and the name filters.
 */
package com.teltevik.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String path(String name) {
		return new File(temp.getRoot(), name).getPath();
	}

	@Test
	public void copyFolderMoveFileAndDelete() {
		// create first makes the missing src and src/sub folders, then returns the ExFile used to
		// write the content.
		FileManager.create(path("src/sub/b.txt")).setContentString("beta");
		FileManager.create(path("src/a.txt")).setContentString("alpha");
		assertTrue(FileManager.createDir(path("made/dir")).isDirectory());

		ExFile copy = FileManager.copyTo(path("src"), path("copy"), false);
		assertTrue(copy.isDirectory());
		assertEquals("beta", new ExFile(path("copy/sub/b.txt")).getContentString());
		assertEquals("alpha", new ExFile(path("copy/a.txt")).getContentString());

		FileManager.moveTo(path("src/a.txt"), path("moved/a.txt"), false);
		assertFalse(new File(path("src/a.txt")).exists());
		assertEquals("alpha", new ExFile(path("moved/a.txt")).getContentString());

		FileManager.delete(path("copy"));
		assertFalse(new File(path("copy")).exists());
		// A bare name with no folder part makes create return null.
		assertNull(FileManager.create("no-folder.txt"));
	}

	@Test
	public void copyKeepsBytesAndExistingTargets() {
		// These bytes are not valid UTF-8, so any copy through text decoding would alter them.
		byte[] binary = { (byte) 0xff, 0, (byte) 0xc3, 0x28, (byte) 0x80 };
		FileManager.create(path("bin/data.bin")).setContentBytes(binary);
		FileManager.createDir(path("into"));
		// Copying onto an existing folder puts the file inside it under its own name.
		FileManager.copyTo(path("bin/data.bin"), path("into"), false);
		assertArrayEquals(binary, new ExFile(path("into/data.bin")).getContentBytes());

		FileManager.create(path("kept.txt")).setContentString("kept");
		// With an existing file as target and the flag false, neither copy nor move changes
		// anything: the target keeps its text and the source stays.
		FileManager.copyTo(path("bin/data.bin"), path("kept.txt"), false);
		assertEquals("kept", new ExFile(path("kept.txt")).getContentString());
		FileManager.moveTo(path("bin/data.bin"), path("kept.txt"), false);
		assertTrue(new File(path("bin/data.bin")).exists());

		// Even with the flag true, a target with no folder part makes moveTo return null and
		// leaves the source in place.
		assertNull(FileManager.moveTo(path("bin/data.bin"), "no-folder.bin", true));
		assertTrue(new File(path("bin/data.bin")).exists());
	}

	@Test
	public void exFileDescribesItself() {
		ExFile text = FileManager.create(path("notes.txt"));
		text.setContentBytes(new byte[2000]);
		ExFile described = new ExFile(path("notes.txt"));
		assertEquals("notes.txt", described.getFilename());
		assertEquals("Text Document", described.getFiletype());
		assertEquals("2 KB", described.getFilesize());
		assertEquals(2000, described.getContentBytes().length);
		// The type label comes from the name: an unknown extension gives "<ext> File", and no
		// extension gives "File". A folder gives "Folder" and the root "Local Disk"; a relative
		// name that does not exist still gets its extension's label.
		assertEquals("abc File", FileManager.create(path("x.abc")).getFiletype());
		assertEquals("File", FileManager.create(path("noext")).getFiletype());
		assertEquals("Folder", new ExFile(temp.getRoot()).getFiletype());
		assertEquals("Local Disk", new ExFile("/").getFiletype());
		assertEquals("Text Document", new ExFile("relative.txt").getFiletype());
	}

	@Test
	public void pipeAndFilters() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PipeStream.createPipeStream(new ByteArrayInputStream("piped".getBytes()), out).transport();
		assertArrayEquals("piped".getBytes(), out.toByteArray());
		byte[] binary = { (byte) 0xff, (byte) 0xfe, (byte) 0xc3, 0x28 };
		out.reset();
		PipeStream.createPipeStream(new ByteArrayInputStream(binary), out).bufferedTransport();
		assertArrayEquals(binary, out.toByteArray());
		FileManager.create(path("f/Report.TXT"));
		FileManager.create(path("f/image.gif"));
		// Both filters ignore case: "report" selects Report.TXT and ".GIF" selects image.gif.
		assertEquals(1, new File(path("f")).listFiles(new FileFilter("report")).length);
		assertEquals(1, new File(path("f")).list(new FilenameFilter(".GIF")).length);
	}
}
