/*
 * Unpacks a zip archive into a directory and packs files and directory trees into a new archive,
 * each returning how many regular files it wrote. decompress reads entries in order from one
 * ZipInputStream and places each under the target directory. compress first prepares the archive's
 * file, then walks the inputs through addFile, which passes a running count through every
 * recursive call. Exceptions are printed, passed to Logger.error and swallowed, so the returned
 * count covers only files handled before a failure.
 */
package com.teltevik.compression.zip;

import com.teltevik.io.PipeStream;
import com.teltevik.model.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * Zip压缩文件。
 * </p>
 */
public class Zip {
	/**
	 * 解压缩Zip文件
	 *
	 * @param file [File] Zip文件
	 * @param path [File] 解压缩目录
	 * @return [int] 创建文件的总数
	 */
	public static int decompress(File file, File path) {
		// Counts regular files only; directory entries and skipped entries leave it unchanged.
		int count = 0;

		try {
			// 创建Zip输入流
			ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
			ZipEntry zipEntry = null;
			// Created up front so entries can be written beneath it even when the archive has no
			// directory entries.
			path.mkdirs();

			// 遍历
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// An entry "a/b.txt" under /out resolves to /out/a/b.txt, while "../x"
				// canonicalizes to /x, lacks the "/out/" prefix and is skipped. The separator
				// appended to the prefix stops a sibling such as /outside from counting as inside
				// /out.
				File temp = new File(
					new StringBuffer(path.getAbsolutePath())
						.append(File.separator)
						.append(zipEntry.getName()).toString());
				// 跳过会解压到目录之外的节（如含“..”的名称）
				if (!temp.getCanonicalPath().startsWith(
					new StringBuffer(path.getCanonicalPath()).append(File.separator).toString())) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					temp.mkdir();
				} else {
					// Needed because an entry such as "a/b.txt" can arrive before, or without, any
					// entry for "a/".
					temp.getParentFile().mkdirs();
					temp.createNewFile();

					// 管道
					PipeStream pipeStream = PipeStream.createPipeStream(zipInputStream, new FileOutputStream(temp));
					pipeStream.transport();
					count++;
				}
			}
			zipInputStream.close();
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			//写日志
			Logger.error(fnfex.getMessage(), fnfex);
		} catch (IOException ioex) {
			ioex.printStackTrace();

			// 写日志
			Logger.error(ioex.getMessage(), ioex);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return count;
	}

	/**
	 * 压缩文件、可以是一个文件也可以是多个文件。
	 *
	 * @param zipFile [File] Zip压缩文件
	 * @param fileList [File[]] 需要压缩的文件 列表
	 * @return [int] 添加的文件的总数
	 */
	public static int compress(File zipFile, File[] fileList) {
		int count = 0;

		try {
			// 创建Zip文件
			createZipFile(zipFile);
			ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));

			// 遍历、压缩
			for (int i = 0; i < fileList.length; i++) {
				File file = fileList[i];
				// The empty root makes each listed item's entry name its bare file name, with no
				// leading folder.
				count = addFile("", file, zipOutputStream, count);
			}

			zipOutputStream.finish();
			zipOutputStream.close();
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			//写日志
			Logger.error(fnfex.getMessage(), fnfex);
		} catch (IOException ioex) {
			ioex.printStackTrace();

			// 写日志
			Logger.error(ioex.getMessage(), ioex);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return count;
	}

	// 创建Zip文件
	private static void createZipFile(File zipFile) throws IOException {
		// path是Zip文件的绝对路径
		String path = zipFile.getAbsolutePath();

		// 包含File.separator
		int index_fileSeperator = path.lastIndexOf(File.separator);
		// Splits at the last separator, so for /tmp/out/x.zip the directory /tmp/out is created if
		// absent.
		if (index_fileSeperator != -1) {
			File dir = new File(path.substring(0, index_fileSeperator));
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			// 不包含File.separator
			path = System.getProperty("java.io.tmpdir");
			zipFile=new File(new StringBuffer(path).append(zipFile.getName()).toString());
		}

		// 创建文件
		if (!zipFile.exists()) {
			zipFile.createNewFile();
		}
	}

	// 让Zip文件添加文件，返回累计添加的文件数
	private static int addFile(String rootPath, File file, ZipOutputStream zipOutputStream, int count) throws IOException {
		// 创建节
		if (rootPath == null) {
			rootPath = "";
		}
		// Names build up per level: a directory "docs" holding "a.txt" passes "docs/" down, so the
		// file's entry is "docs/a.txt".
		rootPath = new StringBuffer(rootPath).append(file.getName()).toString();
		ZipEntry zipEntry = new ZipEntry(rootPath);

		// A directory gets no entry of its own, so an empty directory adds nothing to the archive
		// or to count.
		if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			for (int i = 0; i < subFiles.length; i++) {
				File subFile = subFiles[i];
				count = addFile(new StringBuffer(rootPath).append("/").toString(), subFile, zipOutputStream, count);
			}
		} else {
			// 管道
			zipOutputStream.putNextEntry(zipEntry);
			PipeStream pipeStream = PipeStream.createPipeStream(new FileInputStream(file), zipOutputStream);
			pipeStream.transport();
			count++;
		}
		zipOutputStream.closeEntry();

		return count;
	}
}
