/*
 * Static helpers that move files between the network, phone storage and memory, with no state
 * shared between calls. Only download works asynchronously: it starts its own thread and reports
 * through the listener's progress, complete and fail callbacks, which therefore run on that thread
 * and not on the caller's. The other methods block and report their outcome as false or null plus
 * a log line instead of throwing.
 */
package com.selnelor.cameralib.file;

import com.lorvivan.base_res.utils.HiDefine;
import com.selnelor.cameralib.utils.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers for firmware, Wi-Fi list and log files: HTTP download with callbacks, rename,
 * recursive delete, copy and reading a text file.
 */
public class FileOper {
    private static final String TAG = "FileOper";

    /**
     * Downloads url to dirPath/fileName on a new thread. progress gets the total length and the
     * percent done, complete gets the local path; a non-200 answer, a short read or an exception
     * ends in fail and the partial file is deleted.
     */
    public static void download(final String url, final String dirPath, final String fileName, final FileDownloadInterface listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);
                // A failed mkdirs is only logged; the FileOutputStream below then throws, and that
                // ends in fail.
                if (!dir.exists() && !dir.mkdirs()) {
                    LogHelper.e(TAG, "mkdirs failed " + dirPath);
                }
                File file = new File(dir, fileName);
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                long total = 0;
                long done = 0;
                boolean failed = false;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(HiDefine.DOWNLOAD_CONNECT_TIMEOUT);
                    conn.setReadTimeout(HiDefine.DOWNLOAD_READ_TIMEOUT);
                    int code = conn.getResponseCode();
                    // A non-200 status calls fail with that status code and returns at once; the
                    // finally block still disconnects, and the closing complete/fail step is
                    // skipped, so fail is not sent twice.
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.fail(code, "http " + code + " " + url);
                        return;
                    }
                    // getContentLength gives -1 when the server sends no length, which turns off
                    // both the progress reports below and the length check at the end.
                    total = conn.getContentLength();
                    in = new BufferedInputStream(conn.getInputStream());
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[4096];
                    int len;
                    int lastPercent = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Progress is reported only when the whole percent changes, e.g. total
                            // 10000: done 4096 gives 40, then 8192 gives 81, so many small chunks
                            // do not flood the listener.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.progress(total, percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    LogHelper.e(TAG, "download " + url + " " + e);
                    failed = true;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // A server that sends no length (-1) counts as complete at the end of the stream.
                if (failed || (total > 0 && done != total)) {
                    // A short read also lands here, e.g. total 10000 but the stream ended at 8192:
                    // the partial file is deleted and fail gets code -1.
                    file.delete();
                    listener.fail(-1, "download failed " + url);
                } else {
                    listener.complete(file.getAbsolutePath());
                }
            }
        }).start();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        // A failed rename comes back as false from renameTo, not as an exception.
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Deletes a file, or a directory with everything below it. Returns false when anything is
     * left.
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing path returns false, the same answer as a failed delete.
            return false;
        }
        // listFiles returns null for a plain file, so a file skips the loop and goes straight to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child's result is ignored; a child that stays keeps the directory
                // non-empty, so the final delete returns false.
                deleteDirectory(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    public static boolean copyfile(File srcFile, File destFile) {
        if (!srcFile.exists()) {
            // A missing source returns false before destFile is touched; otherwise
            // FileOutputStream creates or truncates destFile.
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // true only after the whole source has been written; the finally block still closes
            // both streams before the caller gets the result.
            return true;
        } catch (IOException e) {
            LogHelper.e(TAG, "copyfile " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file's text with surrounding white space removed, or null when it cannot be
     * read.
     */
    public static String readStringFromFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The bytes are collected whole and decoded once as UTF-8, so a multi-byte character
            // split across two 1024-byte reads still decodes correctly.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8").trim();
        } catch (IOException e) {
            LogHelper.e(TAG, "readStringFromFile " + e);
            // Any read error, including a missing file, gives null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
