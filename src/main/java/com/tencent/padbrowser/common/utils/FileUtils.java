/*
 * Resolves the browser's storage locations and performs file I/O on them. Directory getters chain
 * through getOrCreateDir. Internal paths sit under the app files dir in "cache" or "data".
 * External ones sit in a "QQBrowser" folder on external storage. Each getter call creates any
 * missing directories. Readers and writers go through openInputStream and openOutputStream, which
 * check the path before opening it. The delete helpers recurse through cleanDirectory, forceDelete
 * and deleteDirectory. Two static tables, filled once in the static initializer, are keyed by
 * lowercase extension without the dot.
 */
package com.tencent.padbrowser.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.ContentType;
import com.tencent.padbrowser.engine.setting.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件管理器
 */
public class FileUtils {

    /**
     * 文件内容类型、图标对应关系
     */
    private static HashMap contentTypes = new HashMap();
    /**
     * Values are drawable resource ids boxed as Integer; getFileIconRes reads them after
     * lowercasing the extension.
     */
    private static HashMap fileIconResources = new HashMap();

    static {
        {
            // One ContentType instance is shared by both HTML keys, so "html" and "htm" map to the
            // same object; jpg and jpeg below share one the same way.
            ContentType contentType = new ContentType("text", "html", "utf-8");
            contentTypes.put("html", contentType);
            contentTypes.put("htm", contentType);
        }
        contentTypes.put("txt", new ContentType("text", "plain", "utf-8"));
        contentTypes.put("css", new ContentType("text", "css", "utf-8"));
        contentTypes.put("js", new ContentType("text", "javascript", "utf-8"));

        contentTypes.put("png", new ContentType("image", "png", "binary"));
        {
            ContentType contentType = new ContentType("image", "jpeg", "binary");
            contentTypes.put("jpg", contentType);
            contentTypes.put("jpeg", contentType);
        }
        contentTypes.put("gif", new ContentType("image", "gif", "binary"));

        fileIconResources.put("mid", R.drawable.file_icon_audio);
        fileIconResources.put("wav", R.drawable.file_icon_audio);
        fileIconResources.put("voc", R.drawable.file_icon_audio);
        fileIconResources.put("mp3", R.drawable.file_icon_audio);
        fileIconResources.put("ape", R.drawable.file_icon_audio);
        fileIconResources.put("wma", R.drawable.file_icon_audio);
        fileIconResources.put("ogg", R.drawable.file_icon_audio);
        fileIconResources.put("amr", R.drawable.file_icon_audio);
        fileIconResources.put("mp4", R.drawable.file_icon_video);
        fileIconResources.put("flv", R.drawable.file_icon_video);
        fileIconResources.put("avi", R.drawable.file_icon_video);
        fileIconResources.put("3gp", R.drawable.file_icon_video);
        fileIconResources.put("mov", R.drawable.file_icon_video);
        fileIconResources.put("asf", R.drawable.file_icon_video);
        fileIconResources.put("wmv", R.drawable.file_icon_video);
        fileIconResources.put("mkv", R.drawable.file_icon_video);
        fileIconResources.put("mpeg", R.drawable.file_icon_video);
        fileIconResources.put("jpg", R.drawable.file_icon_image);
        fileIconResources.put("jpeg", R.drawable.file_icon_image);
        fileIconResources.put("gif", R.drawable.file_icon_image);
        fileIconResources.put("png", R.drawable.file_icon_image);
        fileIconResources.put("bmp", R.drawable.file_icon_image);
        fileIconResources.put("apk", R.drawable.file_icon_apk);
        fileIconResources.put("xls", R.drawable.file_icon_document);
        fileIconResources.put("doc", R.drawable.file_icon_document);
        fileIconResources.put("wps", R.drawable.file_icon_document);
        fileIconResources.put("docx", R.drawable.file_icon_document);
        fileIconResources.put("ppt", R.drawable.file_icon_document);
        fileIconResources.put("pptx", R.drawable.file_icon_document);
        fileIconResources.put("rar", R.drawable.file_icon_archive);
        fileIconResources.put("zip", R.drawable.file_icon_archive);
        fileIconResources.put("txt", R.drawable.file_icon_text);
    }

    public static File getAppFilesDir() {
        // QQPadBrowserApp.appContext must be set before any path is resolved, because every
        // internal directory below is derived from this one.
        return QQPadBrowserApp.appContext.getFilesDir();
    }

    /**
     * 外部存储数据目录
     */
    public static File getQQBrowserDir() {
        // Resolved from the current external storage root on every call; the mkdirs result is
        // ignored, so callers get the path whether or not creation succeeded.
        File dataDir = new File(Environment.getExternalStorageDirectory(), "QQBrowser");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    private static File getCacheDir() {
        // Gives <files>/cache, the parent of the images and pages directories.
        return getOrCreateDir(getAppFilesDir(), "cache");
    }

    private static File getDataDir() {
        // Gives <files>/data, the parent of snapshot, recovery and cookies and of single-file
        // settings such as local.pro and wup.dat.
        return getOrCreateDir(getAppFilesDir(), "data");
    }

    /**
     * 从asset中读取本地资源
     */
    public static InputStream openAsset(String name) throws IOException {
        // Uses the engine's context rather than appContext; the caller must close the returned
        // stream.
        return AppEngine.getInstance().getContext().getAssets().open(name);
    }

    private static File getOrCreateDir(File parent, String name) {
        // A null parent or an empty name returns null, so a null from getAppFilesDir passes
        // through the whole getter chain as null.
        if (null == parent || null == name || name.length() == 0) {
            return null;
        }

        File dir = new File(parent, name);
        if (!dir.exists()) {
            // Creates any intermediate levels as well; an existing directory is returned as it is.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 缓存图片目录
     */
    public static File getImagesDir() {
        // Resolves to <files>/cache/images, creating both levels on demand.
        return getOrCreateDir(getCacheDir(), "images");
    }

    /**
     * 页面缓存目录
     */
    public static File getPagesDir() {
        return getOrCreateDir(getCacheDir(), "pages");
    }

    /**
     * 截图目录
     */
    public static File getSnapshotDir() {
        return getOrCreateDir(getDataDir(), "snapshot");
    }


    /**
     * 页面恢复目录
     */
    public static File getRecoveryDir() {
        return getOrCreateDir(getDataDir(), "recovery");
    }

    /**
     * cookies文件目录
     */
    public static File getCookiesDir() {
        return getOrCreateDir(getDataDir(), "cookies");
    }


    /**
     * 获得 local.pro 路径
     */
    public static File getLocalProFile() {
        // Only builds the path: getDataDir creates the parent, but local.pro itself is not created
        // here, unlike the directory getters.
        return new File(getDataDir(), "local.pro");
    }

    /**
     * 获得wup包的持久化文件
     */
    public static File getWupFile() {
        return new File(getDataDir(), "wup.dat");
    }

    /**
     * 获得搜索引擎列表文件
     */
    public static File getSearchFile() {
        return new File(getDataDir(), "search.dat");
    }

    /**
     * 获得本地用户信息文件
     */
    public static File getUserInfoFile() {
        return new File(getDataDir(), "user.inf");
    }

    /**
     * 获得闪屏信息文件
     */
    public static File getSplashFile() {
        return new File(getDataDir(), "splash.inf");
    }

    /**
     * 获得统计文件
     */
    public static File getStatFile() {
        return new File(getDataDir(), "stat.dat");
    }

    /**
     * 启动页配置
     */
    public static File getStartPageFile() {
        return new File(getDataDir(), "startpage.dat");
    }

    /**
     * 获取应用程序在外部存储的根目录
     */
    public static File getQQBrowserRootDir() {
        // Same location as getQQBrowserDir, resolved and created independently.
        File rootDir = new File(Environment.getExternalStorageDirectory(), "QQBrowser");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Only saveStartPage takes this lock; the other writers in this class do not.
     */
    private static Lock lock = new ReentrantLock();

    public static boolean saveStartPage(String str) {
        // Null or empty input returns false and leaves the existing startpage.dat untouched.
        if (null != str && str.length() > 0) {
            lock.lock();
            try {
                boolean bResult = true;
                File file = getStartPageFile();
                if (file.exists()) {
                    // The old content is deleted and an empty file is created before the new bytes
                    // are written.
                    file.delete();
                }
                file.createNewFile();
                // Encodes with the platform default charset, which must match whatever reads
                // startpage.dat back.
                byte[] buffer = str.getBytes();
                if (buffer != null) {
                    FileOutputStream fileOut = new FileOutputStream(file);
                    try {
                        fileOut.write(buffer, 0, buffer.length);
                    } finally {
                        fileOut.close();
                    }
                }
                // Returns true once the bytes are written. An IOException from create, open, write
                // or close yields false, and the finally releases the lock on both paths.
                return bResult;
            } catch (IOException e) {
                return false;
            } finally {
                lock.unlock();
            }
        }
        return false;
    }


    /**
     * 读取截图图片
     */
    public static Bitmap loadCachedImage(String name) {
        // A null or empty name returns null without resolving the snapshot directory.
        if (name != null && name.length() > 0) {
            File file = new File(FileUtils.getSnapshotDir(), name);

            return loadBitmap(file);
        }
        return null;
    }

    /**
     * 读取页面恢复图片
     */
    public static Bitmap loadRecoveryImage(String name) {
        if (name != null && name.length() > 0) {
            File file = new File(FileUtils.getRecoveryDir(), name);
            return loadBitmap(file);
        }
        return null;
    }

    /**
     * 删除截图图片
     */
    public static void deleteCachedImage(String name) {
        // Only null is rejected. An empty name resolves to the snapshot directory itself, whose
        // delete succeeds only when it is empty.
        if (name != null) {
            File file = new File(FileUtils.getSnapshotDir(), name);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 保存截图图片
     */
    public static void saveCachedImage(String name, Bitmap bitmap) {
        // The name's suffix picks the format inside saveBitmap; a name not ending in .png or .jpg
        // writes nothing.
        if (name != null && bitmap != null) {
            File file = new File(FileUtils.getSnapshotDir(), name);

            saveBitmap(file, bitmap);
        }
    }

    public static void clearRecovery() {
        try {
            // Deletes every entry inside the recovery directory but keeps the directory; an
            // IOException is logged, not rethrown.
            cleanDirectory(FileUtils.getRecoveryDir());
        } catch (IOException e) {
            Logger.log("FileUtils", e.toString());
        }
    }

    /**
     * 保存页面恢复图片
     */
    public static void saveRecoveryImage(String name, Bitmap bitmap) {
        if (name != null && bitmap != null) {
            File file = new File(FileUtils.getRecoveryDir(), name);

            saveBitmap(file, bitmap);
        }
    }

    /**
     * 保存恢复文本
     *
     * @param filename 文件名
     * @param content  内容
     */
    public static void saveRecoveryText(String filename, String content) {
        if (filename != null && content != null) {
            File file = new File(FileUtils.getRecoveryDir(), filename);
            Logger.log("FileUtils", file.getAbsolutePath());
            // Encodes with the default charset. Write failures are only logged inside writeBytes,
            // so the caller is not told.
            writeBytes(file, content.getBytes());
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPathFile 准备复制的文件源
     * @param newPathFile 拷贝到新绝对路径带文件名
     */
    public static boolean copyFile(String oldPathFile, String newPathFile) {
        int bytesum = 0;
        int byteread = 0;
        // Equal path strings, ignoring case, return false before anything is opened, because
        // opening the output would truncate the source before it is read.
        if (oldPathFile.equalsIgnoreCase(newPathFile))//需要复制文件正好为要保存文件
            return false;
        try {
            File oldfile = new File(oldPathFile);
            // A missing source falls through to the final return false.
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPathFile); // 读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPathFile);
                    try {
                        // Copies in 1444-byte chunks; the nested finally blocks close the output
                        // first, then the input.
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; // 字节数 文件大小
                            fs.write(buffer, 0, byteread);
                        }
                        fs.flush();
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                return true;
            }
        } catch (Exception e) {
            // Any exception, including a failed open of the destination, returns false; a partly
            // written destination is left in place.
            Logger.log("FileUtils", "复制单个文件操作出错");
            return false;
        }
        return false;
    }

    public static Bitmap loadBitmap(File file) {
        Bitmap bitmap = null;

        // A null or missing file returns null without logging.
        if (file != null && file.exists()) {

            try {
                InputStream inStream = FileUtils.openInputStream(file);
                try {
                    // decodeStream returns null for data it cannot decode, and that null passes
                    // straight to the caller.
                    bitmap = BitmapFactory.decodeStream(inStream);
                } finally {
                    inStream.close();
                }
            } catch (Exception e) {
                Logger.log("FileUtils", "FileUtils getImage() error!");
            } catch (OutOfMemoryError e) {
                Logger.log("FileUtils", "Alert! FileUtils getImage() error! OutOfMemoryError occured!");
                AppEngine.getInstance().onMemoryLevel(0);
            }

        }

        return bitmap;
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        if (file != null && bitmap != null) {
            Bitmap.CompressFormat format = null;
            // The format comes only from the lowercased suffix: "a.PNG" gives PNG, "a.jpg" gives
            // JPEG, and "a.jpeg" gives none.
            if (file.getName().toLowerCase().endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (file.getName().toLowerCase().endsWith(".jpg")) {
                format = Bitmap.CompressFormat.JPEG;
            }

            if (file.exists()) {
                // The old file is deleted before the format is checked, so a name with no matching
                // format removes the existing file and writes nothing.
                file.delete();
            }

            if (format != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The whole compressed image is buffered in memory before the single write;
                // quality 100 is the maximum, and PNG ignores it.
                bitmap.compress(format, 100, stream);

                FileUtils.writeBytes(file, stream.toByteArray());
            }
        }
    }

    /**
     * 读取文件
     */
    public static byte[] readBytes(File file) {
        FileInputStream fileIn = null;
        try {
            // Returns null if the file is missing, is a directory, cannot be read, or reading
            // fails. closeQuietly also absorbs the null stream left by a failed open.
            fileIn = FileUtils.openInputStream(file);
            return IOUtils.readStreamBytes(fileIn);
        } catch (Exception e) {
            Logger.log("FileUtils", "read " + file + "error!");
        } finally {
            IOUtils.closeQuietly(fileIn);
        }
        return null;
    }

    /**
     * 保存 data， 如果已经存在，则全部覆盖
     */
    public static void writeBytes(File file, byte[] data) {

        try {
            // openOutputStream creates missing parent directories, and the stream truncates an
            // existing file, which gives the full overwrite. A null data array ends in the logged
            // catch.
            OutputStream out = FileUtils.openOutputStream(file);
            try {
                out.write(data, 0, data.length);
            } finally {
                out.close();
            }

        } catch (Exception e) {
            Logger.log("FileUtils", "save " + file + "error!");
        }
    }

    public static void deleteDirectory(File directory) throws IOException {
        // The contents must be removed first, because File.delete only removes empty directories.
        FileUtils.cleanDirectory(directory);
        if (!directory.delete()) {
            String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    public static boolean deleteQuietly(File file) {
        boolean result = false;
        if (file == null) {
            return result;
        }

        try {
            // Directory contents are cleared best-effort with failures swallowed; if entries
            // remain, the delete below fails and the method returns false.
            if (file.isDirectory()) {
                FileUtils.cleanDirectory(file);
            }
        } catch (Exception e) {
        }

        try {
            // True only if the file, or the now-empty directory, was actually removed.
            result = file.delete();
        } catch (Exception e) {
        }

        return result;
    }

    public static void cleanDirectory(File directory) throws IOException {
        // Precondition failures throw the unchecked IllegalArgumentException, while a failed
        // listing throws IOException.
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();
        if (files == null) {  // null if security restricted
            throw new IOException("Failed to list contents of " + directory);
        }

        // Keeps going after a failed deletion so as many entries as possible are removed, then
        // rethrows only the last IOException recorded.
        IOException exception = null;
        for (File file : files) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }

    }

    public static void forceDelete(File file) throws IOException {
        // Directories recurse: deleteDirectory calls cleanDirectory, which calls back here for
        // each child.
        if (file.isDirectory()) {
            FileUtils.deleteDirectory(file);
        } else {
            // Existence is sampled before the delete, so a failed delete can report a missing file
            // as FileNotFoundException rather than a generic IOException.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static FileInputStream openInputStream(File file) throws IOException {
        // Checks run in order (exists, is not a directory, is readable), each with its own
        // message, before the stream is opened.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }

    public static FileOutputStream openOutputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            // Only a missing parent is created here; the FileOutputStream constructor creates the
            // file, or truncates an existing one.
            File parent = file.getParentFile();
            if (parent != null && parent.exists() == false) {
                if (parent.mkdirs() == false) {
                    throw new IOException("File '" + file + "' could not be created");
                }
            }
        }
        return new FileOutputStream(file);
    }

    public static int getFileIconRes(String fileName) {

        int resId = 0;

        if (fileName != null) {
            int idx = fileName.lastIndexOf('.');
            // idx > 0 skips names whose only dot is the first character, so ".mp3" gets the
            // unknown icon. "Song.MP3" lowercases to "mp3" and gets the audio icon.
            if (idx > 0) {
                String extension = fileName.substring(idx + 1).toLowerCase();
                Integer mapId = (Integer) fileIconResources.get(extension);
                if (mapId != null)
                    resId = mapId.intValue();
            }
        }
        // Zero doubles as "not found", so a null name or any unmapped extension falls back to
        // ic_file_unknown.
        if (resId == 0)
            resId = R.drawable.ic_file_unknown;
        return resId;
    }

    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(FileUtils.getExternalStorageRoot().getAbsolutePath());
        // Both factors are widened to long before multiplying. For example, 4096-byte blocks times
        // 1,000,000 available blocks is 4,096,000,000, which is above Integer.MAX_VALUE.
        long avail = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        return avail;
    }

    /**
     * Splits off a trailing parenthesised number: "report(3)" gives "report" and "3". Because
     * group 1 is greedy, only the last (n) is split.
     */
    private static Pattern duplicateNamePattern = Pattern.compile("^(.*)\\((\\d+)\\)$", Pattern.CASE_INSENSITIVE);

    public static String getUniqueFileName(String path, String requestName) {

        // Returns requestName unchanged when it is free; otherwise it tries name(n)extension with
        // rising n until a name is unused.
        File file = new File(path, requestName);
        if (!file.exists())
            return requestName;

        // 分离文件名中的后缀
        String name = requestName;
        String extension = "";
        // The extension runs from the last dot, dot included; a name with no dot gets an empty
        // extension.
        int lastDot = requestName.lastIndexOf('.');
        if (lastDot > -1) {
            name = requestName.substring(0, lastDot);
            extension = requestName.substring(lastDot);
        }

        int index = 0;
        // 分离文件名中的尾随数字
        Matcher matcher = duplicateNamePattern.matcher(name);
        if (matcher.find()) {
            name = matcher.group(1);
            String indexStr = matcher.group(2);
            // Counting continues from an existing suffix: "a(2).txt" tries "a(3).txt" first, while
            // "a.txt" tries "a(1).txt".
            index = NumberFormatter.parseInt(indexStr, 0);
        }

        while (true) {
            // The pre-increment makes the first candidate index+1; the loop exits only when a free
            // name is found.
            String finalName = name + "(" + ++index + ")" + extension;
            file = new File(path, finalName);
            if (!file.exists())
                return finalName;
        }
    }

    public static boolean createFileWithSize(String path, String name, long size) {

        // 创建目录和文件
        File file = new File(path, name);
        File dir = file.getParentFile();
        // Missing directories are created; if that fails, the method returns false without
        // touching the file.
        if (!dir.exists()) {
            if (!dir.mkdirs())
                return false;
        }

        // 如果size大于0，创建文件只占用空间
        if ((size > 0) && (getAvailableStorage() >= size)) {
            RandomAccessFile raf = null;
            try {
                // Mode "rw" creates the file if needed, and setLength reserves the size without
                // writing data; size 1048576 gives a 1 MiB file at once.
                raf = new RandomAccessFile(file, "rw");
                raf.setLength(size);
                raf.close();
            } catch (IOException e) {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException exp) {
                    }
                }
                return false;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException exp) {
                    }
                }
            }
        } else {
            try {
                // A zero, negative or too-large size falls back to an empty file. createNewFile
                // leaves an existing file alone and the method still returns true.
                file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Matches any one of the characters \ / : * ? " | < >.
     */
    private static Pattern illegalFileNameChars = Pattern.compile("[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]", Pattern.CASE_INSENSITIVE);

    public static boolean isValidFileName(String fileName) {
        // find() rejects a name containing any of these characters anywhere; an empty name passes,
        // and a null name throws NullPointerException from matcher.
        return !illegalFileNameChars.matcher(fileName).find();
    }

    public static long getCachedFileSize(String name) {
        if (name != null && name.length() > 0) {
            File file = new File(FileUtils.getSnapshotDir(), name);
            if (file != null) {
                // File.length returns 0 for a missing file, so an absent snapshot reports size 0.
                return file.length();
            }
        }
        return 0;
    }

    public static File getSafeDomainFile() {
        return new File(FileUtils.getDataDir(), "safedomain");
    }

    public static boolean saveSafeDomain(String str) {
        // This writer takes no lock. bResult is set to true up front and becomes false only if an
        // IOException escapes.
        if (TextUtils.isEmpty(str)) return false;
        boolean bResult = false;
        try {
            bResult = true;
            File file = FileUtils.getSafeDomainFile();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            byte[] buffer = str.getBytes();
            if (buffer != null) {
                FileOutputStream fileOut = new FileOutputStream(file);
                try {
                    fileOut.write(buffer, 0, buffer.length);
                } finally {
                    fileOut.close();
                }
            }
        } catch (IOException e) {
            bResult = false;
        }
        return bResult;
    }


    public static String readSafeDomain() {
        try {
            File file = FileUtils.getSafeDomainFile();
            if (file.exists()) {
                // Decodes with the default charset, matching the getBytes in saveSafeDomain; a
                // missing file or any failure gives null.
                FileInputStream fis = new FileInputStream(file);
                byte[] data;
                try {
                    data = IOUtils.readStreamBytes(fis);
                } finally {
                    fis.close();
                }
                if (data != null)
                    return (new String(data));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 检查文件是否存在于应用程序SDCard目录下
     */
    public static boolean existsInExternalDir(String fileName) {
        // Resolving the root also creates it if it is absent.
        String appFilePath = FileUtils.getQQBrowserRootDir().getAbsolutePath();
        return new File(appFilePath, fileName).exists();
    }

    /**
     * 获得图片缓存根目录
     */
    public static File getPictureCacheDir() {
        File dir;
        // Uses external storage when it is mounted and internal data otherwise, so successive
        // calls can return different directories as the media state changes.
        if (isExternalMounted()) {
            dir = new File(getQQBrowserDir(), "PictureCache");
        } else {
            dir = new File(getDataDir(), "PictureCache");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * acpv 配置持久化文件
     */
    public static File getAcpvFile() {
        return new File(getDataDir(), "acpv.dat");
    }

    /**
     * 获得合并标识文件路径
     */
    public static File getSyncMergerFile() {
        return new File(getDataDir(), "apadbrowser_sync_merger");
    }

    /**
     * 获得第一次登录账户标识处理
     */
    public static File getFirstAccountSyncFile() {
        return new File(getDataDir(), "apadbrowser_first_account_sync");
    }

    /**
     * 图片缓存根目录
     */
    public static File getImageCacheDir() {
        File dir;
        if (isExternalMounted()) {
            // The external name has a leading dot, while the internal fallback does not.
            dir = new File(getQQBrowserDir(), ".ImageCache");
        } else {
            dir = new File(getDataDir(), "ImageCache");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取数据库存放目录
     */
    public static File getDatabasesDir() {
        // Path only: getQQBrowserDir creates the parent, but apad-databases itself is not created
        // here.
        return new File(getQQBrowserDir(), "apad-databases");
    }

    /**
     * 获取默认用户数据库路径
     */
    public static File getUserDatabaseFile() {
        // The file name is UserManager.defaultUser as it stands.
        return new File(getDatabasesDir(), UserManager.defaultUser);
    }

    /**
     * 自定义皮肤目录
     */
    public static File getCustomSkinsDir() {
        return new File(getQQBrowserDir(), "CustomSkins");
    }

    /**
     * 内部存储自定义皮肤目录
     */
    public static File getInternalCustomSkinsDir() {
        return new File(getDataDir(), "CustomSkins");
    }

    /**
     * 创建程序数据文件
     */
    public static File createAppFile(String filename, Context cc) {
        File file = null;
        // openFileOutput in private mode creates or truncates the file and is closed at once. The
        // returned File points to that name even if opening failed.
        if (null != filename && null != cc && !filename.equals("")) {
            FileOutputStream fos = null;
            try {
                fos = cc.openFileOutput(filename, Context.MODE_PRIVATE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            file = new File(cc.getFilesDir().getAbsolutePath(), filename);
        }

        return file;
    }
}
