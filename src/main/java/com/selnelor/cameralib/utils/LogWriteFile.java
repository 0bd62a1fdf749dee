package com.selnelor.cameralib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to text files in a folder of the day (yyyyMMdd) inside the "log" folder of the
 * app's data path, one file per subject (logConnect.txt, logPreview.txt, ...): sending the log keeps
 * the 7 newest entries of the log folder. Nothing is written before init, which the app calls once
 * the user has agreed to the terms.
 */
public class LogWriteFile {
    private static final String LOG_DIR_NAME = "log";
    public static boolean isDeBug = true;
    public static boolean isTest = true;
    public static boolean isWrite = true;
    private static String logDir;
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void init(Context context) {
        if (GlobalData.localDataPath == null) {
            GlobalData.initFileDataPath(context);
        }
        File dir = new File(GlobalData.localDataPath, LOG_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            LogHelper.e("LogWriteFile", "mkdirs failed " + dir.getAbsolutePath());
        }
        logDir = dir.getAbsolutePath();
    }

    /**
     * The folder the log files are in, or null before init.
     */
    public static String getLogDir() {
        return logDir;
    }

    public static synchronized void write(String tag, String msg, String fileName) {
        if (!isWrite || logDir == null) {
            return;
        }
        FileWriter writer = null;
        File day = new File(logDir, DateUtils.longToString(System.currentTimeMillis(), "yyyyMMdd"));
        try {
            day.mkdirs();
            writer = new FileWriter(new File(day, fileName), true);
            writer.write(FORMAT.format(new Date()) + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            LogHelper.e("LogWriteFile", fileName + " " + e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void write(String tag, String msg) {
        write(tag, msg, "log.txt");
    }

    public static void d(String msg) {
        write("D", msg, "log.txt");
    }

    public static void e(String tag, String msg) {
        if (isDeBug) {
            LogHelper.e(tag, msg);
        }
        write(tag, msg, "logException.txt");
    }

    /**
     * Requests and replies of the camera's URLs.
     */
    public static void w(String tag, String msg) {
        write(tag, msg, "logUrl.txt");
    }

    public static void wConnect(String tag, String msg) {
        write(tag, msg, "logConnect.txt");
    }

    public static void wPreview(String tag, String msg) {
        write(tag, msg, "logPreview.txt");
    }

    public static void wSpeech(String tag, String msg) {
        write(tag, msg, "logSpeech.txt");
    }

    public static void wSocket(String tag, String msg) {
        write(tag, msg, "logSocket.txt");
    }

    public static void wTest(String tag, String msg) {
        if (isTest) {
            write(tag, msg, "logTest.txt");
        }
    }
}
