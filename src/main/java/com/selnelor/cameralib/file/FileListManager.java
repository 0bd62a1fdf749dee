package com.selnelor.cameralib.file;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvivan.base_res.utils.HiDefine;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the rows of the album grid: the camera's files (browser type 2, HiDefine.FILEBROESER_TYPE_DV)
 * from the device protocol, or the files already on the phone (any other type) from the protocol's
 * local folder. Files are sorted newest first and each day starts with a title row (view type 1,
 * its FileItem paths set to "item_title"); file rows have view type 0. Every row gets an id that
 * stays the same while the list lives, so the album can drop rows by id after a delete.
 */
public class FileListManager {
    private static final String TAG = "FileListManager";
    private static final String ITEM_TITLE = "item_title";
    private static final int VIEW_TYPE_FILE = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int FILE_TYPE_PHOTO = 1;
    private static final int FILE_TYPE_VIDEO = 2;

    private Handler mHandler;
    private FileListManagerListener mListener;
    private CopyOnWriteArrayList<PathConnection> mDVList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PathConnection> mPhotoList = new CopyOnWriteArrayList<>();
    private long mNextPathID = 1;
    private volatile boolean bExit = false;

    /**
     * Asks the album to drop thumbnails it holds for rows this manager removes.
     */
    public interface FileListManagerListener {
        void onRemoveBitmap(int posInList);

        void onRemoveAllBitmap();
    }

    public FileListManager() {
    }

    /**
     * The album's form; the lists need no context of their own.
     */
    public FileListManager(Context context) {
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setFileListManagerListen(FileListManagerListener listener) {
        mListener = listener;
    }

    /**
     * The tag lists come from the protocol, so the directory list is ready at once:
     * PREVIEW_GET_DIRECTORY_LIST tells the album to build its tabs and load the first list.
     */
    public void getImageDirectory() {
        bExit = false;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HiDefine.PREVIEW_GET_DIRECTORY_LIST);
        }
    }

    /**
     * Loads one list as a new object. The camera list comes from the protocol's cache when
     * isFromCache is set (1), else it is read again from the device (2). Without isReset the
     * selection of files still present is kept, as after a storage event during a select mode.
     * PREVIEW_GET_FILE_LIST tells the album that the list is read.
     */
    public CopyOnWriteArrayList<PathConnection> getImageUrl(int fileBrowserType, String cameraTag, String fileTypeTag,
                                                           String storageTag, boolean isReset, boolean isFromCache) {
        bExit = false;
        ArrayList<FileItem> fileItems = loadFileItems(fileBrowserType, cameraTag, fileTypeTag, storageTag, isFromCache ? 1 : 2);
        CopyOnWriteArrayList<PathConnection> list = toRows(fileItems, isReset ? null : getList(fileBrowserType));
        if (fileBrowserType == HiDefine.FILEBROESER_TYPE_DV) {
            mDVList = list;
        } else {
            mPhotoList = list;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HiDefine.PREVIEW_GET_FILE_LIST);
        }
        return list;
    }

    private ArrayList<FileItem> loadFileItems(int fileBrowserType, String cameraTag, String fileTypeTag,
                                              String storageTag, int loadWay) {
        IDeviceProtocol protocol = GlobalData.CAMERA_DEVICE.getDeviceProtocol();
        ArrayList<FileItem> fileItems = new ArrayList<>();
        if (fileBrowserType == HiDefine.FILEBROESER_TYPE_DV) {
            int ret = protocol.getFileList(GlobalData.CAMERA_DEVICE.ip, cameraTag, fileTypeTag, storageTag,
                    0, protocol.getMaxFileCount(), fileItems, loadWay);
            LogHelper.d(TAG, "getFileList " + cameraTag + " " + fileTypeTag + " " + storageTag + " ret " + ret);
        } else {
            getLocalFileList(protocol, cameraTag, fileTypeTag, storageTag, fileItems);
        }
        return fileItems;
    }

    /**
     * The files of a list for the players: fileType 1 keeps photos, 2 keeps videos, any other
     * value keeps all.
     */
    public ArrayList<FileItem> getImageUrl(int fileBrowserType, CopyOnWriteArrayList<PathConnection> list, int fileType) {
        ArrayList<FileItem> fileItems = new ArrayList<>();
        IDeviceProtocol protocol = GlobalData.CAMERA_DEVICE.getDeviceProtocol();
        for (PathConnection row : list) {
            if (row.getViewType() != VIEW_TYPE_FILE) {
                continue;
            }
            boolean isPhoto = protocol.fileIsPhoto(row.getFileItem().getFileLocalPath());
            if ((fileType == FILE_TYPE_PHOTO && !isPhoto) || (fileType == FILE_TYPE_VIDEO && isPhoto)) {
                continue;
            }
            fileItems.add(row.getFileItem());
        }
        return fileItems;
    }

    /**
     * Media files in the protocol's local folder; partial downloads, thumbnails and GPS tracks
     * are left out. A video's GPS track is the .TXT of the same name beside it.
     */
    private void getLocalFileList(IDeviceProtocol protocol, String cameraTag, String fileTypeTag, String storageTag,
                                  ArrayList<FileItem> fileItems) {
        String dirPath = protocol.getLocalDir(cameraTag, fileTypeTag, storageTag);
        if (dirPath == null) {
            return;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            String upper = name.toUpperCase();
            if (file.isDirectory() || upper.endsWith(".TMP") || upper.endsWith(".TEMP")
                    || upper.endsWith(HiDefine.FILE_SUFFIX_THM) || upper.endsWith(".TXT")) {
                continue;
            }
            FileItem fileItem = new FileItem();
            fileItem.setFileName(name);
            fileItem.setFileLocalPath(file.getAbsolutePath());
            fileItem.setTranscodePath(file.getAbsolutePath());
            long time = protocol.nameToTime(name);
            fileItem.setEndTimeStamp(time != 0 ? time : file.lastModified());
            if (!protocol.fileIsPhoto(name)) {
                fileItem.setVideoGpsLocalPath(dirPath + "/" + noSuffix(name) + ".TXT");
            }
            fileItems.add(fileItem);
        }
    }

    private CopyOnWriteArrayList<PathConnection> toRows(ArrayList<FileItem> fileItems, CopyOnWriteArrayList<PathConnection> keepSelect) {
        Collections.sort(fileItems, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                return Long.compare(b.getEndTimeStamp(), a.getEndTimeStamp());
            }
        });
        ArrayList<String> selected = new ArrayList<>();
        if (keepSelect != null) {
            for (PathConnection row : keepSelect) {
                if (row.getViewType() == VIEW_TYPE_FILE && row.isbSelect()) {
                    selected.add(getPath(row.getFileItem()));
                }
            }
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        ArrayList<PathConnection> rows = new ArrayList<>();
        String lastDay = null;
        for (FileItem fileItem : fileItems) {
            long time = fileItem.getEndTimeStamp();
            String day = dayFormat.format(new Date(time));
            if (!day.equals(lastDay)) {
                FileItem title = new FileItem();
                title.setFileHttpPath(ITEM_TITLE);
                title.setFileLocalPath(ITEM_TITLE);
                rows.add(newRow(VIEW_TYPE_TITLE, title, time));
                lastDay = day;
            }
            PathConnection row = newRow(VIEW_TYPE_FILE, fileItem, time);
            row.setbSelect(selected.contains(getPath(fileItem)));
            rows.add(row);
        }
        return new CopyOnWriteArrayList<>(rows);
    }

    private PathConnection newRow(int viewType, FileItem fileItem, long nameTime) {
        PathConnection row = new PathConnection();
        row.setViewType(viewType);
        row.setFileItem(fileItem);
        row.setNameTime(nameTime);
        row.setnPathID(mNextPathID++);
        return row;
    }

    private static String getPath(FileItem fileItem) {
        return TextUtils.isEmpty(fileItem.getFileHttpPath()) ? fileItem.getFileLocalPath() : fileItem.getFileHttpPath();
    }

    private static String noSuffix(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    private CopyOnWriteArrayList<PathConnection> getList(int fileBrowserType) {
        return fileBrowserType == HiDefine.FILEBROESER_TYPE_DV ? mDVList : mPhotoList;
    }

    /**
     * Selects or clears every file row and returns how many are selected. In download mode
     * (operType 3) files already on the phone are never selected.
     */
    public int setSelectStatusAll(int fileBrowserType, boolean bSelect, int operType) {
        int count = 0;
        for (PathConnection row : getList(fileBrowserType)) {
            if (row.getViewType() != VIEW_TYPE_FILE) {
                continue;
            }
            boolean select = bSelect && !(operType == HiDefine.TYPE_DOWNLOAD && row.getFileItem().exists());
            row.setbSelect(select);
            if (select) {
                count++;
            }
        }
        return count;
    }

    /**
     * The selected files (all files with bAll) in list order. listID, when given, gets each
     * row's id at the same index. bDelete marks files about to be deleted: their thumbnails are
     * dropped at once.
     */
    public ArrayList<FileItem> getSelectPath(int fileBrowserType, boolean bAll, boolean bDelete, ArrayList<Integer> listID) {
        ArrayList<FileItem> fileItems = new ArrayList<>();
        CopyOnWriteArrayList<PathConnection> list = getList(fileBrowserType);
        for (int i = 0; i < list.size(); i++) {
            PathConnection row = list.get(i);
            if (row.getViewType() != VIEW_TYPE_FILE || !(bAll || row.isbSelect())) {
                continue;
            }
            fileItems.add(row.getFileItem());
            if (listID != null) {
                listID.add((int) row.getnPathID());
            }
            if (bDelete && mListener != null) {
                mListener.onRemoveBitmap(i);
            }
        }
        return fileItems;
    }

    /**
     * The camera file of one long-pressed row, with its id added to listID.
     */
    public ArrayList<FileItem> getDeleteItem(int pos, ArrayList<Integer> listID) {
        ArrayList<FileItem> fileItems = new ArrayList<>();
        PathConnection row = mDVList.get(pos);
        fileItems.add(row.getFileItem());
        listID.add((int) row.getnPathID());
        return fileItems;
    }

    public void deleteDVFileList(int pathID) {
        for (int i = 0; i < mDVList.size(); i++) {
            if (mDVList.get(i).getnPathID() == pathID) {
                removeRow(mDVList, i);
                return;
            }
        }
    }

    public void deleteDVFileList(String httpPath) {
        removeByPath(mDVList, httpPath);
    }

    public void deletePhotoFileList(String localPath) {
        removeByPath(mPhotoList, localPath);
    }

    private void removeByPath(CopyOnWriteArrayList<PathConnection> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            PathConnection row = list.get(i);
            if (row.getViewType() == VIEW_TYPE_FILE && path.equals(getPath(row.getFileItem()))) {
                removeRow(list, i);
                return;
            }
        }
    }

    /**
     * Removes a file row, and its day title when no file of that day is left.
     */
    private void removeRow(CopyOnWriteArrayList<PathConnection> list, int pos) {
        if (mListener != null) {
            mListener.onRemoveBitmap(pos);
        }
        list.remove(pos);
        boolean titleAbove = pos > 0 && list.get(pos - 1).getViewType() == VIEW_TYPE_TITLE;
        boolean fileBelow = pos < list.size() && list.get(pos).getViewType() == VIEW_TYPE_FILE;
        if (titleAbove && !fileBelow) {
            list.remove(pos - 1);
        }
    }

    /**
     * Deletes the selected phone files, with the thumbnail beside each, and their rows.
     */
    public void deleteSelectFile(int fileBrowserType) {
        CopyOnWriteArrayList<PathConnection> list = getList(fileBrowserType);
        for (int i = list.size() - 1; i >= 0; i--) {
            PathConnection row = list.get(i);
            if (row.getViewType() != VIEW_TYPE_FILE || !row.isbSelect()) {
                continue;
            }
            String path = getPath(row.getFileItem());
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                LogHelper.d(TAG, path + " delete failed");
            }
            new File(noSuffix(path) + HiDefine.FILE_SUFFIX_THM).delete();
            removeRow(list, i);
            i = Math.min(i, list.size());
        }
    }

    /**
     * Reads the list again from the device on a new thread and posts what to the album with obj
     * TRUE when the files differ from the rows it shows, FALSE when they are the same (a card
     * that has just mounted may still answer with no files). Nothing is posted once the album
     * has called exit().
     */
    public void refresh(final int what, final String cameraTag, final String fileTypeTag, final String storageTag) {
        bExit = false;
        final CopyOnWriteArrayList<PathConnection> shown = mDVList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashSet<String> oldPaths = new HashSet<>();
                for (PathConnection row : shown) {
                    if (row.getViewType() == VIEW_TYPE_FILE) {
                        oldPaths.add(getPath(row.getFileItem()));
                    }
                }
                HashSet<String> newPaths = new HashSet<>();
                for (FileItem fileItem : loadFileItems(HiDefine.FILEBROESER_TYPE_DV, cameraTag, fileTypeTag, storageTag, 2)) {
                    newPaths.add(getPath(fileItem));
                }
                LogHelper.d(TAG, "refresh " + what + " files " + oldPaths.size() + " -> " + newPaths.size());
                if (mHandler != null && !bExit) {
                    mHandler.obtainMessage(what, !oldPaths.equals(newPaths)).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Time and size of a camera file: "create" as yyyy/MM/dd HH:mm:ss and "size" in bytes, as the
     * device reports them.
     */
    public void getFileInfo(String path, Map<String, String> info) {
        FileItem fileItem = new FileItem();
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfo(GlobalData.CAMERA_DEVICE.ip, path, fileItem);
        info.put("create", fileItem.getStartTime());
        info.put("size", String.valueOf(fileItem.getFileSize()));
    }

    /**
     * Thumbnails of the camera on ssid are deleted, as when its card was taken out.
     */
    public void clearDownloadCache(String ssid) {
        if (ssid != null) {
            deleteCache(LocalPathProvider.getCacheDir(ssid));
        }
        if (mListener != null) {
            mListener.onRemoveAllBitmap();
        }
    }

    /**
     * Deletes the thumbnails of every camera.
     */
    public static void clearDownloadCache() {
        deleteCache(LocalPathProvider.getCacheDir(null));
    }

    private static void deleteCache(File dir) {
        if (dir != null && dir.exists()) {
            FileOper.deleteDirectory(dir.getAbsolutePath());
        }
    }

    /**
     * The album stops: a refresh still reading the device posts nothing.
     */
    public void exit() {
        bExit = true;
    }
}
