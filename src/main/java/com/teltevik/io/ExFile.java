/*
 * Wraps a java.io.File and, at construction, caches a display name, a localized type label, a size
 * in KB and a last-modified string, all taken from the file as it was then. Every constructor
 * builds the File and then calls init, which fills those four fields. Most other methods delegate
 * straight to File. The content readers and writers and the create methods catch every exception,
 * print it and pass it to Logger.error, returning null or false, or just returning, instead of
 * throwing.
 */
package com.teltevik.io;

import com.teltevik.model.Logger;
import com.teltevik.util.Properties;
import com.teltevik.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.sql.Date;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <p>
 * ExFile文件，封装了File并附带名称、类型、大小和最后修改时间。
 * </p>
 * 
 */
public class ExFile {
	/**
	 * The wrapped file; init and every delegating method read it.
	 */
	private File file;
	/**
	 * Comes from getName, or from the path when the name is empty.
	 */
	private String filename; // 名称

	/**
	 * Held as text, such as "1,500 KB".
	 */
	private String filesize; // 大小
	private String filetype; // 类型
	/**
	 * Date and time text built by getModifiedTime.
	 */
	private String lastModifiedTime; // 最后修改时间

	/**
	 * 参见java.io.File。
	 *
	 * @param file [File]
	 */
	public ExFile(File file) {
		this.file = file;
		// Must come after file is assigned, because init reads it to fill the derived fields.
		init();
	}

	/**
	 * 参见java.io.File。
	 *
	 * @param parent [File]
	 * @param child [String]
	 */
	public ExFile(File parent, String child) {
		file = new File(parent, child);
		init();
	}

	/**
	 * 参见java.io.File。
	 *
	 * @param pathname [String]
	 */
	public ExFile(String pathname) {
		file = new File(pathname);
		init();
	}

	/**
	 * 参见java.io.File。
	 *
	 * @param parent [String]
	 * @param child [String]
	 */
	public ExFile(String parent, String child) {
		file = new File(parent, child);
		init();
	}

	/**
	 * 参见java.io.File。
	 *
	 * @param uri [URI]
	 */
	public ExFile(URI uri) {
		file = new File(uri);
		init();
	}

	// 摘自java.io.File，方法

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean canRead() {
		return file.canRead();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean canWrite() {
		return file.canWrite();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @param exFile [ExFile]
	 * @return [int]
	 */
	public int compareTo(ExFile exFile) {
		// Order comes from File.compareTo, which compares abstract pathnames lexicographically,
		// not sizes or times.
		return file.compareTo(exFile.getFile());
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean] 是否已创建
	 */
	public boolean createNewFile() {
		boolean success = false;
		try {
			// False both when the file already exists and when an exception is caught.
			success = file.createNewFile();
		} catch (IOException ioex) {
			ioex.printStackTrace();

			// 写日志
			Logger.error(ioex.getMessage(), ioex);
		}catch(Exception ex){
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return success;
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [ExFile] 临时文件，创建失败时为null
	 */
	public static ExFile createTempFile(String prefix, String suffix) {
		ExFile temp = null;
		try {
			// The new ExFile runs init on the freshly created empty file, so its size reads "0
			// KB".
			temp = new ExFile(File.createTempFile(prefix, suffix));
		} catch (IOException ioex) {
			ioex.printStackTrace();

			// 写日志
			Logger.error(ioex.getMessage(), ioex);
		}catch(Exception ex){
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return temp;
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [ExFile] 临时文件，创建失败时为null
	 */
	public static ExFile createTempFile(String prefix, String suffix, File directory) {
		ExFile temp = null;
		try {
			temp = new ExFile(File.createTempFile(prefix, suffix, directory));
		} catch (IOException ioex) {
			ioex.printStackTrace();

			// 写日志
			Logger.error(ioex.getMessage(), ioex);
		}catch(Exception ex){
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return temp;
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean delete() {
		return file.delete();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean exists() {
		return file.exists();
	}

	/**
	 * <p>
	 * 是否是根路径。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean isRoot() {
		// A relative path is first resolved against the working directory, so "a" is never a root,
		// while "/" on Unix has no parent and is.
		if (file.getAbsoluteFile().getParent() == null) {
			return true;
		}

		return false;
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean isDirectory() {
		return file.isDirectory();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean isFile() {
		return file.isFile();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean mkdir() {
		return file.mkdir();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [boolean]
	 */
	public boolean mkdirs() {
		return file.mkdirs();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @param exFile [ExFile]
	 * @return [boolean]
	 */
	public boolean renameTo(ExFile exFile) {
		return file.renameTo(exFile.getFile());
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getParent() {
		return file.getParent();
	}

	/**
	 * <p>
	 * 参见java.io.File。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getPath() {
		return file.getPath();
	}

	/**
	 * <p>
	 * 设置文件内容。
	 * </p>
	 *
	 * @param content [String] 文件内容
	 */
	public void setContentString(String content) {
		try {
			// PrintWriter(File) creates or truncates the file and encodes with the platform
			// default charset.
			PrintWriter printWriter = new PrintWriter(file);
			printWriter.write(content);
			printWriter.flush();
			printWriter.close();
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			// 写日志
			Logger.error(fnfex.getMessage(), fnfex);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * <p>
	 * 获取文件内容。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getContentString() {
		String content = null;
		try {
			// Reads in chunks of up to 1024 chars decoded with the default charset; a 2500-char
			// file takes reads of 1024, 1024 and 452. An empty file yields "", and a failure
			// yields null.
			char[] buf = new char[1024];
			StringBuffer buffer = new StringBuffer();
			BufferedReader bufferedReader = new BufferedReader(
				new BufferedReader(new InputStreamReader(new FileInputStream(file))));

			int len = 0;
			while ((len = bufferedReader.read(buf, 0, 1024)) != -1) {
				buffer.append(buf, 0, len);
			}

			bufferedReader.close();
			content = new String(buffer);
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			// 写日志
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

		return content;
	}

	/**
	 * <p>
	 * 设置文件内容。
	 * </p>
	 *
	 * @param buf [byte[]] 文件内容
	 */
	public void setContentBytes(byte[] buf) {
		try {
			// Opening with FileOutputStream replaces any existing content.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(buf);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			// 写日志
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
	}

	/**
	 * <p>
	 * 获取文件内容。
	 * </p>
	 *
	 * @return [byte[]]
	 */
	public byte[] getContentBytes() {
		byte[] buf = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The whole file is held in memory; the bytes are taken before the pipe is closed.
			PipeStream pipeStream = PipeStream.createPipeStream(new FileInputStream(file), byteArrayOutputStream);
			pipeStream.transport();
			buf = byteArrayOutputStream.toByteArray();
			pipeStream.close();
		} catch (FileNotFoundException fnfex) {
			fnfex.printStackTrace();

			// 写日志
			Logger.error(fnfex.getMessage(), fnfex);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 写日志
			Logger.error(ex.getMessage(), ex);
		}

		return buf;
	}

	/**
	 * <p>
	 * 获取文件。
	 * </p>
	 *
	 * @return [File]
	 */
	public File getFile() {
		return file;
	}

	/**
	 * <p>
	 * 设置文件。
	 * </p>
	 *
	 * @param file [File]
	 */
	public void setFile(File file) {
		// Only the wrapped file changes; filename, filetype, filesize and lastModifiedTime keep
		// the values init computed for the previous file.
		this.file = file;
	}

	/**
	 * <p>
	 * 文件名称。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * <p>
	 * 文件名称。
	 * </p>
	 *
	 * @param filename [String]
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * <p>
	 * 文件大小。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getFilesize() {
		return filesize;
	}

	/**
	 * <p>
	 * 文件大小。
	 * </p>
	 *
	 * @param filesize [String]
	 */
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	/**
	 * <p>
	 * 文件类型。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getFiletype() {
		return filetype;
	}

	/**
	 * <p>
	 * 文件类型。
	 * </p>
	 *
	 * @param filetype [String]
	 */
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	/**
	 * <p>
	 * 最后修改时间。
	 * </p>
	 *
	 * @return [String]
	 */
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	/**
	 * <p>
	 * 最后修改时间。
	 * </p>
	 *
	 * @param lastModifiedTime [String]
	 */
	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	// 初始化
	private void init() {
		// getName is empty for a root such as "C:\" on Windows, so the path is used instead.
		filename = file.getName();
		if (!StringUtils.notEmpty(filename)) {
			filename = file.getPath();
		}
		// Strips one trailing separator: "C:\" becomes "C:", and on Unix "/" becomes "".
		if (filename.endsWith(File.separator)) {
			filename = filename.substring(0, filename.lastIndexOf(File.separator));
		}
		// Uses the stripped name; isRoot takes precedence over the directory check inside getType.
		filetype = getType(filename, file.isDirectory(), isRoot());
		filesize = getSize();
		lastModifiedTime = getModifiedTime();
	}

	// 最后修改时间
	private String getModifiedTime() {
		// java.sql.Date prints yyyy-mm-dd and Time prints hh:mm:ss, both in the default time zone.
		// A missing file has lastModified 0, so the result is the epoch moment in local time.
		String modifiedTime = new StringBuffer(
			new Date(file.lastModified()).toString()).append(" ").append(
			new Time(file.lastModified()).toString()).toString();

		return modifiedTime;
	}

	// 大小
	private String getSize() {
		DecimalFormat decimalFormat = new DecimalFormat("###,##0");
		// Rounds up to whole kilobytes with grouping: 0 bytes gives "0 KB", 1 byte "1 KB", and
		// 1536000 bytes (1500.0 KB) "1,500 KB". The field is also assigned here as well as by
		// init.
		filesize = new StringBuffer(decimalFormat.format(Math.ceil(file.length() / 1024.0))).append(" KB").toString();

		return filesize;
	}

	// 类型
	private String getType(String filename, boolean isDirectory, boolean isRoot) {
		String type = null;

		// 本地化
		Properties property = Properties.load("com.teltevik.MessageResources", Locale.getDefault().toString());
		// Roots get "file.type.disk" whatever their name.
		if (!isRoot) {
			if (isDirectory) {
				type = property.getProperty("file.type.directory");
			} else {
				// Only the text after the last dot counts: "a.tar.gz" gives "gz", ".bashrc" gives
				// "bashrc", and "a." gives "".
				int index_dot = filename.lastIndexOf(".");
				if (index_dot != -1) {
					String suffix = filename.substring(index_dot + 1);
					// Matching ignores case, so "PHOTO.JPG" maps to the jpg label, while "jpeg"
					// matches no branch.
					if (suffix.equalsIgnoreCase("avi")) {
						type = property.getProperty("file.type.avi");
					} else if (suffix.equalsIgnoreCase("bat")) {
						type = property.getProperty("file.type.bat");
					} else if (suffix.equalsIgnoreCase("bmp")) {
						type = property.getProperty("file.type.bmp");
					} else if (suffix.equalsIgnoreCase("css")) {
						type = property.getProperty("file.type.css");
					} else if (suffix.equalsIgnoreCase("dll")) {
						type = property.getProperty("file.type.dll");
					} else if (suffix.equalsIgnoreCase("doc")) {
						type = property.getProperty("file.type.doc");
					} else if (suffix.equalsIgnoreCase("drv")) {
						type = property.getProperty("file.type.drv");
					} else if (suffix.equalsIgnoreCase("exe") || suffix.equalsIgnoreCase("com")) {
						type = property.getProperty("file.type.exe");
					} else if (suffix.equalsIgnoreCase("gif")) {
						type = property.getProperty("file.type.gif");
					} else if (suffix.equalsIgnoreCase("html") || suffix.equalsIgnoreCase("htm")) {
						type = property.getProperty("file.type.html");
					} else if (suffix.equalsIgnoreCase("ico")) {
						type = property.getProperty("file.type.ico");
					} else if (suffix.equalsIgnoreCase("inf")) {
						type = property.getProperty("file.type.inf");
					} else if (suffix.equalsIgnoreCase("ini")) {
						type = property.getProperty("file.type.ini");
					} else if (suffix.equalsIgnoreCase("js")) {
						type = property.getProperty("file.type.js");
					} else if (suffix.equalsIgnoreCase("jpg")) {
						type = property.getProperty("file.type.jpg");
					} else if (suffix.equalsIgnoreCase("mdb")) {
						type = property.getProperty("file.type.mdb");
					} else if (suffix.equalsIgnoreCase("mhtml")) {
						type = property.getProperty("file.type.mhtml");
					} else if (suffix.equalsIgnoreCase("pif")) {
						type = property.getProperty("file.type.pif");
					} else if (suffix.equalsIgnoreCase("ppt")) {
						type = property.getProperty("file.type.ppt");
					} else if (suffix.equalsIgnoreCase("scr")) {
						type = property.getProperty("file.type.scr");
					} else if (suffix.equalsIgnoreCase("swf")) {
						type = property.getProperty("file.type.swf");
					} else if (suffix.equalsIgnoreCase("txt")) {
						type = property.getProperty("file.type.txt");
					} else if (suffix.equalsIgnoreCase("vxd")) {
						type = property.getProperty("file.type.vxd");
					} else if (suffix.equalsIgnoreCase("xls")) {
						type = property.getProperty("file.type.xls");
					} else if (suffix.equalsIgnoreCase("xml")) {
						type = property.getProperty("file.type.xml");
					} else {
						// Unmatched suffixes are prefixed to the unknown label: "report.pdf"
						// yields "pdf " plus the "file.type.unkown" text, and "a." yields a
						// leading space.
						type = new StringBuffer(suffix).append(" ").append(property.getProperty("file.type.unkown")).toString();
					}
				} else {
					// A name with no dot gets the unknown label with no prefix.
					type = property.getProperty("file.type.unkown");
				}
			}
		} else {
			type = property.getProperty("file.type.disk");
		}

		return type;
	}
}
