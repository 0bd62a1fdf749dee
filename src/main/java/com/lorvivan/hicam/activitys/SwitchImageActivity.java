/*
 * Shows a full-screen viewer that pages through a list of camera files, either local or on an HTTP
 * server, and keeps three decoded bitmaps for the previous, current and next entries, rotating
 * them as the user swipes. SwitchImageView reports page turns and taps through Pagehandler and
 * onClickHandle. A page turn shifts the bitmaps and their per-slot flags, refills the emptied
 * neighbour, and, when the current entry shows only a thumbnail, downloads the full file on a
 * worker thread whose progress comes back through downloadProgress. A popup menu offers file info,
 * delete, download and share; the delete and download dialogs answer through onActivityResult, and
 * each deletion removes its entry from mAllURIs and allFileItem together and is handed back to the
 * caller by setReturnForResult. A broadcast receiver closes the viewer or jumps to the preview
 * screen on camera state events.
 */
package com.lorvivan.hicam.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.receiver.WifiDisconnectReceiver;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.SwitchImageView;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.selnelor.cameralib.file.FileProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Slot index 0 is the previous entry, 1 the current one and 2 the next one in both bVideoOrJPG and
 * bDecodeSuccess, matching the nIdex argument given to decodeSampledBitmapFromResource by every
 * caller.
 */
public class SwitchImageActivity extends Activity {

    private static final String TAG = "SwitchImageActivity";

    private static final int NEED_SELECT_DMR = 2;

    private Button del;

    private Button share;

    /**
     * Bitmap of the entry at CurFileIndex; NextpPage and BackPage move it into a neighbour slot
     * instead of recycling it.
     */
    private Bitmap CurBitmap = null;

    /**
     * Holds the current bitmap that a finished download replaced; it is recycled only at the next
     * download finish or in onDestroy, not at the moment it is replaced.
     */
    private Bitmap lastDownloadBitmap = null;

    private Bitmap NextBitmap = null;

    /**
     * True in a slot when the device protocol says that slot's file is not a photo; slot 1 decides
     * whether the play button is shown after a download.
     */
    private boolean[] bVideoOrJPG = new boolean[3];

    private Bitmap BackBitmap = null;

    private ImageView imgPlay = null;

    private PopupWindow preViewMenuWin;

    private View vTopView;
    private LinearLayout lineDownload;
    private LinearLayout lineShare;
    private LinearLayout lineDelete;
    private LinearLayout lineFileInfo;

    private LinearLayout lineTranscode;
    private LinearLayout lineClipShare;
    private LinearLayout lineSaveToSD;

    /**
     * Parallel to allFileItem: position i in both lists describes the same file, so deletions must
     * remove from both at the same index.
     */
    private ArrayList<String> mAllURIs = null;

    private String mCurrentURI;
    private ArrayList<FileItem> allFileItem = null;
    /**
     * Position of the shown entry in mAllURIs; set to -1 once the last entry has been deleted.
     */
    private int CurFileIndex = -1;
    /**
     * Entry count taken from the "PathNum" extra and decremented per deletion; the neighbour
     * lookups wrap by this value, not by mAllURIs.size(), so the two must agree.
     */
    private int nPathListlen = -1;
    /**
     * Set once a deletion has gone through; setReturnForResult then reports isDeletefile and the
     * removed paths.
     */
    private boolean bEditFile = false;
    /**
     * URIs removed by deletions in this session, created on the first delete and returned to the
     * caller as "imgPath".
     */
    private ArrayList<String> strFileList = null;

    private DisplayMetrics mDispalyMetrix;

    /**
     * True while downLoadImg runs; it blocks BackPage and NextpPage, makes back-key handling
     * cancel the download, and clearing it stops the read loop after the current chunk.
     */
    private boolean bDownload = false;

    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int DOWNLOAD_FINISH = 3;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private WifiDisconnectReceiver mWifiDisReceiver;

    /**
     * False in a slot when only a thumbnail, a placeholder, or (on a HimDvr device) a small file
     * could be shown; a false current slot makes Pagehandler start a download.
     */
    private boolean[] bDecodeSuccess = new boolean[3];
    /**
     * Minimum bitmap width in density-independent units; it is multiplied by the screen density,
     * so 320 becomes 640 pixels at density 2.
     */
    private static final int MIN_WIDTH = 320;

    private String nextMediaPath;
    private String preMediaPath;

    private FileProcessor mFileProcessor = new FileProcessor();
    private FileProcessor.FileDownload mDownloadFile = new FileProcessor.FileDownload();
    private FileProcessor.FileDelete mDeleteFile = new FileProcessor.FileDelete();

    private int mToolbarHeight = 0;
    private int mToolbarWidth = 0;
    private String mStrSSID;

    /**
     * Decided from the first item only: an empty HTTP path there makes the whole list be treated
     * as local files.
     */
    private boolean isLocalImg = false;

    /**
     * Runs after the user confirms a delete. When the item reports that it exists and has a local
     * path, that file is deleted directly (finishing the viewer on success) and StartHandleProcess
     * drops the entry; otherwise the item is passed to the delete dialog, whose outcome arrives in
     * onActivityResult with dlgType 4.
     */
    private Handler DeleteHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            LogHelper.d(TAG, "\u5220\u9664 DeleteHandle");
            FileItem fileItem = allFileItem.get(CurFileIndex);
            if (fileItem == null) {
                LogHelper.e(TAG, "\u5220\u9664\u5931\u8d25 fileItem == null");
                return;
            }
            // The list of removed URIs is created lazily, on the first deletion.
            if (null == strFileList) {
                strFileList = new ArrayList<String>();
                if (null == strFileList) {
                    LogHelper.e(TAG, "\u5220\u9664 strFileList == null ");
                    return;
                }
            }
            if (fileItem.exists()) {
                if (!TextUtils.isEmpty(fileItem.getFileLocalPath())) {
                    File destFile = new File(fileItem.getFileLocalPath());
                    if (destFile.delete()) {
                        LogHelper.d(TAG, "\u5220\u9664\u6210\u529f " + destFile.getAbsolutePath());
                        finish();
                    } else {
                        LogHelper.e(TAG, "\u5220\u9664\u5931\u8d25 " + destFile.getAbsolutePath());
                    }
                }
                bEditFile = true;
                StartHandleProcess.sendEmptyMessage(0);
            } else {
                LogHelper.e(TAG, "\u5220\u9664\u5931\u8d25\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728");
                ArrayList<FileItem> list = new ArrayList<FileItem>();
                list.add(fileItem);
                mDeleteFile.startDeleteDlg(list, null, SwitchImageActivity.this);
            }
        }
    };

    /**
     * Removes the current entry from both lists after a successful delete, records its URI for the
     * result, and promotes the next bitmap into the current slot; an empty list ends the viewer.
     */
    private Handler StartHandleProcess = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (null == strFileList)
                return;

            LogHelper.d(TAG, mAllURIs.get(CurFileIndex));
            strFileList.add(mAllURIs.get(CurFileIndex));
            mAllURIs.remove(CurFileIndex);
            allFileItem.remove(CurFileIndex);
            nPathListlen--;

            // Wraps when the deleted entry was last: with 3 entries and index 2 deleted,
            // nPathListlen becomes 2 and 2 > 1, so the index goes to 0; deleting the only entry
            // leaves 0 entries and index -1.
            if (CurFileIndex > (nPathListlen - 1)) {
                if (nPathListlen > 0) {

                    CurFileIndex = 0;
                    LogHelper.d(TAG, "CurFileIndex=" + CurFileIndex);
                } else {
                    CurFileIndex = -1;
                    LogHelper.d(TAG, "CurFileIndex=" + CurFileIndex);
                }
            }
            if (CurBitmap != null) {
                CurBitmap.recycle();
                CurBitmap = null;
            }

            bEditFile = true;
            if (CurFileIndex >= 0) {
                // After removal the entry that was next now sits at CurFileIndex, so the next
                // bitmap, its path and both slot flags move into the current slot, and the new
                // neighbour is decoded afterwards.
                CurBitmap = NextBitmap;
                mCurrentURI = nextMediaPath;
                bVideoOrJPG[1] = bVideoOrJPG[2];
                bDecodeSuccess[1] = bDecodeSuccess[2];

                NextBitmap = decodeSampledBitmapFromResource(getNextPathName(), 2, getNextPathTHM());
                nextMediaPath = getNextPathName();
                if (CurBitmap != null) {
                    switchImageView.setImageBitmap(CurBitmap, NextBitmap, BackBitmap, bVideoOrJPG[1], true);
                }
                setTitlieStr(CurFileIndex);
            } else {
                // Nothing is left to show, so the deleted paths are handed back before closing.
                setReturnForResult();
                finish();
            }

            ToastManager.displayToast(SwitchImageActivity.this, R.string.delete_finish2);
        }
    };

    /**
     * Tap messages from SwitchImageView: 1 toggles the toolbar, 2 is a long press with no action,
     * 3 hides the toolbar when it times out, but not while the file menu popup is open.
     */
    private Handler onClickHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                 OnSingleClick();
                }
                break;
                case 2:
                    OnLongClick();
                    break;
                case 3:
                    synchronized (toolbarLock) {
                        if (toolbarWindow.isShowing()) {
                            if (!preViewMenuWin.isShowing()) {
                                vTopView.setVisibility(View.INVISIBLE);
                                toolbarWindow.dismiss();
                                switchImageView.shutHidetoolbarTime();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Guards the check-then-show and check-then-dismiss of toolbarWindow so OnSingleClick,
     * showToolBar and the hide message do not interleave.
     */
    private final Object toolbarLock = new Object();
    /**
     * Posted with a 10 second delay by onRestoreInstanceState when the toolbar was showing before
     * the state was saved.
     */
    Runnable runShowToolbar = new Runnable() {
        @Override
        public void run() {
            showToolBar();
        }
    };

    /**
     * Posted together with runShowToolbar when the file menu was also open before the state was
     * saved.
     */
    Runnable runMenu = new Runnable() {
        @Override
        public void run() {
            showMenu();
        }
    };

    private void OnLongClick() {
    }

    /**
     * Hides the toolbar and stops its auto-hide timer when it is showing; otherwise falls through
     * to showToolBar outside the lock.
     */
    private void OnSingleClick() {
        synchronized (toolbarLock) {
            LogHelper.d(TAG, " title123 toolbarWindow.isShowing() " + toolbarWindow.isShowing());
            if (toolbarWindow.isShowing()) {
                vTopView.setVisibility(View.INVISIBLE);
                toolbarWindow.dismiss();
                switchImageView.shutHidetoolbarTime();
                return;
            }
        }
        showToolBar();
    }

    /**
     * Page messages: 1 and 2 rotate the three bitmap slots, and 3 refills the emptied neighbour
     * and fetches the full image when the current slot holds only a thumbnail.
     */
    private Handler Pagehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    BackPage();
                    break;
                case 2:
                    NextpPage();
                    break;
                case 3:
                    LogHelper.d(TAG, "Pagehandler HiDefine.DOWNLOAD");
                    // Only one slot is refilled per message: BackPage leaves BackBitmap null and
                    // NextpPage leaves NextBitmap null, so the first null neighbour is the one
                    // that was just vacated.
                    if (BackBitmap == null) {
                        BackBitmap = decodeSampledBitmapFromResource(getBackPathName(), 0, getBackPathTHM());
                        preMediaPath = getBackPathName();
                        switchImageView.updateImageBack(BackBitmap);
                    } else if (NextBitmap == null) {
                        NextBitmap = decodeSampledBitmapFromResource(getNextPathName(), 2, getNextPathTHM());
                        nextMediaPath = getNextPathName();
                        switchImageView.updateImageNext(NextBitmap);
                    }

                    if (!bDecodeSuccess[1]) {
                        // A deleted-out list or an out-of-range index leaves nothing to download.
                        if (CurFileIndex == -1 || mAllURIs == null || CurFileIndex >= nPathListlen) {
                            LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);
                            return;
                        }
                        // Set before the thread starts so paging is blocked from this point, not
                        // only once the download has begun.
                        bDownload = true;

                        new Thread() {
                            public void run() {
                                String tmpImgPath;
                                String srcImagePath = mAllURIs.get(CurFileIndex);

                                // For a non-photo entry the thumbnail path is fetched instead of
                                // the media file itself.
                                if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(srcImagePath)) {
                                    tmpImgPath = allFileItem.get(CurFileIndex).getThmPath();
                                }else {
                                    tmpImgPath = srcImagePath;
                                }

                                downLoadImg(tmpImgPath);
                            }
                        }.start();
                    } else {
                        LogHelper.d(TAG, " bDecodeSuccess[1] " + bDecodeSuccess[1]);
                        switchImageView.updateImageBitmap(null);
                    }
                    break;
            }
        }
    };
    private ImageView ivModeMenu;
    private LinearLayout layout_ibsetting;
    private TextView relTopTitle;
    private SwitchImageView switchImageView;
    private PopupWindow toolbarWindow;

    /**
     * Runs on the main thread and receives the worker's progress; DOWNLOAD_PROGRESS carries the
     * percentage in arg1.
     */
    private Handler downloadProgress = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:
                    tvProgress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_PROGRESS:
                    int progress = msg.arg1;
                    tvProgress.setText(progress + "%");

                    break;
                case DOWNLOAD_FINISH:
                    tvProgress.setText("");
                    tvProgress.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // The play button is shown again for a video, since the current slot is a
                    // non-photo.
                    if (bVideoOrJPG[1]) {
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                    bDownload = false;
                    if (lastDownloadBitmap != null) {
                        lastDownloadBitmap.recycle();
                    }
                    lastDownloadBitmap = CurBitmap;
                    // Re-decodes the current entry now that getImagePath can find the downloaded
                    // copy in the cache, and swaps it into the view; a cancelled or failed
                    // download decodes the same fallback as before.
                    if (CurFileIndex != -1) {
                        mCurrentURI = mAllURIs.get(CurFileIndex);
                        CurBitmap = decodeSampledBitmapFromResource(mAllURIs.get(CurFileIndex), 1, allFileItem
                                .get(CurFileIndex).getThmPath());
                        switchImageView.updateImageBitmap(CurBitmap);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The file list comes from shared global data filled by the screen that opened this one;
        // without it there is nothing to show.
        allFileItem = GlobalData.getArrayPathlist();
        if (allFileItem == null) {
            finish();
            LogHelper.d(TAG, "mAllURIs == null");
            return;
        }
        if (TextUtils.isEmpty(allFileItem.get(0).getFileHttpPath())) {
            isLocalImg = true;
        }
        // Built in the same order as allFileItem so that one index serves both lists.
        mAllURIs = new ArrayList<String>();
        for (FileItem item : allFileItem) {
            // For local files the original is preferred, then the transcoded copy. An item with
            // neither file on disk keeps its original path, so indices match allFileItem.
            if (isLocalImg) {
                if(new File(item.getFileLocalPath()).exists()){
                    mAllURIs.add(item.getFileLocalPath());
                }else if(new File(item.getTranscodePath()).exists()){
                    mAllURIs.add(item.getTranscodePath());
                }else {
                    mAllURIs.add(item.getFileLocalPath());
                }
            } else {
                mAllURIs.add(item.getFileHttpPath());
            }
        }

        // The layout must be set before findView looks up its views, and findView must run before
        // initValut, because setTitlieStr writes into relTopTitle.
        setContentView(R.layout.image_lookover);

        findView();
        initValut();


        // Reads the same extras as initValut; CurFileIndex and nPathListlen must be set before the
        // neighbour lookups below.
        Intent intent = getIntent();
        CurFileIndex = intent.getIntExtra("CurIndex", 0);
        nPathListlen = intent.getIntExtra("PathNum", 0);
        mStrSSID = intent.getStringExtra("wifiSSID");
        // Decoding writes bVideoOrJPG and bDecodeSuccess at the given slot, so each neighbour gets
        // its own flags; decoding also needs mDispalyMetrix, which findView sets.
        NextBitmap = decodeSampledBitmapFromResource(getNextPathName(), 2, getNextPathTHM());
        nextMediaPath = getNextPathName();
        BackBitmap = decodeSampledBitmapFromResource(getBackPathName(), 0, getBackPathTHM());
        preMediaPath = getBackPathName();

        mCurrentURI = mAllURIs.get(CurFileIndex);
        CurBitmap = decodeSampledBitmapFromResource(mCurrentURI, 1, allFileItem.get(CurFileIndex).getThmPath());


        // The more-options button is made visible only when the current entry is not an HTTP URI.
        if (!mCurrentURI.startsWith("http")) {
            layout_ibsetting.setVisibility(View.VISIBLE);
        }

        switchImageView.setImageBitmap(CurBitmap, NextBitmap, BackBitmap, bVideoOrJPG[1], false);
        switchImageView.setPageChange(Pagehandler, onClickHandle);


        // Local files have nothing to download, so that menu entry is hidden and the Wi-Fi
        // disconnect receiver is dropped; remote files cannot be shared from here, so share is
        // hidden instead.
        if (CurFileIndex != -1) {
            if(isLocalImg){
                lineDownload.setVisibility(View.GONE);
                if (mWifiDisReceiver != null) {
                    mWifiDisReceiver.release();
                    unregisterReceiver(mWifiDisReceiver);
                    mWifiDisReceiver = null;
                }
            }else {
                lineShare.setVisibility(View.GONE);
            }
        }

        lineFileInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preViewMenuWin.dismiss();
                // Both branches pass the current URI to the file info dialog.
                String fileInfoPath = isLocalImg?mAllURIs.get(CurFileIndex): mAllURIs.get(CurFileIndex);
                FileProcessor.FileInfo.fileInfoDialog(SwitchImageActivity.this, fileInfoPath);
            }
        });

        lineDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preViewMenuWin.dismiss();
                // The confirmation answer comes back through onActivityResult with dlgType 3,
                // which leads to DeleteHandle.
                mDeleteFile.confirmDeletefile(SwitchImageActivity.this);
            }
        });

        lineDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the current entry is downloaded; the chosen option returns through
                // onActivityResult with dlgType 5.
                ArrayList<FileItem> dowloadList = new ArrayList<FileItem>();
                dowloadList.add(allFileItem.get(CurFileIndex));
                mDownloadFile.downloadExceptionDlg(dowloadList, mStrSSID, SwitchImageActivity.this);
                preViewMenuWin.dismiss();
            }
        });

        lineShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Releasing and unregistering here, and nulling the field, stops the receiver
                // before sharing starts and makes onStop skip it.
                if (mWifiDisReceiver != null) {
                    mWifiDisReceiver.release();
                    unregisterReceiver(mWifiDisReceiver);
                    mWifiDisReceiver = null;
                }

                ArrayList<String> shareList = new ArrayList<String>();
                shareList.add(mAllURIs.get(CurFileIndex));
                FileProcessor.FileShare.shareImg(SwitchImageActivity.this, shareList);
                preViewMenuWin.dismiss();
            }
        });

        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first back press during a download only cancels the download; a second one
                // leaves.
                if (undoDownloadTask()) {
                    return;
                }
                setReturnForResult();
                finish();
            }
        });

        layout_ibsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPlayVideoActivity();
            }
        });
    }

    /**
     * Reads the start position, entry count and Wi-Fi SSID from the launching intent and sets the
     * title for the start entry.
     */
    private void initValut() {
        Intent intent = getIntent();
        CurFileIndex = intent.getIntExtra("CurIndex", 0);
        nPathListlen = intent.getIntExtra("PathNum", 0);
        mStrSSID = intent.getStringExtra("wifiSSID");
        setTitlieStr(CurFileIndex);
    }

    /**
     * The Wi-Fi receiver is registered only for local files, while the device message receiver is
     * registered on every start; onStop unregisters whichever is non-null, so each start and stop
     * pair matches.
     */
    @Override
    protected void onStart() {
        if (CurFileIndex != -1 && isLocalImg) {
            mWifiDisReceiver = new WifiDisconnectReceiver(SwitchImageActivity.this);
            IntentFilter mFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mWifiDisReceiver, mFilter);
        }
        mMsgReceiver = new MessageReceiver();
       registerReceiver(mMsgReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWriteFile.write("SwitchImageActivity", "\u8fdb\u5165\u67e5\u770b\u7167\u7247\u754c\u9762 " + mCurrentURI, "logOperTrack.txt");
        // The delayed single-click message toggles the toolbar, which shows it when the viewer
        // opens with it hidden.
        onClickHandle.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    protected void onStop() {
        if (mWifiDisReceiver != null) {
            mWifiDisReceiver.release();
            unregisterReceiver(mWifiDisReceiver);
            mWifiDisReceiver = null;
        }

        if(mMsgReceiver != null) {
            unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }
        super.onStop();
    }

    /**
     * Wraps past the end: with 5 entries, index 4 gives entry 0 and index 2 gives entry 3; with
     * fewer than 2 entries it returns null, so no neighbour is decoded.
     */
    private String getNextPathName() {
        if (nPathListlen <= 1)
            return null;
        if (CurFileIndex >= nPathListlen - 1) {
            return mAllURIs.get(0);
        }

        return mAllURIs.get(CurFileIndex + 1);

    }

    /**
     * Uses the same wrapping as getNextPathName and returns the neighbour URI itself as the
     * thumbnail source.
     */
    private String getNextPathTHM() {

        if (nPathListlen <= 1)
            return null;
        String strTHMIamge;
        if (CurFileIndex >= nPathListlen - 1) {
            strTHMIamge = mAllURIs.get(0);
        } else {
            strTHMIamge = mAllURIs.get(CurFileIndex + 1);
        }
        LogHelper.d(TAG, "strTHMIamge = " + strTHMIamge);
        return strTHMIamge;
    }


    /**
     * Wraps past the start: with 5 entries, index 0 gives entry 4; with fewer than 2 entries it
     * returns null.
     */
    private String getBackPathName() {
        if (nPathListlen <= 1)
            return null;

        if (CurFileIndex == 0) {
            return mAllURIs.get(nPathListlen - 1);
        }
        return mAllURIs.get(CurFileIndex - 1);

    }

    /**
     * Same wrapping as getBackPathName; the neighbour URI doubles as its thumbnail source.
     */
    private String getBackPathTHM() {
        if (nPathListlen <= 1)
            return null;

        if (CurFileIndex == 0) {
            return mAllURIs.get(nPathListlen - 1);
        }
        return mAllURIs.get(CurFileIndex - 1);

    }

    /**
     * Turns one page back: the current bitmap becomes next, the previous one becomes current, and
     * the previous slot is emptied for Pagehandler case 3 to refill. Ignored while a download runs
     * or when only one entry exists.
     */
    private void BackPage() {

        if (bDownload) {
            return;
        }
        if (nPathListlen == 1) {
            return;
        }
        CurFileIndex--;
        LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);
        if (CurFileIndex < 0) {
            CurFileIndex = nPathListlen - 1;
            LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);
        }

        // The old next bitmap leaves all three slots, so it is recycled before the slot is
        // overwritten.
        if (NextBitmap != null) {
            NextBitmap.recycle();
        }

        NextBitmap = CurBitmap;
        nextMediaPath = mCurrentURI;
        // Slot flags move with their bitmaps so that each index keeps describing the same file.
        bVideoOrJPG[2] = bVideoOrJPG[1];
        bDecodeSuccess[2] = bDecodeSuccess[1];
        CurBitmap = BackBitmap;
        mCurrentURI = preMediaPath;
        bVideoOrJPG[1] = bVideoOrJPG[0];
        bDecodeSuccess[1] = bDecodeSuccess[0];

        BackBitmap = null;
        preMediaPath = null;
        switchImageView.setImageBitmap(CurBitmap, NextBitmap, null, bVideoOrJPG[1], true);
        setTitlieStr(CurFileIndex);
    }

    /**
     * Turns one page forward, the mirror of BackPage: current becomes previous, next becomes
     * current, and the next slot is emptied for Pagehandler case 3.
     */
    private void NextpPage() {

        if (bDownload) {
            return;
        }
        if (nPathListlen == 1) {
            return;
        }

        CurFileIndex++;
        LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);
        // Wraps from the last entry to the first, for example index 4 of 5 becomes 0.
        if (CurFileIndex > (nPathListlen - 1)) {
            CurFileIndex = 0;
            LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);
        }

        if (BackBitmap != null) {
            BackBitmap.recycle();
        }

        BackBitmap = CurBitmap;
        preMediaPath = mCurrentURI;

        bVideoOrJPG[0] = bVideoOrJPG[1];
        bDecodeSuccess[0] = bDecodeSuccess[1];

        CurBitmap = NextBitmap;
        mCurrentURI = nextMediaPath;
        bVideoOrJPG[1] = bVideoOrJPG[2];
        bDecodeSuccess[1] = bDecodeSuccess[2];

        NextBitmap = null;
        nextMediaPath = null;

        switchImageView.setImageBitmap(CurBitmap, null, BackBitmap, bVideoOrJPG[1], true);
        setTitlieStr(CurFileIndex);
    }


    /**
     * Title is the text after the last slash plus a 1-based position, e.g. "/sd/DCIM/A001.JPG" at
     * index 2 of 5 shows "A001.JPG(3/5)".
     */
    private void setTitlieStr(int nIndex) {

        String strImageName = mAllURIs.get(nIndex).substring(mAllURIs.get(nIndex).lastIndexOf("/") + 1,
                mAllURIs.get(nIndex).length())
                + "(" + (nIndex + 1) + "/" + mAllURIs.size() + ")";
        relTopTitle.setText(strImageName);

    }

    /**
     * Returns the path unchanged when that file exists on disk; otherwise maps it to the external
     * cache directory as <cache>/<SSID>/<key>, where the key comes from the device protocol's
     * pathToKey. Returns null for an empty path or when GlobalData.localDataPath is null.
     */
    private String getImagePath(String srcImagePath) {
        if (TextUtils.isEmpty(srcImagePath)) {
            return null;
        }
        if (new File(srcImagePath).exists()) {
            return srcImagePath;
        } else {
            String imageName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().pathToKey(srcImagePath);
            if (GlobalData.localDataPath == null) {
                return null;
            }
            String imageDir = getExternalCacheDir().getAbsolutePath();
            LogHelper.d(TAG, " imageDir " + imageDir);
            File file = new File(imageDir);
            // Only the cache directory itself is created here; a failed mkdirs is logged and the
            // path is still returned.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LogHelper.d(TAG, file.getAbsolutePath() + " mkdirs() failed");
                }
            }
            imageDir = imageDir + File.separator + mStrSSID + File.separator + imageName;
            return imageDir;
        }
    }

    /**
     * Decodes the file for slot nIdex, trying in turn the full photo, its thumbnail, a frame from
     * the video, and a built-in image, and sets that slot's bVideoOrJPG and bDecodeSuccess as it
     * goes. Narrow results are scaled up to the minimum width.
     */
    private Bitmap decodeSampledBitmapFromResource(String strFile, int nIdex, String strTHM) {

        LogHelper.d(TAG, "decodeSampledBitmapFromResource");

        if (strFile == null) {
            return null;
        }

        // Classifies the original path, before it is mapped to a cache path.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strFile)) {
            bVideoOrJPG[nIdex] = true;
        } else {
            bVideoOrJPG[nIdex] = false;
        }

        // The original path is kept because the video-frame branch below tests it against the
        // device download path.
        String srcFile = strFile;
        strFile = getImagePath(strFile);

        if (strFile == null) {
            return null;
        }

        LogHelper.d(TAG, "strFile = " + strFile);

        Bitmap bitmap = null;
        long length = 0;

        // Only photos are decoded in full; non-photos go straight to the thumbnail branch.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strFile)) {
            try {
                File destFile = new File(strFile);
                if (destFile.exists()) {
                    length = destFile.length();
                    InputStream in = new BufferedInputStream(new FileInputStream(destFile));
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // Halves each side and uses 2 bytes per pixel: a 4000x3000 photo decodes to
                    // 2000x1500, about 6,000,000 bytes.
                    option.inSampleSize = 2;
                    option.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(in, null, option);
                    in.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Marked successful before knowing whether a bitmap was decoded; the fallback branch below
        // resets it.
        bDecodeSuccess[nIdex] = true;
        LogHelper.d(TAG, "bDecodeSuccess[nIdex] = true 3");

        // fall back to the thumbnail when the full image could not be decoded
        if (bitmap == null) {
            LogHelper.d(TAG, "thmImage = " + strTHM);
            // The thumbnail is resolved through getImagePath too, so a remote thumbnail is looked
            // up in the cache.
            strTHM = getImagePath(strTHM);
            if (TextUtils.isEmpty(strTHM)) {
                return null;
            }

            File file = new File(strTHM);
            // A thumbnail alone counts as a partial result unless a branch below sets the flag
            // back to true.
            bDecodeSuccess[nIdex] = false;
            if (file.exists()) {
                try {
                    InputStream in = new BufferedInputStream(new FileInputStream(file));
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    // An existing but undecodable thumbnail is replaced by the failure image.
                    if (bitmap == null) {
                        InputStream is = getResources().openRawResource(R.drawable.pic_fail_view_img);
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } else {
                        // A decoded thumbnail is enough for a non-photo, so no download is
                        // triggered for it; a photo shown only by its thumbnail keeps the flag
                        // false and gets downloaded.
                        if (!(GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strFile))
                        ) {
                            LogHelper.d(TAG, "bDecodeSuccess[nIdex] = true 1");
                            bDecodeSuccess[nIdex] = true;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a thumbnail file, a frame is pulled from a non-photo file unless its
                // original path contains the device download path.
                if (!(GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strFile))
                        && !srcFile.contains(GlobalData.CAMERA_DEVICE.getDownloadPath())
                ) {
                    bitmap = getVideoThumbnail(strFile, (int) (MIN_WIDTH * mDispalyMetrix.density),
                            (int) (MIN_WIDTH * mDispalyMetrix.density));
                    LogHelper.d(TAG, "bDecodeSuccess[nIdex] = true 2");
                    bDecodeSuccess[nIdex] = true;
                }

                // When no other source produced a bitmap, the default image is used.
                if (bitmap == null) {
                    try {
                        InputStream is = getResources().openRawResource(R.drawable.pic_default_view_img);
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // On a HimDvr device anything under 102400 bytes is treated as not fully decoded; length
        // stays 0 when no full photo was read, so every fallback result there is flagged too.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            if (length < 1024 * 100) {
                LogHelper.d(TAG, "\u56fe\u7247\u5927\u5c0f " + length);
                bDecodeSuccess[nIdex] = false;
            }
        }
        if (bitmap == null) {
            return null;
        }

        // Scales narrow bitmaps up to MIN_WIDTH times density with one factor on both axes,
        // preserving the aspect ratio: at density 2 a 400x300 bitmap becomes 640x480, a factor of
        // 1.6.
        if (bitmap.getWidth() < MIN_WIDTH * mDispalyMetrix.density) {

            try {
                Bitmap newBitmap = Bitmap.createBitmap((int) (MIN_WIDTH * mDispalyMetrix.density),
                        (int) (MIN_WIDTH * mDispalyMetrix.density) * bitmap.getHeight() / bitmap.getWidth(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postScale(((int) (MIN_WIDTH * mDispalyMetrix.density) * 1.0f) / bitmap.getWidth(),
                        ((int) (MIN_WIDTH * mDispalyMetrix.density) * 1.0f) / bitmap.getWidth());
                canvas.drawBitmap(bitmap, matrix, null);
                canvas.save();
                canvas.restore();
                // The source is recycled once drawn, so the caller receives only the new bitmap;
                // running out of memory here returns null.
                bitmap.recycle();
                return newBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return bitmap;
        }
    }

    /**
     * Takes a small frame from the video and crops and scales it to width by height, recycling the
     * intermediate frame; running out of memory returns null.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent kevent) {
        // Back during a download cancels it and consumes the key; otherwise the result is set
        // before the default handling closes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (undoDownloadTask()) {
                return true;
            }
            setReturnForResult();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (toolbarWindow.isShowing()) {
                showMenu();
            }
        }

        return super.onKeyDown(keyCode, kevent);
    }

    /**
     * Runs on a worker thread. Streams the URL into a ".tmp" file beside the cache path and
     * renames it into place only when the byte count matches the reported content length; every
     * path sends DOWNLOAD_FINISH so the main thread hides the progress and re-decodes.
     */
    private boolean downLoadImg(String urlStr) {
        LogHelper.d(TAG, " downLoadImg " + urlStr);
        String destPath = getImagePath(urlStr);
        if (destPath == null) {
            downloadProgress.sendEmptyMessage(DOWNLOAD_FINISH);
            return false;
        }
        String tmpPath = destPath + ".tmp";
        int length = 1024;
        File file = null;
        // DOWNLOAD_START makes the progress views visible before the connection is opened.
        Message msg = downloadProgress.obtainMessage();
        msg.what = DOWNLOAD_START;
        downloadProgress.sendMessage(msg);

        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        BufferedOutputStream bos = null;
        int totalReadedLen = 0;
        int totalLen = 0;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts of 15 and 16 seconds; a timeout lands in the catch and
            // leaves a short or missing temp file.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(16 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            in = new BufferedInputStream(conn.getInputStream());
            file = new File(tmpPath);
            FileOutputStream fis = new FileOutputStream(file);
            bos = new BufferedOutputStream(fis);
            byte[] buffer = new byte[length];
            totalLen = conn.getContentLength();
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
                totalReadedLen += len;
                msg = downloadProgress.obtainMessage();
                msg.what = DOWNLOAD_PROGRESS;
                // Percentage of the reported length, e.g. 51200 of 204800 bytes gives 25.
                msg.arg1 = (int) (totalReadedLen * 1.0f / totalLen * 100);
                downloadProgress.sendMessage(msg);
                // Cancellation set by undoDownloadTask is seen here after each chunk, so the file
                // ends short and is deleted below.
                if (!bDownload) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (bos != null) {
                    bos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        msg = downloadProgress.obtainMessage();
        msg.what = DOWNLOAD_FINISH;
        // No temp file was created, so there is nothing to keep or remove.
        if (file == null) {
            downloadProgress.sendMessage(msg);
            return false;
        }

        // A short read, a cancelled download, or an unknown length (-1) fails this check, and the
        // partial file is deleted.
        if (totalReadedLen == totalLen) {
            // getImagePath maps the same URL to the same cache path as destPath above.
            File destFile = new File(getImagePath(urlStr));
            if (file.renameTo(destFile)) {
                file.delete();
            } else {
                LogHelper.d(TAG, file.getAbsolutePath() + " renameTo failed");
            }
        } else {
            file.delete();
        }

        downloadProgress.sendMessage(msg);
        return true;
    }

    /**
     * Runs after onCreate and onStart, so the views exist; rebuilds both lists from the saved
     * items, reusing the isLocalImg value set in onCreate, and decodes all three slots again from
     * the saved index.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mStrSSID = savedInstanceState.getString("SSID");
        bEditFile = savedInstanceState.getBoolean("bEditFile");
        CurFileIndex = savedInstanceState.getInt("CurFileIndex");
        LogHelper.d(TAG, "CurFileIndex = " + CurFileIndex);

        if (bEditFile) {
            strFileList = savedInstanceState.getStringArrayList("strFileList");
        }
        allFileItem = savedInstanceState.getParcelableArrayList("strpathList");
        mAllURIs = new ArrayList<String>();
        for (FileItem item : allFileItem) {
            if (isLocalImg) {
                if(new File(item.getFileLocalPath()).exists()){
                    mAllURIs.add(item.getFileLocalPath());
                }else if(new File(item.getTranscodePath()).exists()){
                    mAllURIs.add(item.getTranscodePath());
                }else {
                    mAllURIs.add(item.getFileLocalPath());
                }
            } else {
                mAllURIs.add(item.getFileHttpPath());
            }
        }

        // The count and index must be restored before the neighbour lookups below, which wrap by
        // them.
        nPathListlen = savedInstanceState.getInt("nPathListlen");
        boolean bMenuIsShowing = savedInstanceState.getBoolean("menuIsShowing");
        boolean bTooBarIsShowing = savedInstanceState.getBoolean("toorbarIsShowing");

        NextBitmap = decodeSampledBitmapFromResource(getNextPathName(), 2, getNextPathTHM());
        nextMediaPath = getNextPathName();
        BackBitmap = decodeSampledBitmapFromResource(getBackPathName(), 0, getBackPathTHM());
        preMediaPath = getBackPathName();

        CurBitmap = decodeSampledBitmapFromResource(mAllURIs.get(CurFileIndex), 1,
                allFileItem.get(CurFileIndex).getThmPath());

        mCurrentURI = mAllURIs.get(CurFileIndex);
        // The more-options button is made visible when the current entry is local and the camera
        // IP differs from the default.
        if (!mCurrentURI.startsWith("http")
                && !GlobalData.CAMERA_DEVICE.ip.equals(GlobalData.DEFAULTE_IP)) {

            layout_ibsetting.setVisibility(View.VISIBLE);
        }
        switchImageView.setImageBitmap(CurBitmap, NextBitmap, BackBitmap, bVideoOrJPG[1], false);


        if (CurFileIndex != -1) {
            if (isLocalImg) {
                lineDownload.setVisibility(View.GONE);
            } else {
                lineShare.setVisibility(View.GONE);
            }
        }
        // The toolbar, and the menu if it was open, are shown again after a 10 second delay.
        if (bTooBarIsShowing) {
            Handler handlerRestore = new Handler();
            handlerRestore.postDelayed(runShowToolbar, 10000);
            if (bMenuIsShowing) {
                handlerRestore.postDelayed(runMenu, 10000);
            }
        }

        layout_ibsetting.setVisibility(View.VISIBLE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the keys read by onRestoreInstanceState, including the whole item list under
     * "strpathList" and which popups were open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("bEditFile", bEditFile);
        outState.putInt("CurFileIndex", CurFileIndex);
        outState.putStringArrayList("strFileList", strFileList);
        outState.putParcelableArrayList("strpathList", allFileItem);
        outState.putInt("nPathListlen", nPathListlen);
        outState.putBoolean("menuIsShowing", preViewMenuWin.isShowing());
        outState.putBoolean("toorbarIsShowing", toolbarWindow.isShowing());
        outState.putString("SSID", mStrSSID);
        if (mLoadingDialog != null) {
            outState.putBoolean("loadingDialogIsShow", mLoadingDialog.isShowing());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Drops the menu below the top view, offset right by screen width minus 113 dp and down by 40
     * dp: at 1080 px and density 3 that is 741 and 120 pixels.
     */
    private void showMenu() {
        preViewMenuWin.showAsDropDown(vTopView, mToolbarWidth, mToolbarHeight);
    }

    /**
     * Shows the toolbar popup and starts SwitchImageView's auto-hide timer, which later sends
     * message 3 to onClickHandle; a failure to show is logged and ignored.
     */
    private void showToolBar() {
        try {
            synchronized (toolbarLock) {
                LogHelper.d(TAG, " title123 toolbarWindow.isShowing() " + toolbarWindow.isShowing());

                if (!toolbarWindow.isShowing()) {
                    vTopView.setVisibility(View.VISIBLE);
                    toolbarWindow.showAsDropDown(vTopView);
                    switchImageView.openHidetoolbarTime();
                }
            }
        } catch (Exception e) {
            LogHelper.d(TAG, " title123 Exception " + e);
            e.printStackTrace();
        }
    }

    private View vBack = null;

    /**
     * Looks up the viewer views, builds the two popups, and sets mDispalyMetrix, which the decoder
     * and menu offsets rely on. The toolbar popup is 45 dp high and not focusable, while the menu
     * popup is focusable.
     */
    private void findView() {

        switchImageView = (SwitchImageView) findViewById(R.id.switch_image_view);
        imgPlay = (ImageView) findViewById(R.id.playVideo);
        tvProgress = (TextView) findViewById(R.id.ibprogress);
        progressBar = (ProgressBar) findViewById(R.id.ibPBarProgress);
        switchImageView.setPlayBtn(imgPlay);

        View menuView = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        preViewMenuWin = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        preViewMenuWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View toolbarView = View.inflate(getApplicationContext(), GlobalOem.oem.getLayoutId().title_layout(), null);
        mDispalyMetrix = getResources().getDisplayMetrics();
        toolbarWindow = new PopupWindow(toolbarView, WindowManager.LayoutParams.MATCH_PARENT,
                (int) (45 * mDispalyMetrix.density), false);

        toolbarWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        vBack = toolbarView.findViewById(R.id.backLayout);
        ivModeMenu = (ImageView) toolbarView.findViewById(R.id.ibsetting);
        layout_ibsetting = (LinearLayout)toolbarView.findViewById(R.id.layout_ibsetting);
        ivModeMenu.setImageResource(R.drawable.menu_icon_more);
        relTopTitle = (TextView) toolbarView.findViewById(R.id.title_content);

        vTopView = findViewById(R.id.topView);
        mToolbarHeight = (int) (40 * mDispalyMetrix.density);
        mToolbarWidth = mDispalyMetrix.widthPixels - (int) (113 * mDispalyMetrix.density);

        lineDownload = (LinearLayout) menuView.findViewById(R.id.ibdownload);
        lineShare = (LinearLayout) menuView.findViewById(R.id.ibshare);
        lineDelete = (LinearLayout) menuView.findViewById(R.id.ibdelete);
        lineFileInfo = (LinearLayout) menuView.findViewById(R.id.ibfileInfo);

        lineTranscode = (LinearLayout) menuView.findViewById(R.id.ibTranscode);
        lineClipShare = (LinearLayout) menuView.findViewById(R.id.ibClipShare);
        lineSaveToSD = (LinearLayout) menuView.findViewById(R.id.ibSave);

        // Transcode, clip-share and save entries are hidden for every file in this viewer.
        lineTranscode.setVisibility(View.GONE);
        lineClipShare.setVisibility(View.GONE);
        lineSaveToSD.setVisibility(View.GONE);
    }

    /**
     * Builds the result with dlgType 2 and, after deletions, the removed paths and their count:
     * two deletions give imgPathLen 2 and both URIs under "imgPath".
     */
    private void setReturnForResult() {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 2);
        if (bEditFile) {
            intent.putExtra("isDeletefile", true);
            if (strFileList != null) {

                intent.putExtra("imgPathLen", strFileList.size());
                intent.putStringArrayListExtra("imgPath", strFileList);

            } else {
                intent.putExtra("imgPathLen", 0);
            }
        } else {
            intent.putExtra("isDeletefile", false);
        }
        switchImageView.shutHidetoolbarTime();
        setResult(RESULT_OK, intent);
    }

    /**
     * Recycles all three slot bitmaps and the one held after the last download, and stops the
     * toolbar timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CurBitmap != null) {
            CurBitmap.recycle();
        }
        if (NextBitmap != null) {
            NextBitmap.recycle();
        }
        if (BackBitmap != null) {
            BackBitmap.recycle();
        }
        if (lastDownloadBitmap != null) {
            lastDownloadBitmap.recycle();
        }
        if (switchImageView != null) {
            switchImageView.shutHidetoolbarTime();
        }

        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Clearing bDownload hides the progress at once and makes the worker's loop stop at its next
     * chunk; the worker still sends DOWNLOAD_FINISH afterwards. Returns true when a download was
     * cancelled so the caller consumes the back action.
     */
    private boolean undoDownloadTask() {
        if (bDownload) {
            if (bVideoOrJPG[1]) {
                imgPlay.setVisibility(View.VISIBLE);
            }
            bDownload = false;
            progressBar.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the "dlgType" extra: 5 carries the chosen download option, 4 the outcome of
     * the delete dialog, and 3 the delete confirmation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "\u5220\u9664 onActivityResult");
        if (null == data) {
            LogHelper.e(TAG, "\u5220\u9664 data == null");
            return;
        }
        Bundle bundle = data.getExtras();
        if (null == bundle) {
            LogHelper.e(TAG, "\u5220\u9664 MarsBuddle == null");
            return;
        }
        int marsDialog = bundle.getInt("dlgType");
        switch (marsDialog) {
            case 5:
                processDownloadOption(bundle);
                break;
            case 4:
                boolean bDeleteSuccess = bundle.getBoolean("bDeleteSuccess");
                if (!bDeleteSuccess) {
                    ToastManager.displayToast(this, R.string.delete_finish_failed);
                } else {
                    // A successful delete goes through the same entry removal as a direct file
                    // delete.
                    StartHandleProcess.sendMessage(StartHandleProcess.obtainMessage());
                }
                break;
            case 3:
                processDeleteConfirm(bundle);
                break;

            default:
                break;
        }

    }

    private void processDownloadOption(Bundle bundle) {
        int nOption = bundle.getInt("Option");
        mDownloadFile.downloadFileDialg(this, mStrSSID, nOption);
    }

    /**
     * A missing "oprateType" counts as cancelled.
     */
    private void processDeleteConfirm(Bundle bundle) {
        boolean bConfirm = bundle.getBoolean("oprateType", false);
        LogHelper.d(TAG, "\u5220\u9664 processDeleteConfirm " + bConfirm);
        if (bConfirm) {
            Message msg = DeleteHandle.obtainMessage();
            DeleteHandle.sendMessage(msg);
        } else {
            LogHelper.e(TAG, "\u5220\u9664 bConfirm " + bConfirm);
        }
    }

    /**
     * Re-sends the three bitmaps for the new layout and recomputes the menu offsets; an open menu
     * is dismissed and shown again at the new offset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHelper.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        switchImageView.setImageBitmap(CurBitmap, NextBitmap, BackBitmap, bVideoOrJPG[1], false);
        mToolbarHeight = (int) (40 * mDispalyMetrix.density);
        mToolbarWidth = mDispalyMetrix.widthPixels - (int) (113 * mDispalyMetrix.density);
        if (preViewMenuWin.isShowing()) {
            preViewMenuWin.dismiss();
            preViewMenuWin.showAsDropDown(vTopView, mToolbarWidth, mToolbarHeight);
        }
    }

    private ProgressDialog mLoadingDialog;
    /**
     * Creates the dialog on first use and then shows or hides it; when shown it cannot be
     * cancelled, since setCancelable(false) is applied before show.
     */
    private void showLoadingDialog(boolean show) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this, R.style.ott_process_dialog);
            View loadingView = LayoutInflater.from(this).inflate(R.layout.common_layout_progress_dialog_fullscreen, null);
            mLoadingDialog.setView(loadingView);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setMessage(getResources().getString(R.string.push_waiting));
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }

        if(show) {
            if(!mLoadingDialog.isShowing()) {
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        } else {
            if(mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Passes the video player every URI ending in upper-case ".LRV" or ".MP4", starting at the
     * current one: for [a.JPG, b.MP4, c.LRV] with c.LRV current it sends [b.MP4, c.LRV] and start
     * 1, and -1 when the current URI is not in that list.
     */
    private void toPlayVideoActivity() {
        ArrayList<String> uriVideo = new ArrayList<String>();
        for (int i = 0; i < mAllURIs.size(); i++) {
            String uri = mAllURIs.get(i);
            if (uri.endsWith(".LRV") || uri.endsWith(".MP4")) {
                uriVideo.add(uri);
            }
        }
        LogHelper.d(TAG, "All URI num = " + uriVideo.size());
        LogHelper.d(TAG, "Current URI = " + mCurrentURI);
        LogHelper.d(TAG, "current URI index = " + uriVideo.indexOf(mCurrentURI));
        Intent intent = new Intent(SwitchImageActivity.this, VideoControlActivity.class);
        intent.putExtra("start", uriVideo.indexOf(mCurrentURI));
        intent.putStringArrayListExtra("list", uriVideo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles device state broadcasts; only a parsed message with what 0 carries a
     * SyncStateMessage, so what 1 and any other value end without action.
     */
    private MessageReceiver mMsgReceiver;
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            LogHelper.d(TAG, "MessageReceiver");
            Message msg = SyncMessageManager.parseSyncMessage(data);
            if (msg == null)
                return;

            SyncStateMessage syncMessage = null;
            switch (msg.what) {
                case 0:
                    syncMessage = (SyncStateMessage) msg.obj;
                    break;
                case 1:
                    break;
                default:
                    return;
            }
            if (syncMessage == null)
                return;

            // A work-mode switch to PLAYBACK, UVC or USB_STORAGE, a power-off, or a start event
            // closes the viewer.
            if (("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid) && "PLAYBACK".equals(syncMessage.arg2)) ||
                    ("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid) && "UVC".equals(syncMessage.arg2)) ||
                    ("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid) && "USB_STORAGE".equals(syncMessage.arg2)) ||
                    ("STATEMNG_POWEROFF".equals(syncMessage.eventid))) {
                finish();
            } else if ("STATEMNG_START".equals(syncMessage.eventid)) {
                finish();
            } else {
                switch (syncMessage.eventid) {
                    case "STORAGEMNG_FS_EXCEPTION":
                    case "STORAGEMNG_DEV_ERROR":
                    case "STORAGEMNG_MOUNT_FAILED":
                    case "STORAGEMNG_DEV_UNPLUGED":
                    case "STORAGEMNG_FS_CHECK_FAILED":
                        Intent intentPre;
                        // Storage faults bring up PreviewMainActivity, or LiveActivity when the
                        // saved preview model is 3, with CLEAR_TOP so activities above an existing
                        // instance in the task are removed.
                        if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                            intentPre = new Intent(SwitchImageActivity.this, PreviewMainActivity.class);
                        } else {
                            intentPre = new Intent(SwitchImageActivity.this, LiveActivity.class);
                        }
                        intentPre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentPre);
                        break;
                    // Emergency events close this viewer first and then open the preview screen
                    // chosen by the same model check.
                    case "STATEMNG_EMR_BEGIN":
                        finish();
                        Intent intentEMR;
                        if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                            intentEMR = new Intent(SwitchImageActivity.this, PreviewMainActivity.class);
                        } else {
                            intentEMR = new Intent(SwitchImageActivity.this, LiveActivity.class);
                        }
                        intentEMR.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentEMR);
                        break;
                    case "MD_MOTIONSTATE_CHANGE":
                        // Only a motion state of "1" leaves the viewer for the preview screen.
                        if ("1".equals(syncMessage.arg1)) {
                            finish();
                            Intent intentMD;
                            if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                intentMD = new Intent(SwitchImageActivity.this, PreviewMainActivity.class);
                            } else {
                                intentMD = new Intent(SwitchImageActivity.this, LiveActivity.class);
                            }
                            intentMD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentMD);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
