package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.selnelor.cameralib.file.FileDownloadInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: names, copying, downloading, zipping, and showing saved files in the gallery.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * "a.MP4" for "/x/y/a.MP4".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * "a" for "/x/y/a.MP4".
     */
    public static String getFileNameNoSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * ".MP4" for "a.MP4"; "" without a suffix.
     */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Where a file of the app's folder (its files folder, where the protocols download to) goes
     * when saved to the phone: the same relative path below DCIM/&lt;package&gt;. Null for a file
     * outside the app's folder.
     */
    public static String appDirToPhoneDir(Context context, String appPath) {
        String appDir = context.getFilesDir().getAbsolutePath();
        if (appPath == null || !appPath.startsWith(appDir)) {
            return null;
        }
        File phoneDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getPackageName());
        return phoneDir.getAbsolutePath() + appPath.substring(appDir.length());
    }

    /**
     * Copies src to dest, making dest's folder; returns dest, or null when the copy failed.
     */
    public static String copyFile(String src, String dest) {
        File destFile = new File(dest);
        File dir = destFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogHelper.e(TAG, "mkdirs failed " + dir.getAbsolutePath());
            return null;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            copy(in, out, null, 0);
            return dest;
        } catch (IOException e) {
            LogHelper.e(TAG, "copyFile " + src + " " + e.toString());
            return null;
        }
    }

    public static void downLoadFile(String url, String localPath, FileDownloadInterface listener) {
        downLoadFile(url, localPath, listener, 10 * 1000);
    }

    /**
     * Downloads url to localPath on the calling thread, reporting progress(total, done) and then
     * complete(localPath) or fail(code, message) to the listener when there is one.
     */
    public static void downLoadFile(String url, String localPath, FileDownloadInterface listener, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogHelper.e(TAG, "downLoadFile " + url + " code " + code);
                if (listener != null) {
                    listener.fail(code, "http " + code);
                }
                return;
            }
            File file = new File(localPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                LogHelper.e(TAG, "mkdirs failed " + dir.getAbsolutePath());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out, listener, connection.getContentLength());
            }
            if (listener != null) {
                listener.complete(localPath);
            }
        } catch (IOException e) {
            LogHelper.e(TAG, "downLoadFile " + url + " " + e.toString());
            if (listener != null) {
                listener.fail(-1, e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, FileDownloadInterface listener, int total)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (listener != null) {
                listener.progress(total, done);
            }
        }
    }

    /**
     * Zips every file below srcDir into destPrefix + time + ".zip"; returns the zip's path, or
     * null when it could not be written.
     */
    public static String zip(String srcDir, String destPrefix) {
        String zipPath = destPrefix + DateUtils.longToString(System.currentTimeMillis(), null) + ".zip";
        File src = new File(srcDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            zipDir(out, src, "");
            return zipPath;
        } catch (IOException e) {
            LogHelper.e(TAG, "zip " + srcDir + " " + e.toString());
            return null;
        }
    }

    private static void zipDir(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zipDir(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out, null, 0);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Lets the media scanner add the file to the gallery.
     */
    public static void insertGallery(File file, Context context) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()},
                null, null);
    }

    /**
     * Tells the gallery about the file by a media-scan broadcast (the way up to Android 9; later
     * MediaStore versions refuse a file path from an app).
     */
    public static void insertGallery28(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
