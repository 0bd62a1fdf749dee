/*
 * Opens the dialog activities for downloading, file info, deleting, copying, saving and sharing
 * files. The progress flows put the selected FileItems into GlobalData's path list before they
 * open DlgForProcessActivity, so the selection does not travel in the Intent. The progressType
 * extra picks the job: 1 for delete, 2 for download, or a HiDefine constant. Downloading takes two
 * calls on one FileDownload instance: downloadExceptionDlg counts the files already present and
 * may ask the user what to do, then downloadFileDialg starts the transfer with the chosen option.
 */
package com.selnelor.cameralib.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;

import com.lorvivan.base_res.utils.HiDefine;
import com.prirolix.base.R;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.ConfirmForActivity;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.ui.dialog.DownloadExceptionActivity;
import com.selnelor.cameralib.ui.dialog.FileInfoActivity;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.HiWifiManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.Utility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The file flows of the album, viewer and players. Each flow is a static nested class; the
 * confirm and progress steps are dialog activities whose results come back to the calling
 * activity's onActivityResult.
 */
public class FileProcessor {
    /**
     * The instance holds the selection between the two download calls, so downloadFileDialg must
     * run on the same object after downloadExceptionDlg.
     */
    public static class FileDownload {
        private final String TAG = "FileDownload";
        /**
         * This field holds the caller's list by reference, not a copy. Every option except 3 uses
         * it.
         */
        private ArrayList<FileItem> mListPath;
        /**
         * These are the files from the last check that have no local copy. The list is cleared at
         * each check, so repeated calls do not pile up entries.
         */
        private ArrayList<FileItem> mNoExistList = new ArrayList<>();

        public void downloadExceptionDlg(ArrayList<FileItem> listPath, String ssid, Activity activity) {
            // Without a local data root, nothing is checked, no dialog opens, and both fields keep
            // their earlier values.
            if (null == GlobalData.localDataPath) {
                return;
            }

            mNoExistList.clear();

            String downloadDir = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDownloadDir();
            String imageDir = GlobalData.localDataPath.getAbsolutePath() + "/" + downloadDir + "/";
            LogHelper.d(TAG, "imageDir = " + imageDir);
            File sd = new File(imageDir);
            // A mkdirs failure is only logged.
            if (!sd.exists() && !sd.mkdirs()) {
                LogHelper.d(TAG, sd.getAbsolutePath() + " mkdirs() failed");
            }

            int nExistCount = 0;

            for (int i = 0; i < listPath.size(); i++) {
                // A file counts as downloaded when its local copy or its transcoded copy exists.
                if (listPath.get(i).exists()) {
                    nExistCount++;
                } else {
                    mNoExistList.add(listPath.get(i));
                }
            }

            mListPath = listPath;

            // For example, with 5 files selected and 2 present, DownloadExceptionActivity opens
            // with SameFileCount 2 and request code 0. With none present, the download starts at
            // once with option 1.
            if (nExistCount > 0) {
                Intent intent = new Intent(activity, DownloadExceptionActivity.class);
                intent.putExtra("SameFileCount", nExistCount);
                activity.startActivityForResult(intent, 0);
            } else {
                downloadFileDialg(activity, ssid, 1);
            }
        }

        public void downloadFileDialg(Activity activity, String ssid, int option) {
            Intent intent = new Intent(activity, DlgForProcessActivity.class);
            // option 3 downloads only the files not yet present locally
            if (option == 3) {
                // When every file is already present, option 3 has nothing to fetch, so no
                // activity starts and no result comes back on code 54.
                if (0 == mNoExistList.size()) {
                    return;
                } else {
                    GlobalData.setArrayPathlist(mNoExistList);
                }
            } else {
                // Any other option hands over the whole list that the last downloadExceptionDlg
                // stored.
                GlobalData.setArrayPathlist(mListPath);
            }

            intent.putExtra("progressType", 2);
            intent.putExtra("option", option);
            intent.putExtra("SSID", ssid);
            // The download result comes back on request code 54, while every other dialog in this
            // class uses 0.
            activity.startActivityForResult(intent, 54);
        }
    }

    public static class FileInfo {
        private static final String TAG = "FileInfo";

        public static void fileInfoDialog(Context context, String filePath) {
            // A null path or context shows nothing.
            if (filePath == null || context == null) {
                return;
            }

            Intent intent = new Intent(context, FileInfoActivity.class);
            // The name is the text after the last "/". With no slash, lastIndexOf gives -1 and the
            // whole path is used.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            intent.putExtra("Filename", String.format(context.getString(R.string.filename), fileName));
            intent.putExtra("StoragePath", String.format(context.getString(R.string.storage_path), filePath));

            long longfilesize = 0;
            String modifyTime = "";

            // For a path containing the device download path, the date and size come from
            // FileListManager's "create" and "size" entries. Any other path is read from the local
            // file system.
            if (filePath.contains(GlobalData.CAMERA_DEVICE.getDownloadPath())) {
                try {
                    Map<String, String> finfo = new HashMap<String, String>();
                    FileListManager fManager = new FileListManager();
                    fManager.getFileInfo(filePath, finfo);
                    modifyTime = finfo.get("create");
                    modifyTime = formatDateTime(modifyTime);
                    String size = finfo.get("size");
                    if (null != size) {
                        // A string of at most 9 digits always fits an int, whose maximum is
                        // 2147483647. Longer strings go through stringToLong, so "4294967296"
                        // gives 4294967296 bytes.
                        if (size.length() < 10) {
                            longfilesize = Integer.parseInt(size);
                        } else {
                            LogHelper.d(TAG, size);
                            longfilesize = stringToLong(size);
                        }
                    }
                    finfo.clear();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                File file = new File(filePath);
                // java.io.File returns 0 from both lastModified and length for a missing file, so
                // such a file shows the epoch time and 0 B.
                Date date = new Date(file.lastModified());
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                modifyTime = format.format(date);
                longfilesize = file.length();
            }
            intent.putExtra("ModifyTime", String.format(context.getString(R.string.ibmodifyTime), modifyTime));

            // Units step by 1024, using float division. For example, 1536 bytes passes 1.5 to the
            // KB format and 3145728 passes 3.0 to the MB format. Sizes under 1024 pass the plain
            // byte count.
            if (longfilesize < 1024) {
                intent.putExtra("FileSize", String.format(context.getString(R.string.filesize_bytes), longfilesize) + " B");
            } else if (longfilesize < (1024 * 1024)) {
                intent.putExtra("FileSize", String.format(context.getString(R.string.filesize), longfilesize / 1024.0f) + " KB");
            } else if (longfilesize < (1024 * 1024 * 1024)) {
                intent.putExtra("FileSize", String.format(context.getString(R.string.filesize), longfilesize / 1024.0f / 1024.0f) + " MB");
            } else {
                intent.putExtra("FileSize", String.format(context.getString(R.string.filesize), longfilesize / 1024.0f / 1024.0f / 1024.0f) + " GB");
            }

            context.startActivity(intent);
        }

        private static String formatDateTime(String datetime) {
            // A null value gives an empty string. A value that already holds "/" and ":" is
            // returned unchanged, as is any other value whose length is not 14. Only the
            // 14-character compact form is reformatted.
            if (datetime == null) {
                return "";
            }

            if (datetime.contains("/") && datetime.contains(":")) {
                return datetime;
            } else {
                if (datetime.length() != 14) {
                    return datetime;
                }
            }

            // The compact yyyyMMddHHmmss form becomes yyyy/MM/dd HH:mm:ss. If parsing fails, the
            // input is returned as it was.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            Date date;
            try {
                date = sdf1.parse(datetime);
                if (date != null) {
                    datetime = sdf2.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return datetime;
        }

        /**
         * Each character is read as a decimal digit, left to right, with no sign handling, so
         * "12345678901" gives 12345678901.
         */
        private static long stringToLong(String str) {
            long result = 0;
            for (int i = 0; i < str.length(); i++) {
                result = result * 10 + (str.charAt(i) - '0');
            }
            return result;
        }
    }

    public static class FileDelete {
        public void confirmDeletefile(Activity activity) {
            // No dlgType extra is sent, unlike the copy and save confirmations, so the dialog's
            // default type is used.
            Intent intent = new Intent(activity, ConfirmForActivity.class);
            activity.startActivityForResult(intent, 0);
        }

        public void startDeleteDlg(ArrayList<FileItem> selectList, ArrayList<Integer> taskList, Activity activity) {
            Intent intent = new Intent(activity, DlgForProcessActivity.class);
            // progressType 1 selects deletion. The task IDs are attached only when a list is
            // given.
            intent.putExtra("progressType", 1);
            GlobalData.setArrayPathlist(selectList);
            if(taskList!=null) {
                intent.putIntegerArrayListExtra("nTaskIDArray", taskList);
            }
            activity.startActivityForResult(intent, 0);
        }
    }


    /**
     * Copy from the camera's eMMC to its SD card: confirmed with dlgType 8, run with progress type 3.
     */
    public static class FileCopyToSd {
        public void confirmCopyToSdfile(Activity activity) {
            Intent intent = new Intent(activity, ConfirmForActivity.class);
            intent.putExtra("dlgType", HiDefine.DLG_FOR_COPY_CONFIRM);
            activity.startActivityForResult(intent, 0);
        }

        public void copyToSdDlg(ArrayList<FileItem> selectList, ArrayList<Integer> taskList, Activity activity) {
            Intent intent = new Intent(activity, DlgForProcessActivity.class);
            intent.putExtra("progressType", HiDefine.PROGRESS_COPY_TO_SD);
            GlobalData.setArrayPathlist(selectList);
            // When taskList is null, the extra is left out entirely rather than sent as an empty
            // list.
            if (taskList != null) {
                intent.putIntegerArrayListExtra("nTaskIDArray", taskList);
            }
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Save of downloaded files to the phone's gallery: confirmed with dlgType 10, run with
     * progress type 4.
     */
    public static class FileSaveToSd {
        public void confirmSaveToSdfile(Activity activity) {
            Intent intent = new Intent(activity, ConfirmForActivity.class);
            intent.putExtra("dlgType", HiDefine.DLG_FOR_SAVE_CONFIRM);
            activity.startActivityForResult(intent, 0);
        }

        public void saveToSdDlg(ArrayList<FileItem> selectList, ArrayList<Integer> taskList, Activity activity) {
            Intent intent = new Intent(activity, DlgForProcessActivity.class);
            intent.putExtra("progressType", HiDefine.PROGRESS_SAVE_TO_SD);
            GlobalData.setArrayPathlist(selectList);
            // As with copying, the task IDs are optional and sent only when present.
            if (taskList != null) {
                intent.putIntegerArrayListExtra("nTaskIDArray", taskList);
            }
            activity.startActivityForResult(intent, 0);
        }
    }


    public static class FileShare {
        private static String TAG = "FileShare";

        /**
         * The MIME type follows the suffix: photos and ".DNG" as image/jpg, ".MP4" in either case as
         * video/mp4, and anything else as text/plain. NEW_TASK lets a non-activity context start the
         * chooser.
         */
        private static void shareImage(Context context, String curFilePath) {
            LogHelper.d(TAG, "分享单个文件");
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(curFilePath) || curFilePath.endsWith(".DNG")) {
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_image));
            } else if (curFilePath.toUpperCase().endsWith(".MP4")) {
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video));
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_file));
            }

            Uri uri = Uri.fromFile(new File(curFilePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        }

        private static void shareImage(Context context, ArrayList<String> selectList) {
            // A single path goes through the single-file chooser, so its MIME type follows the
            // suffix. Two or more paths are all sent as image/jpg, whatever their type. An empty
            // list reaches the multi-file branch with no streams.
            if (selectList.size() == 1) {
                shareImage(context, selectList.get(0));
                return;
            }

            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (int i = 0; i < selectList.size(); i++) {
                imageUris.add(Uri.fromFile(new File(selectList.get(i))));
            }
            LogHelper.d(TAG, "分享多个文件");
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setType("image/jpg");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        }

        public static void shareImg(Context context, ArrayList<String> selectList) {
            HiWifiManager wifiMgr = new HiWifiManager(context);
            WifiInfo wifiinfo = wifiMgr.getConnectWifiInfo();

            // This moves the phone off the camera's network before sharing. If there is no Wi-Fi
            // info, no IP address, no SSID, or the SSID is a camera network, the connection is
            // dropped, that SSID's saved configuration is cleared, and an internet connection is
            // started. The chooser opens afterwards in every case.
            if (null == wifiinfo ||
                    0 == wifiinfo.getIpAddress() ||
                    null == wifiinfo.getSSID() ||
                    Utility.isCameraWifi(wifiinfo.getSSID())) {
                wifiMgr.disconnectWifi();
                if (wifiinfo != null) {
                    wifiMgr.clearConfigure(wifiinfo.getSSID());
                }
                wifiMgr.connectStartInternet();
            }

            shareImage(context, selectList);
        }
    }
}
