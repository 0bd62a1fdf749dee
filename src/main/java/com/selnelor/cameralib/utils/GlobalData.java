package com.selnelor.cameralib.utils;

import android.content.Context;

import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.device.bean.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide state of the camera library: the camera being talked to, the camera saved on the
 * phone, the application context, the folder files go to, and the lists screens hand to each
 * other.
 */
public class GlobalData {
    public static final String DEFAULTE_IP = "192.168.0.1";
    public static CameraDevice CAMERA_DEVICE = new CameraDevice(DEFAULTE_IP);
    public static CameraDevice LOCAL_DEVICE = new CameraDevice(DEFAULTE_IP);
    /**
     * Set by the Application at start.
     */
    public static Context mContext;
    /**
     * The app's data folder; downloads and logs go below it. Null until initFileDataPath.
     */
    public static File localDataPath;
    public static boolean isInitBugly = false;
    public static boolean DEBGU_SDK_33 = false;
    public static boolean GOKE_AUTO_UPGRADE = false;
    /**
     * The files a player screen plays, set by the album before it starts the screen.
     */
    public static ArrayList<FileItem> param;
    private static ArrayList<FileItem> arrayPathlist;
    private static ArrayList<Integer> arrayInt = new ArrayList<>();

    public static void initFileDataPath(Context context) {
        localDataPath = Utility.getLocalDataPath(context);
        if (!localDataPath.exists() && !localDataPath.mkdirs()) {
            LogHelper.e("GlobalData", "mkdirs failed " + localDataPath.getAbsolutePath());
        }
    }

    /**
     * The files the next dialog screen works on (download, delete, save).
     */
    public static ArrayList<FileItem> getArrayPathlist() {
        return arrayPathlist;
    }

    public static void setArrayPathlist(ArrayList<FileItem> list) {
        arrayPathlist = list;
    }

    /**
     * The ids of the files the last dialog screen handled.
     */
    public static ArrayList<Integer> getArrayInt() {
        return arrayInt;
    }

    public static void setArrayInt(ArrayList<Integer> list) {
        arrayInt = list;
    }
}
