/*
 * Static helpers that create, delete, copy and move files and directories through ExFile. Path
 * strings have both slash kinds turned into the platform separator, and missing parent directories
 * are made before the file or directory itself. Exceptions that are caught are printed and logged,
 * not rethrown, so callers see a null or unchanged ExFile instead. moveTo first calls copyTo, then
 * uses isCopied to confirm that the target holds byte-equal copies of everything in the source
 * before delete removes the source, recursing through deleteDir.
 */
package com.teltevik.io;

import com.teltevik.model.Logger;
import com.teltevik.util.Properties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * <p>Title:FileManager.java</p>
 */
public class FileManager {

    /**
     * 建立文件
     * 
     * @param fileName
     *            文件名
     * @return Extended File 实例
     */
    public static ExFile create(String fileName) {
        ExFile file = null;
        try {
            // Both separator styles are accepted: on Unix "a/b\\c.txt" becomes "a/b/c.txt",
            // lastIndexOf returns 3, and path below is "a/b/".
            String temp = fileName.replace("\\", File.separator)
                    .replace("/", File.separator);
            int dirSeperatorIndex = temp.lastIndexOf(File.separator);
            // A bare name such as "c.txt" has no separator and is rejected with the
            // error.badFilename message; the catch below logs it and the method returns null.
            if (dirSeperatorIndex < 0) {
                throw new Exception(Properties.load(
                        "com.teltevik.MessageResources", Locale.getDefault())
                        .getProperty("error.badFilename"));
            }
            // The path keeps its trailing separator, and mkdirs makes every missing level; its
            // boolean result is not checked.
            String path = temp.substring(0, dirSeperatorIndex + 1);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new ExFile(temp);
            // An existing file is left untouched, so its content is not truncated here.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        // This is null only when the failure comes before the ExFile is built; if createNewFile
        // throws, a non-null ExFile is returned whose file may not exist.
        return file;
    }

    /**
     * 建立文件夹
     * 
     * @param dirName
     *            文件夹名
     * @return Extended File 实例
     */
    public static ExFile createDir(String dirName) {
        ExFile file = null;
        try {
            String temp = dirName.replace("\\", File.separator).replace("/",
                    File.separator);
            int dirSeperatorIndex = temp.lastIndexOf(File.separator);
            // Same rule as create: a plain "dir" is rejected, so a top-level relative directory
            // needs a form such as "./dir".
            if (dirSeperatorIndex < 0) {
                throw new Exception(Properties.load(
                        "com.teltevik.MessageResources", Locale.getDefault())
                        .getProperty("error.badFilename"));
            }
            String path = temp.substring(0, dirSeperatorIndex + 1);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new ExFile(temp);
            if (!file.exists()) {
                // Only the last level is made here because its parents were created above.
                file.mkdir();
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return file;
    }

    /**
     * 删除文件(文件夹与文件都可以删除)
     * 
     * @param fileName
     *            文件名
     * @return Extended File 实例
     */
    public static ExFile delete(String fileName) {
        ExFile file = new ExFile(fileName);
        try {
            if (!file.exists()) {
                throw new FileNotFoundException(Properties.load(
                        "com.teltevik.MessageResources", Locale.getDefault())
                        .getProperty("error.fileNotFound")
                        + fileName);
            }
            // A directory is emptied first, depth first, so that the final delete acts on an empty
            // directory.
            if (file.isDirectory()) {
                deleteDir(file.getFile());
            }
            file.delete();
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        }
        // Returned even when the path was missing, so callers can check exists() on it.
        return file;
    }

    /**
     * 删除文件夹中的所有文件
     * 
     * @param dir
     *            文件夹
     */
    private static void deleteDir(File dir) {
        File tempList[] = dir.listFiles();
        for (int i = 0; i < tempList.length; i++) {
            File temp = tempList[i];
            if (temp.isDirectory()) {
                deleteDir(temp);
            }
            temp.delete();
        }
    }

    /**
     * 复制文件
     * 
     * @param source
     *            源文件（文件夹或文件）
     * @param target
     *            目标文件（文件夹或文件）
     * @return target 实例
     */
    public static ExFile copyTo(String source, String target, boolean overWrite) {
        ExFile sourceFile = new ExFile(source);
        ExFile targetFile = null;
        try {
            if (!sourceFile.exists()) {
                throw new FileNotFoundException(Properties.load(
                        "com.teltevik.MessageResources", Locale.getDefault())
                        .getProperty("error.fileNotFound")
                        + source);
            }
            if (sourceFile.isFile()) {
                // Whether the target existed must be read before create(), because create makes an
                // empty file and that fact would be lost.
                boolean targetExists = new File(target).exists();
                targetFile = create(target);
                if (targetFile == null) {
                    throw new IOException(Properties.load(
                            "com.teltevik.MessageResources", Locale.getDefault())
                            .getProperty("error.badFilename"));
                }
                // If the target is an existing directory, create returns it unchanged, and the
                // copy goes inside it: source a/x.txt into directory b gives b/x.txt.
                if (targetFile.isDirectory()) {
                    ExFile xtargetFile = new ExFile(targetFile.getFile(),
                            sourceFile.getFile().getName());
                    if (xtargetFile.exists()) {
                        if (overWrite) {
                            xtargetFile.createNewFile();
                            xtargetFile.setContentBytes(sourceFile
                                    .getContentBytes());
                        }
                    } else {
                        xtargetFile.createNewFile();
                        xtargetFile
                                .setContentBytes(sourceFile.getContentBytes());
                    }
                } else if (overWrite || !targetExists) {
                    targetFile.setContentBytes(sourceFile.getContentBytes());
                }
            } else {
                // A directory source is merged into the target directory, which is created if
                // needed.
                targetFile = createDir(target);
                // This fails when, for example, the target path names an existing regular file.
                if (targetFile == null || !targetFile.isDirectory()) {
                    throw new IOException(Properties.load(
                            "com.teltevik.MessageResources", Locale.getDefault())
                            .getProperty("error.targetFileNotDir")
                            + source);
                }
                copySubTo(sourceFile, targetFile, overWrite);
            }
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        }
        // In the file-into-directory case this is the directory, not the copied file inside it.
        return targetFile;
    }

    /**
     * 递归复制文件夹内容
     */
    private static void copySubTo(ExFile sourceDir, ExFile targetDir,
            boolean overWrite) throws IOException {
        ExFile[] sourceTempList = null;
        File[] sourceTempList_common = sourceDir.getFile().listFiles();
        sourceTempList = new ExFile[sourceTempList_common.length];
        for (int i = 0; i < sourceTempList_common.length; i++) {
            sourceTempList[i] = new ExFile(sourceTempList_common[i]);
        }
        for (int i = 0; i < sourceTempList.length; i++) {
            ExFile sourceTemp = sourceTempList[i];
            // Each child maps to the same name under the target directory.
            ExFile targetTemp = new ExFile(targetDir.getFile().getPath()
                    + File.separator + sourceTemp.getFile().getName());
            if (!targetTemp.exists()) {
                if (sourceTemp.isFile()) {
                    targetTemp.createNewFile();
                    targetTemp.setContentBytes(sourceTemp.getContentBytes());
                } else {
                    targetTemp.mkdir();
                    copySubTo(sourceTemp, targetTemp, overWrite);
                }
            } else {
                // Existing files are replaced only with overWrite, but existing subdirectories are
                // always descended into so that new children still get copied.
                if (sourceTemp.isFile()) {
                    if (overWrite) {
                        targetTemp.createNewFile();
                        targetTemp.setContentBytes(sourceTemp
                                .getContentBytes());
                    }
                } else {
                    copySubTo(sourceTemp, targetTemp, overWrite);
                }
            }
        }
    }

    /**
     * 移动文件
     * 
     * @param source
     *            源文件（文件夹或文件）
     * @param target
     *            目标文件（文件夹或文件）
     * @return target 实例
     */
    public static ExFile moveTo(String source, String target, boolean overWrite) {
        ExFile file = copyTo(source, target, overWrite);
        // 复制失败或未覆盖时保留源文件
        if (file != null && isCopied(new File(source), file.getFile())) {
            delete(source);
        }
        return file;
    }

    /**
     * 目标（文件夹或文件）中是否已有源的全部内容
     */
    private static boolean isCopied(File source, File target) {
        if (source.isFile()) {
            if (target.isDirectory()) {
                // Mirrors copyTo: a directory target means the file is looked for under the
                // source's name inside it.
                target = new File(target, source.getName());
            }
            return target.isFile() && Arrays.equals(new ExFile(source)
                    .getContentBytes(), new ExFile(target).getContentBytes());
        }
        File[] sourceList = source.listFiles();
        // Every child must be present and byte-equal, checked recursively; one mismatch stops the
        // check with false.
        for (int i = 0; i < sourceList.length; i++) {
            if (!isCopied(sourceList[i], new File(target, sourceList[i].getName()))) {
                return false;
            }
        }
        // An empty source directory only needs the target to be a directory.
        return target.isDirectory();
    }

    /**
     * 启动类
     * @param args 启动参数
     */
    public static void main(String[] args) {
        delete("f:\\testFile");
    }
}
