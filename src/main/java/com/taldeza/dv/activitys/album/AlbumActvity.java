/*
 * Shows a grid of recorded photos and videos and lets the user play, delete, download, share, copy
 * or save them. The files either come from the phone or are listed from a camera reached over
 * Wi‑Fi, chosen by the filebrowserType extra. Loads run on worker threads through
 * mFilelistManager, which returns a replacement list. The UI thread publishes that list to
 * listPathCon and posts a message, and MsgHandler then passes the list to the adapter and both
 * decorations together. Camera, file‑type and storage tabs set three current tags that every load
 * passes along. A selection mode, held in operType, starts from the popup menu and ends through
 * doOperate, a dialog result in onActivityResult, or UndoOperate.
 */
package com.taldeza.dv.activitys.album;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.dv.activitys.album.adapter.AlbumColumAdapter;
import com.taldeza.dv.activitys.album.adapter.ImageAdapter;
import com.taldeza.dv.activitys.album.iface.OnItemClickListener;
import com.taldeza.dv.activitys.album.iface.OnItemLongClickListener;
import com.taldeza.dv.activitys.album.receiver.WifiDisconnectReceiver;
import com.taldeza.dv.activitys.album.recycler.GridDividerItemDecoration;
import com.taldeza.dv.activitys.album.recycler.ItemHeaderDecoration;
import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;
import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.taldeza.dv.activitys.backplay.PhotoActivity;
import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.activitys.debug.FileProcessor;
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;
import com.taldeza.dv.app.DashCamApp;
import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.eeasytech.EeasytechUtil;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileListManager;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.DirectoryBean;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.dialog.PopupWinforPreviewActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.TestConst;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lorvivan.hicam.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prirolix.base.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回放列表
 */
public class AlbumActvity extends BaseActivity {
    private static final String TAG = "AlbumActvity";
    /**
     * Identifies the transcode prompt, so the OK handler in processPopupForWin can check that the
     * dialog it fires from is this one before it opens the player.
     */
    private static final int DIALOG_ID_TRANSCODE = 1;

    /**
     * Used two ways. It is the window of thumbnails dropped by onRemoveAllBitmap, and getImageUrl
     * passes it as the handleType of getImageUrlThread. As a message id its value 50 equals
     * MSG_RESREFH_LIST, so a load started through getImageUrl ends in the handler case that clears
     * isListResrefhing.
     */
    private final int MAX_VISIBLE_COUNT = 50;
    /**
     * Grid column count on phones. The span lookup gives header rows this many spans, so a header
     * always fills a whole row.
     */
    private final int MAX_LINE_COUNT = 4;
    /**
     * Grid column count when Utils.isCarDevice() holds. The span lookup returns the matching value
     * 8 for header rows.
     */
    private final int MAX_LINE_COUNT_PAD = 8;
    private RecyclerView hiGridView;
    private ImageAdapter mImgAdapter;
    private LinearLayout ibTranscode;
    private ItemHeaderDecoration mItemHeaderDecoration;
    private GridDividerItemDecoration mGridDividerItemDecoration;
    private TextView tvTitle;
    private ImageView ivModeMenu;
    private Button btnConfirm;
    private Button btnUndo;
    private View layoutBack;
    private RelativeLayout backLayout;
    private LinearLayout lineDownload;
    private LinearLayout lineShare;
    private LinearLayout lineDelete;
    private LinearLayout lineCopyToSD;
    private LinearLayout lineFileInfo;
    private LinearLayout lineSaveToSD;
    private LinearLayout ibClipShare;
    /**
     * Position of the item whose long-press popup is open, or -1 for none. processDeleteConfirm,
     * processCopyConfirm and processSaveConfirm test it: -1 means they act on the multi-selection,
     * and any other value means they act on this single row.
     */
    private int mLongPressPos = -1;
    private LinearLayout faToggleLayout;
    private RelativeLayout frontLayout;
    private RelativeLayout afterLayout;
    private RelativeLayout insideLayout;
    private Button toggleFront;
    private Button toggleAfter;
    private Button btnInside;
    private Button btnCopyToSd;
    private List<Button> cameraTags;
    private List<RelativeLayout> cameraLayoutTags;
    private List<Button> storageTags;
    private LinearLayout storageBtnLayout;
    private LinearLayout copyToSdLayout;
    private Button tagMemoryStorage;
    private Button tagExternalStorage;
    private PopupWindow preViewWindow;
    private TextView mTextEmrRecording;
    private ProgressBar mProgressBar;
    /**
     * Directory name of the selected camera tab. initDirectoryBeanList sets it to the first camera
     * tag, resrefhList changes it, and every load and refresh passes it on.
     */
    private String currentCameraTag;
    /**
     * Directory name of the selected file-type column. initDirectoryBeanList sets it to the first
     * tag, and a PREVIEW_COLUMN_CLICK_FRESH message replaces it with the clicked column's name.
     */
    private String currentFileTypeTag;
    /**
     * Directory name of the selected storage. The copy-to-SD actions are allowed only when it
     * equals FILE_BROWSER_DIR_EMMC.
     */
    private String currentStorageTag;
    boolean isFront = true;

    /**
     * Main-thread handler that receives both FileListManager results and the activity's own
     * completion and timeout messages.
     */
    private MsgHandler priViewHan;

    /**
     * Stays null until the first load finishes. The adapter and decorations built in onCreate
     * receive this null. They are given the real list later through setFileList in the load's
     * completion message. The copy-on-write type lets the UI thread iterate while the worker
     * builds a replacement.
     */
    private CopyOnWriteArrayList<PathConnection> listPathCon = null;


    /**
     * Built during field initialisation with this activity. Its results come back as messages to
     * priViewHan once findView calls setHandler.
     */
    private FileListManager mFilelistManager = new FileListManager(this);

    /**
     * Time in milliseconds of the last accepted tab switch, used by resrefhList to reject taps
     * that come within 500 ms.
     */
    private long lastToggleCameraTime = 0;
    private AlbumColumAdapter albumColumAdapter;
    /**
     * Set by the delete, copy and save result handlers when at least one file was processed.
     * onStart (network album, list present) or onResume then reloads and clears it, and
     * requestCode 0 results clear it too.
     */
    private boolean isRefresh = false;
    /**
     * Set by startImageDetail and by a download-success result. The next onResume redraws the grid
     * once and clears it, but only when no full reload runs.
     */
    private boolean isNotifyDataSetChanged = false;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Adapter position of the first visible row, clamped to 0, and the number of attached
     * children. Both are refreshed on every scroll and give the range handed to clearAllBitmap.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private int mLastFirstVisibleItem;
    private int mLastVisibleItemCount;
    /**
     * 1 (FILE_TYPE_LOCALFILE) or 2 (FILE_TYPE_NETWORKFILE), read from the launching intent. It is
     * passed to every FileListManager call.
     */
    private int mFilebrowserType = 0;
    private RecyclerView albumColumRecyclerView;

    /**
     * Current selection mode: 0 browsing, 1 delete, 2 share, 3 download, 7 copy, 8 save to phone.
     * The values equal the FILE_OPERTION_* and FILE_OPRATION_* constants, so doOperate can switch
     * on this field directly.
     */
    private int operType = 0;
    /**
     * Toggle state of the select-all button. Every mode entry and exit sets it back to false, so
     * the first tap always selects all.
     */
    private boolean bSelectAll = false;

    /**
     * Helpers for the four batch operations. Each confirm method opens a dialog, and its answer
     * comes back through onActivityResult under a DLG_FOR_* type.
     */
    private final FileProcessor mFileProcessor = new FileProcessor();
    private final FileProcessor.FileDelete mDeleteFile = new FileProcessor.FileDelete();
    private final FileProcessor.FileCopyToSd mCopyFile = new FileProcessor.FileCopyToSd();
    private final FileProcessor.FileDownload mDownloadFile = new FileProcessor.FileDownload();
    private final FileProcessor.FileSaveToSd mSaveToSdFile = new FileProcessor.FileSaveToSd();
    /**
     * Number of rows selected in the current mode. Item clicks and select-all change it, and
     * updateConfirmText turns it into the label and enabled state of the confirm button.
     */
    private int nSelectCount = 0;

    /**
     * Last storage event id taken from a device broadcast. The PREVIEW_STORAGE_STATE_CHANGED case
     * reads it to pick a toast or to decide whether to retry.
     */
    private String mEvent = "";

    private MessageReceiver mMessageReceiver;

    private GridLayoutManager mLayoutManager;

    /**
     * SSID remembered when Wi‑Fi disconnects. A later CONNECTED event reloads the list only if it
     * differs from the SSID then reported.
     */
    private String mStrSSID = null;

    private LocalPathProvider mGetLocalPath;
    private WifiDisconnectReceiver mWifiDisReceiver;

    /**
     * Set by getImageUrl and cleared only in the MSG_RESREFH_LIST case. While it is true, further
     * getImageUrl calls and column clicks are ignored.
     */
    private boolean isListResrefhing = false;

    private boolean isLocalAlbum = true;

    /**
     * Set when storage permission is granted. The next onResume enters save-to-phone mode and
     * clears it, so the user resumes in the mode that asked for the permission.
     */
    private boolean isAuthorizedBack = false;

    /**
     * Sets up the window, the views, the grid with its span rule, and all click and scroll
     * listeners. No files are loaded here: the first load starts from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置window标志，该flag将会导致无论何时何地屏幕都不会息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(GlobalOem.oem.getLayoutId().file_browser_gridview());
        // Any value other than FILE_TYPE_NETWORKFILE, including a missing extra, makes the screen
        // a local album.
        mFilebrowserType = getIntent().getIntExtra("filebrowserType", FILE_TYPE_LOCALFILE);
        isLocalAlbum = !(mFilebrowserType == FILE_TYPE_NETWORKFILE);

        LogWriteFile.write(TAG, isLocalAlbum ? "本地相册" : "网络相册", "logBackPlayList.txt");

        // Must exist before findView, which hands it to mFilelistManager.setHandler and to the
        // AlbumColumAdapter constructor. Created later, both would keep null.
        priViewHan = new MsgHandler(this);
        // initListener attaches to buttons that findView looks up, so findView must run first.
        findView();
        initListener();

        setTitile();

        // Decides which popup menu rows appear for a local album versus a network album.
        photoOrDVswitch();


        //标题项占满整行，其余项按列排列
        if (Utils.isCarDevice()) {
            mLayoutManager = new GridLayoutManager(AlbumActvity.this, MAX_LINE_COUNT_PAD);
        } else {
            mLayoutManager = new GridLayoutManager(AlbumActvity.this, MAX_LINE_COUNT);
        }
        // Header rows (any view type other than VIEW_TYPE_ITEM) take a full row: 8 spans on car
        // devices, 4 otherwise. Files take one span each. With 4 columns, a header followed by
        // five files lays out as a header row, a row of four and a row of one. Positions at or
        // past the list end get one span.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= listPathCon.size()) {
                    return 1;
                } else if (listPathCon.size() == 0) {
                    return 1;
                }
                if (Utils.isCarDevice()) {
                    return listPathCon.get(position).getViewType() != VIEW_TYPE_ITEM ? 8 : 1;
                } else {
                    return listPathCon.get(position).getViewType() != VIEW_TYPE_ITEM ? 4 : 1;
                }
            }
        });

        // The adapter and both decorations get the same list reference. In every MsgHandler case
        // that changes the list, all three are updated together.
        mImgAdapter = new ImageAdapter(AlbumActvity.this, R.id.ibImgGridView, listPathCon);
        mGridDividerItemDecoration = new GridDividerItemDecoration(AlbumActvity.this, listPathCon);
        mItemHeaderDecoration = new ItemHeaderDecoration(AlbumActvity.this, listPathCon);

        hiGridView.addItemDecoration(mGridDividerItemDecoration);
        hiGridView.setLayoutManager(mLayoutManager);
        hiGridView.setAdapter(mImgAdapter);

        // The refresh listeners read mProgressBar, which findView has already looked up.
        initRefreshLayout();

        getResources().getDisplayMetrics();
        // Lets the manager drop cached thumbnails: either the single row at pos, or a window of
        // MAX_VISIBLE_COUNT rows starting at the first visible one.
        mFilelistManager.setFileListManagerListen(new FileListManager.FileListManagerListener() {
            @Override
            public void onRemoveBitmap(int pos) {
                mImgAdapter.clearAllBitmap(pos, 1);
            }

            @Override
            public void onRemoveAllBitmap() {
                mImgAdapter.clearAllBitmap(mFirstVisibleItem, MAX_VISIBLE_COUNT);
            }
        });


        mImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogHelper.d(TAG, "onItemClick " + "查看图片 " + "position " + position + " operType " + operType);
                // Tapping a section header does nothing.
                if (listPathCon.get(position).getViewType() != VIEW_TYPE_ITEM) {
                    return;
                }
                if (!isGridClickEnable) {
                    return;
                }
                // For a local album the original file is preferred, then its transcoded copy. If
                // neither exists the path stays null. A network album always uses the HTTP path.
                String strFilePath = null;
                if (isLocalAlbum) {
                    if (new File(listPathCon.get(position).getFileItem().getFileLocalPath()).exists()) {
                        strFilePath = listPathCon.get(position).getFileItem().getFileLocalPath();
                    } else if (new File(listPathCon.get(position).getFileItem().getTranscodePath()).exists()) {
                        strFilePath = listPathCon.get(position).getFileItem().getTranscodePath();
                    }
                } else {

                    strFilePath = listPathCon.get(position).getFileItem().getFileHttpPath();
                }
                String bHttpUrl = strFilePath;
                LogHelper.d(TAG, "onItemClick operType = " + operType);
                // Browsing mode: the tap opens the viewer and nothing is selected.
                if (0 == operType) {
                    listPathCon.get(position).getFileItem().getVideoGpsLocalPath();
                    if (isLocalAlbum) {
                        startImageDetail(listPathCon.get(position).getFileItem(), position);
                    } else {
                        String videoGpsHttpPath = listPathCon.get(position).getFileItem().getVideoGpsHttpPath();
                        // A network video with a GPS track, in GPS mode, first fetches the track
                        // and then opens the viewer. A visible progress bar means a download is
                        // already running, so a second tap is dropped.
                        if (!TextUtils.isEmpty(videoGpsHttpPath) && SharedPreferencesUtil.isGpsModel(getApplicationContext())) {
                            LogHelper.d(TAG, "gps123 开始下载GSP文件 " + videoGpsHttpPath);


                            if (mProgressBar.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            showProgressBar("0");

                            showMyDialog(getString(R.string.waiting), getString(R.string.list_header_loading), null, null, 888);
                            // downloadGps reports both success and failure through complete, so
                            // the viewer opens whether or not the track arrived.
                            downloadGps(new FileDownloadInterface() {
                                @Override
                                public void update(int stateCode, String downLoadLink, String savePath, final String resultMsg) {

                                }

                                @Override
                                public void progress(float progress, final float max) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件进度 " + max);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgressBar("" + max);
                                        }
                                    });
                                }

                                @Override
                                public void complete(String savePath) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件完成");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            hideProgressBar();
                                            // position is the click's position, captured for use
                                            // after the download finishes on another thread.
                                            startImageDetail(listPathCon.get(position).getFileItem(), position);
                                        }
                                    });
                                }

                                @Override
                                public void fail(int exception_code, final String exception_msg) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件错误 " + exception_msg);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            hideProgressBar();
                                            startImageDetail(listPathCon.get(position).getFileItem(), position);
                                        }
                                    });
                                }
                            }, listPathCon.get(position).getFileItem());
                            return;
                        } else {
                            LogHelper.d(TAG, "gps123 设备不支持GPS");
                            startImageDetail(listPathCon.get(position).getFileItem(), position);
                        }
                    }

                    LogHelper.d(TAG, "onItemClick:1 operType startImageDetail = " + bHttpUrl + " >");
                    return;
                }
                // In share mode, once at least one file is selected, a non-photo cannot be added.
                // For example, with one photo selected, tapping a video shows the toast and
                // nothing changes.
                if (2 == operType && !GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strFilePath)
                        && nSelectCount > 0) {
                    ToastManager.displayToast(getApplicationContext(), R.string.multi_file_sharing_only_supports_photos);
                    LogHelper.d(TAG, "onItemClick:2 operType startImageDetail = " + (bHttpUrl != null && bHttpUrl.endsWith(".JPG")) + " >");
                    return;
                }
                // In download mode, a row whose downloaded marker is showing cannot be selected.
                if (3 == operType && view.findViewById(R.id.imgDownload).getVisibility() != View.GONE) {
                    ToastManager.displayToast(getApplicationContext(), R.string.downloaded);
                    return;
                }


                // Toggles the selection flag on the row data and flips the marker on the bound
                // view directly, so no adapter refresh is needed. nSelectCount moves by one either
                // way.
                View imgSelect = view.findViewById(R.id.imgSelect);
                if (listPathCon.get(position).isbSelect()) {
                    listPathCon.get(position).setbSelect(false);
                    imgSelect.setVisibility(View.GONE);
                    nSelectCount--;
                } else {
                    listPathCon.get(position).setbSelect(true);
                    imgSelect.setVisibility(View.VISIBLE);
                    nSelectCount++;

                }
                updateConfirmText();
            }
        });

        // Thumbnail loading pauses during a drag or fling and restarts when scrolling stops.
        hiGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int first = 0;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mImgAdapter.setScoll(true);
                        LogHelper.d("onScrollStateChanged", "1 2");

                        // Any pending thumbnail work is cancelled as soon as movement starts, so
                        // rows flying past do not queue loads.
                        mImgAdapter.cancelAllTasks();
                        mImgAdapter.setClearShowNotFresh(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mImgAdapter.setScoll(false);

                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        first = layoutManager.findFirstVisibleItemPosition();
                        int nCount = recyclerView.getChildCount();
                        LogHelper.d(TAG, "滑动停止1 " + "总数量： " + (nCount) + " 当前位置 " + first);

                        // On idle, a load is started for each currently attached child view only,
                        // so at most one screenful of thumbnails is requested.
                        for (int i = 0; i < nCount; i++) {
                            View view = recyclerView.getChildAt(i);
                            mImgAdapter.startTask(view);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager scrolledLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // findFirstVisibleItemPosition returns -1 when nothing is laid out. The clamp
                // keeps clearAllBitmap from getting a negative start.
                mFirstVisibleItem = Math.max(0, scrolledLayoutManager.findFirstVisibleItemPosition());
                mVisibleItemCount = recyclerView.getChildCount();
            }
        });

        // Opens the per-file action popup. Each branch returns true, so the long press is always
        // consumed and no click follows it.
        mImgAdapter.setOnLongItemClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View itemView, int position) {
                LogHelper.d(TAG, "onItemLongClick");
                LogHelper.d(TAG, "7345643 长按");
                if (listPathCon.get(position).getViewType() != VIEW_TYPE_ITEM) {
                    return true;
                }
                if (!isGridClickEnable) {
                    return true;
                }
                // Long press works only while browsing, not in a selection mode.
                if (operType != 0) return true;

                String selectFilepath = null;
                // Prefers the HTTP path. When it is empty, the local original is used, then the
                // transcoded copy.
                selectFilepath = listPathCon.get(position).getFileItem().getFileHttpPath();
                LogWriteFile.write("AlbumActvity", "长按 " + selectFilepath, "logUrl.txt");
                Intent intent = new Intent(AlbumActvity.this,
                        PopupWinforPreviewActivity.class);
                if (TextUtils.isEmpty(selectFilepath)) {
                    if (new File(listPathCon.get(position).getFileItem().getFileLocalPath()).exists()) {
                        selectFilepath = listPathCon.get(position).getFileItem().getFileLocalPath();
                    } else if (new File(listPathCon.get(position).getFileItem().getTranscodePath()).exists()) {
                        selectFilepath = listPathCon.get(position).getFileItem().getTranscodePath();
                    }
                }
                intent.putExtra("OriFileName", selectFilepath);
                LogHelper.d(TAG, "7345643 选中文件 " + selectFilepath);

                // Network album: Download is offered only if the file is not already on the phone.
                // Copy is offered only when DevUtil allows it and the eMMC storage is selected.
                if (!isLocalAlbum) {
                    intent.putExtra("bDownloadVisiable", !listPathCon.get(position).getFileItem().exists());
                    intent.putExtra("bShareVisiable", false);
                    intent.putExtra("bPushVisiable", true);
                    intent.putExtra("bEditVisiable", false);
                    intent.putExtra("bSaveVisiable", false);
                    if (DevUtil.isShowCopyToSd() && currentStorageTag.equals(FILE_BROWSER_DIR_EMMC)) {
                        intent.putExtra("bCopyVisiable", true);
                    } else {
                        intent.putExtra("bCopyVisiable", false);
                    }
                } else {
                    // Local album: Edit is hidden for .jpg and .JPG files. Save to phone follows
                    // the OEM configuration.
                    intent.putExtra("bShareVisiable", false);
                    intent.putExtra("bPushVisiable", false);
                    intent.putExtra("bEditVisiable", true);
                    intent.putExtra("bCopyVisiable", false);
                    intent.putExtra("bSaveVisiable", GlobalOem.oem.getAppConfiguration().isShowSaveToPhone());
                    if (!TextUtils.isEmpty(selectFilepath) &&
                            (selectFilepath.endsWith(".jpg") || selectFilepath.endsWith(".JPG"))) {
                        intent.putExtra("bEditVisiable", false);
                    }
                }

                // The popup returns with requestCode 0 and dlgType DLG_FOR_FILE_OPTION.
                // processPopupForWin then reads mLongPressPos, which is set just below, before any
                // result can arrive.
                startActivityForResult(intent, 0);
                mLongPressPos = position;
                return true;
            }
        });


        ivModeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // Each menu row follows the same rule: if that mode is already active the popup just
        // closes, otherwise the row enters the mode. The compared values are the operType codes.
        lineShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 2) {
                    preViewWindow.dismiss();
                    return;
                }
                menuShare();
            }
        });

        lineSaveToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 8) {
                    preViewWindow.dismiss();
                    return;
                }
                menuSave();
            }
        });

        lineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 1) {
                    preViewWindow.dismiss();
                    return;
                }
                menuDelete();
            }
        });

        // Copy to SD has two guards: the mode check and the selected storage.
        lineCopyToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 7) {
                    preViewWindow.dismiss();
                    return;
                }
                //非eMMC存储不能进行复制
                if (!currentStorageTag.equals(FILE_BROWSER_DIR_EMMC)) {
                    ToastManager.displayToast(getApplicationContext(), R.string.current_select_not_emmc);
                    preViewWindow.dismiss();
                    return;
                }
                menuCopy();
            }
        });

        lineDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "operType = " + operType);
                if (operType == 3) {
                    preViewWindow.dismiss();
                    return;
                }

                menuDownload();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOperate();

            }
        });
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UndoOperate();
            }
        });
        // The title-bar back button goes through the same exit path as the hardware back key.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write(TAG, "回放列表页面按了左上角返回", "logUrl.txt");
                exitAcitivty();
            }
        });
        // The whole title area forwards its taps to the back button.
        backLayout.setOnClickListener(backLayout1 -> {
            layoutBack.performClick();
        });


        // Select-all toggles. On select, setSelectStatusAll returns how many rows it marked for
        // the current mode, and that becomes nSelectCount. On deselect the count is forced to 0.
        // updateConfirmText then sets the final enabled state, so a select-all that marks nothing
        // leaves Confirm disabled.
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nSelectCount = 0;
                if (!bSelectAll) {
                    nSelectCount = mFilelistManager.setSelectStatusAll(mFilebrowserType, true, operType);
                    btnConfirm.setEnabled(true);
                    bSelectAll = true;
                } else {
                    mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
                    nSelectCount = 0;
                    bSelectAll = false;
                }
                updateConfirmText();
                mImgAdapter.setClearShow(false);
            }
        });
    }

    /**
     * Sets the refresh header and footer labels, then wires pull-to-refresh and load-more to the
     * column adapter.
     */
    private void initRefreshLayout() {
        // These are static fields on the library classes, so the localized labels apply to every
        // header and footer created in the process after this point.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.dropdown_can_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.waiting);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_immediate_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_completed);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "";
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.last_refresh_time);

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_up_to_load_more);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_and_load_immediately);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.loading_completed);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.loading_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_data_left);
        mRefreshLayout = findViewById(R.id.srf_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                LogWriteFile.write(TAG, "手动下拉刷新回放列表 " + currentFileTypeTag);
                // A visible progress bar means a load is already running. The gesture is closed at
                // once so the header does not spin with no work behind it.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mRefreshLayout.finishRefresh();
                    return;
                }
                if (albumColumAdapter != null) {
                    albumColumAdapter.refreshData(REFRESH);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // Marks the adapter as scrolling before fetching the next page, the same state the
                // scroll listener sets during a drag.
                mImgAdapter.setScoll(true);
                if (albumColumAdapter != null) {
                    albumColumAdapter.refreshData(LOAD_MORE);
                }
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        // Load-more is enabled only for the three device names listed. A local album disables both
        // gestures further down, whatever the device.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("eeasytechDvr") ||
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr") ||
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        if (isLocalAlbum) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private boolean bLoadOnce = false;

    /**
     * 预加载所有的Gps文件
     */
    private void downloadAllGps(final FileDownloadInterface fileDownloadInterface) {
        // Walks listPathCon on one background thread and downloads each missing GPS track in list
        // order. An entry is skipped when its local track already exists or when either path is
        // empty. progress(0, i) reports index i for every entry, skipped or not, and
        // complete(null) fires once after the loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listPathCon.size(); i++) {
                    String videoGpsHttpPath = listPathCon.get(i).getFileItem().getVideoGpsHttpPath();

                    String videoGpsLocalPath = listPathCon.get(i).getFileItem().getVideoGpsLocalPath();
                    if (!TextUtils.isEmpty(videoGpsLocalPath) && new File(videoGpsLocalPath).exists()) {
                        if (fileDownloadInterface != null) {
                            fileDownloadInterface.progress(0, i);
                        }
                        continue;
                    }
                    if (TextUtils.isEmpty(videoGpsHttpPath) || TextUtils.isEmpty(videoGpsLocalPath)) {
                        if (fileDownloadInterface != null) {
                            fileDownloadInterface.progress(0, i);
                        }
                        continue;
                    }

                    if (fileDownloadInterface != null) {
                        fileDownloadInterface.progress(0, i);
                    }

                    FileUtils.downLoadFile(videoGpsHttpPath, videoGpsLocalPath, new FileDownloadInterface() {
                        @Override
                        public void update(int stateCode, String downLoadLink, String savePath, String resultMsg) {

                        }

                        @Override
                        public void progress(float progress, float max) {

                        }

                        @Override
                        public void complete(String savePath) {

                        }

                        @Override
                        public void fail(int exception_code, String exception_msg) {

                        }
                    }, 3000);
                }
                if (fileDownloadInterface != null) {
                    fileDownloadInterface.complete(null);
                }
            }
        }).start();
    }

    /**
     * Downloads one file's GPS track on a new thread. Both the success and the failure callbacks
     * call complete(null), so callers see one signal whatever the outcome.
     */
    private void downloadGps(final FileDownloadInterface fileDownloadInterface, FileItem fileItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                FileUtils.downLoadFile(fileItem.getVideoGpsHttpPath(), fileItem.getVideoGpsLocalPath(), new FileDownloadInterface() {
                    @Override
                    public void update(int stateCode, String downLoadLink, String savePath, String resultMsg) {

                    }

                    @Override
                    public void progress(float progress, float max) {

                    }

                    @Override
                    public void complete(String savePath) {
                        if (fileDownloadInterface != null) {
                            fileDownloadInterface.complete(null);
                        }
                    }

                    @Override
                    public void fail(int exception_code, String exception_msg) {
                        if (fileDownloadInterface != null) {
                            fileDownloadInterface.complete(null);
                        }
                    }
                }, 3000);
            }
        }).start();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Camera-tab and storage-tab buttons all go through resrefhList with their view id, which
        // picks the tab and starts a refresh.
        toggleFront.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resrefhList(toggleFront.getId());
            }
        });

        toggleAfter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resrefhList(toggleAfter.getId());
            }
        });

        btnInside.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resrefhList(btnInside.getId());
            }
        });

        // Same guards as the copy row in the popup menu: close if copy mode is already active, and
        // refuse unless the eMMC storage is selected.
        btnCopyToSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 7) {
                    preViewWindow.dismiss();
                    return;
                }
                //非eMMC存储不能进行复制
                if (!currentStorageTag.equals(FILE_BROWSER_DIR_EMMC)) {
                    ToastManager.displayToast(getApplicationContext(), R.string.current_select_not_emmc);
                    preViewWindow.dismiss();
                    return;
                }
                menuCopy();
            }
        });
        tagMemoryStorage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resrefhList(tagMemoryStorage.getId());
            }
        });

        tagExternalStorage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resrefhList(tagExternalStorage.getId());
            }
        });
    }

    /**
     * Throttles tab switches to one every 500 ms. For example, accepted taps at 1000 ms and again
     * at 1300 ms: the second is rejected because 300 < 500. Only accepted taps update
     * lastToggleCameraTime.
     */
    private void resrefhList(int id) {

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastToggleCameraTime < 500) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.too_frequent_oper));
            return; //500ms内操作太频繁，不响应
        }
        Button tempTag;
        // regard the tagExternalStorage and tagMemoryStorage as storage button.
        boolean isInternal = id == tagExternalStorage.getId() || id == tagMemoryStorage.getId();
        if (!isInternal) {
            // Button index i maps to index i of the device's camera tag list. The order front,
            // after, inside in cameraTags must match that list's order.
            for (int i = 0; i < cameraTags.size(); i++) {
                tempTag = cameraTags.get(i);
                if (tempTag.getId() == id) {
                    currentCameraTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(i).getDirName();
                    tempTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_camera_toggle_selected());
                    tempTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_camera_toggle_selected_text_color()));
                } else {
                    tempTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_camera_toggle_nor());
                    tempTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_camera_toggle_nor_text_color()));
                }
            }
        } else {
            for (int i = 0; i < storageTags.size(); i++) {
                tempTag = storageTags.get(i);
                if (tempTag.getId() == id) {
                    currentStorageTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(i).getDirName();
                    tempTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_storage_toggle_selected());
                    tempTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_storage_toggle_selected_text_color()));
                } else {
                    tempTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_storage_toggle_nor());
                    tempTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_storage_toggle_nor_text_color()));
                }
            }
        }
        lastToggleCameraTime = nowTime;

        // The reload goes through the column adapter, like pull-to-refresh.
        if (albumColumAdapter != null) {
            albumColumAdapter.refreshData(REFRESH);
        }

    }

    /**
     * Leaves the screen. Nothing happens while the progress bar shows. A local album, or a phone
     * not on the camera's Wi‑Fi, finishes at once. Otherwise a background thread first sends the
     * exit commands for the current device type.
     */
    private void exitAcitivty() {
        LogHelper.d(TAG, " background exitAcitivty()");

        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Selection state is cleared before leaving, so the manager's selection flags are reset.
        if (operType != 0) {
            UndoOperate();
        }


        mImgAdapter.cancelAllTasks();
        mImgAdapter.clearAllBitmap(mFirstVisibleItem, mVisibleItemCount);

        if (isLocalAlbum) {
            finish();
            return;
        }
        final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        boolean isConnected = Utility.isCameraWifi(wifiInfo.getSSID());
        if (!isConnected) {
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                    case "eeasytechDvr":
                        // Unless EeasytechUtil.is230 holds, the client is unregistered and
                        // registered again. Only the unregister result is logged.
                        if (!EeasytechUtil.is230(GlobalData.CAMERA_DEVICE.deviceAttr)) {

                            int iUnregisterClientState;
                            iUnregisterClientState = GlobalData.CAMERA_DEVICE.getDeviceProtocol().unregisterClient(null, null);
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().registerClient(null, null);
                            if (iUnregisterClientState == 0) {
                                LogHelper.d(TAG, "background 反注册成功");
                            } else {
                                LogHelper.d(TAG, "background 反注册失败");
                            }
                        }
                        break;
                    case "HiDvr":
                        // If restoring USB mode fails, the thread returns after a toast without
                        // calling finish, so the activity stays open.
                        if (mFilebrowserType == FILE_TYPE_NETWORKFILE
                                && GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 1
                                && GlobalData.CAMERA_DEVICE.setUsbModel("1").returnCode == -1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastManager.displayToast(getApplicationContext(), "恢复USB后拉摄像头失败");
                                }
                            });
                            return;
                        }
                        break;
                    // Shows an exiting dialog, restarts recording, then waits 2 seconds before the
                    // dialog is dismissed and the activity finishes.
                    case "fvDvr":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMyDialog(getString(R.string.dialog_tips), getString(R.string.exiting), null, null, -1);
                            }
                        });
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().recordCommandStartOrStop(null, "start");

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "novatek":
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "1");
                        break;
                    default:
                        break;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });

                finish();
            }
        }).start();
    }

    /**
     * Builds the confirm button from operType and nSelectCount. For example, delete mode with 3
     * selected uses delete_format with 3, and the button is enabled. Save mode (8) has no case, so
     * its label stays as menuSave set it while the enabled state still follows the count.
     */
    private void updateConfirmText() {
        if (0 == nSelectCount) {
            switch (operType) {
                case 1:
                    btnConfirm.setText(getString(R.string.action_delete));
                    break;
                case 2:
                    btnConfirm.setText(getString(R.string.share));
                    break;
                case 3:
                    btnConfirm.setText(getString(R.string.action_download));
                    break;
                case 7:
                    btnConfirm.setText(getString(R.string.action_copy));
                    break;
            }
            btnConfirm.setEnabled(false);
        } else {
            switch (operType) {
                case 1:
                    btnConfirm.setText(String.format(getString(R.string.delete_format), nSelectCount));
                    break;
                case 2:
                    btnConfirm.setText(String.format(getString(R.string.share_format), nSelectCount));
                    break;
                case 3:
                    btnConfirm.setText(String.format(getString(R.string.download_format), nSelectCount));
                    break;
                case 7:
                    btnConfirm.setText(String.format(getString(R.string.copy_format), nSelectCount));
                    break;
            }
            btnConfirm.setEnabled(true);
        }
    }

    /**
     * Starts the Wi‑Fi listener and registers for device state broadcasts. The receiver is
     * unregistered in onStop, so each start is paired with a stop. For a network album that
     * returns after a delete, copy or save with a list present, the remaining files are refreshed
     * and isRefresh is cleared here, so onResume does not reload again.
     */
    @Override
    protected void onStart() {

        starListenWifi();
        if (!isLocalAlbum) {
            if (listPathCon != null && isRefresh) {

                mFilelistManager.refresh(PREVIEW_GET_REMAINDER_FILE, currentCameraTag, currentFileTypeTag, currentStorageTag);
                isRefresh = false;
            }
        }

        mMessageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(mMessageReceiver, intentFilter);
        super.onStart();
    }

    /**
     * For a network album, marks DashCamApp.isKillExit and stops recording on a background thread
     * (except on HiDvr). It then handles a pending permission grant and the one-time directory
     * fetch. A local album reloads on every resume. Otherwise the grid is reloaded or redrawn
     * according to isRefresh and isNotifyDataSetChanged.
     */
    @Override
    protected void onResume() {
        LogWriteFile.write(TAG, "进入了回放界面", "logBackPlayList.txt");
        LogWriteFile.write(TAG, "进入了回放界面", "logUrl.txt");
        if (!isLocalAlbum) {
            DashCamApp.isKillExit = true;
            if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                    }
                }).start();
            }

        } else {
            DashCamApp.isKillExit = false;
        }
        if (isAuthorizedBack) {
            menuSave();
            isAuthorizedBack = false;
        }

        // On the first resume only, the directory list is requested. Its
        // PREVIEW_GET_DIRECTORY_LIST result builds the columns and starts a load. Any load already
        // running makes that later getImageUrl call return early through isListResrefhing.
        if (!isRefreshDirectory) {
            mFilelistManager.getImageDirectory();
            isRefreshDirectory = true;
            UndoOperate();
        }
        LogHelper.d(TAG, "1236 isRefresh " + isRefresh + " isNotifyDataSetChanged " + isNotifyDataSetChanged);
        if (isLocalAlbum || isRefresh) {
            isRefresh = false;
            getImageUrl(REFRESH);
        } else if (isNotifyDataSetChanged) {
            LogHelper.d(TAG, "刷新");
            LogHelper.d("2475245 刷新1 ");
            mImgAdapter.notifyDataSetChanged();
            isNotifyDataSetChanged = false;
        }
        super.onResume();
    }

    /**
     * Only records the grant. Save mode is entered in the next onResume, after the permission
     * screen has returned.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        LogHelper.d(TAG, "权限被允许");

        isAuthorizedBack = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogWriteFile.wTest(TAG, "离开了回放列表界面");

    }

    /**
     * Starts a load of the current tags unless one is already running. bTheInit is REFRESH or
     * LOAD_MORE. A network load other than load-more shows the progress bar with a 30 s automatic
     * hide.
     */
    private void getImageUrl(int bTheInit) {
        LogHelper.d(TAG, " 开始缩略图线程 ");
        if (isListResrefhing) {
            LogHelper.e("afdafds", " isListResrefhing 1  ");
            return;
        }
        LogHelper.d(TAG, "显示加载");
        if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
            if (bTheInit != LOAD_MORE) {
                showProgressBar(getString(R.string.list_header_loading));
                timeOutHideProgressBar(30000L);
            }
        }
        isListResrefhing = true;
        if (FILE_TYPE_LOCALFILE == mFilebrowserType) {
            // For a local album with an empty column list, the columns are built here.
            // initDirectoryBeanList refills the same list object the column adapter holds, so
            // notifying the adapter is enough for it to see the new columns.
            if (directoryBeanList != null && directoryBeanList.size() <= 0) {

                initDirectoryBeanList();
                albumColumAdapter.notifyDataSetChanged();
                LogHelper.d("774411", " 获取对应目录下的文件 " + currentCameraTag + " " + currentFileTypeTag + " " + currentStorageTag);
            }
        }
        // Passes MAX_VISIBLE_COUNT as the completion message id. Its value is the same as
        // MSG_RESREFH_LIST, so this load ends in the case that clears isListResrefhing.
        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag, true, MAX_VISIBLE_COUNT, bTheInit);
    }


    /**
     * Rebuilds the column list in place and resets all three current tags to the first entry of
     * each device list, so any earlier tab choice is lost. If any of those lists is empty, get(0)
     * throws IndexOutOfBoundsException.
     */
    private void initDirectoryBeanList() {
        if (directoryBeanList == null) {
            directoryBeanList = new ArrayList<>();
        }
        directoryBeanList.clear();
        List<DirectoryBean> dirList = getDirList();
        directoryBeanList.addAll(dirList);
        LogHelper.d(TAG, "directoryBeanList size " + directoryBeanList.size());
        currentCameraTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(0).getDirName();
        currentFileTypeTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag().get(0).getDirName();
        currentStorageTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(0).getDirName();

    }

    /**
     * One DirectoryBean per file-type tag. The id is the index as a string and only the first bean
     * is checked. For tags A, B, C the ids are "0", "1", "2", and only "0" starts checked.
     */
    private List<DirectoryBean> getDirList() {

        LogHelper.d(TAG, " getDirList()");
        List<DirectoryBean> dirList = new ArrayList<>();
        List<FileDir> dirs = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag();
        LogHelper.d(TAG, " 获取目录 " + dirs.size());
        for (int i = 0; i < dirs.size(); i++) {
            DirectoryBean directoryBean = new DirectoryBean();
            directoryBean.setChecked(i == 0);
            directoryBean.setId(i + "");
            directoryBean.setNoteName(dirs.get(i).getDirNoteName());
            directoryBean.setName(dirs.get(i).getDirName());
            dirList.add(directoryBean);
            LogHelper.d(TAG, " 获取目录 " + dirs.get(i).getDirNoteName());
        }
        return dirList;
    }

    /**
     * Orders beans by id with String.compareTo, so ids sort as text: "0", "1", "10", "2". It never
     * returns 0. Equal ids give 1, and a null id on either side gives -1.
     */
    public static final class ComparatorValues implements Comparator<DirectoryBean> {
        @Override
        public int compare(DirectoryBean o1, DirectoryBean o2) {
            if (o1.getId() == null || o2.getId() == null) {
                return -1;
            }
            if (o2.getId().compareTo(o1.getId()) > 0) {
                return -1;
            } else {
                return 1;
            }

        }

    }

    /**
     * Shows the camera and storage tabs the device reports, and the copy-to-SD controls. Labels
     * come from each tag's note name. Indexing into cameraTags and storageTags means the device
     * lists may hold at most three camera tags and two storage tags.
     */
    private void showTopUI() {
        // With one camera tag or none the camera row is hidden, unless
        // TestConst.IMITATE_DOUBLE_CAMERA forces it on.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).size() <= 1
                && !TestConst.IMITATE_DOUBLE_CAMERA) {
            faToggleLayout.setVisibility(View.GONE);
        } else {
            faToggleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).size(); i++) {
                String camerName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(i).getDirNoteName();
                cameraTags.get(i).setText(camerName);
                cameraTags.get(i).setVisibility(View.VISIBLE);
                if (cameraLayoutTags.get(i) != null) {
                    cameraLayoutTags.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
        // Storage buttons are labelled and shown only when there is more than one storage tag.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).size() > 1) {
            for (int i = 0; i < GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).size(); i++) {
                String storageName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(i).getDirNoteName();
                storageTags.get(i).setText(storageName);
                storageTags.get(i).setVisibility(View.VISIBLE);
            }
        }
        // Network album: the storage row and copy button follow DevUtil.isShowCopyToSd. Local
        // album: the storage row appears only for an eMMC camera, and copy is always hidden.
        if (!isLocalAlbum) {
            if (DevUtil.isShowCopyToSd()) {
                storageBtnLayout.setVisibility(View.VISIBLE);
                btnCopyToSd.setVisibility(View.VISIBLE);
                if (copyToSdLayout != null) {
                    copyToSdLayout.setVisibility(View.VISIBLE);
                }
            } else {
                storageBtnLayout.setVisibility(View.GONE);
                btnCopyToSd.setVisibility(View.GONE);
                if (copyToSdLayout != null) {
                    copyToSdLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (SharedPreferencesUtil.isEmmcCamera(this)) {
                storageBtnLayout.setVisibility(View.VISIBLE);
            } else {
                storageBtnLayout.setVisibility(View.GONE);
            }
            btnCopyToSd.setVisibility(View.GONE);
            if (copyToSdLayout != null) {
                copyToSdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取文件列表的各级目录，设置缩略图
     *
     * @param bDV                  文件浏览类型
     * @param cameraDir            摄像头目录
     * @param fileTypeTag          文件类型目录
     * @param storageTag           存储目录
     * @param isnewStorageCardType 是否重置列表
     * @param handleType           获取完成后发给Handler的消息
     * @param bTheInit             获取方式（刷新或加载更多）
     */
    private void getImageUrlThread(final int bDV, final String cameraDir, final String fileTypeTag, final String storageTag, final boolean isnewStorageCardType, final int handleType, int bTheInit) {
        // Runs one load for the given directory tags, off the UI thread, then posts handleType to
        // priViewHan after publishing the new list.
        LogHelper.d(TAG, "afdafds getImageUrlThread what" + handleType);
        // The false argument suppresses isConnecting's own toast because the next line shows it.
        // No load starts and no message is posted.
        if (isConnecting(false)) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            return;
        }
        if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
            if (bTheInit != LOAD_MORE) {
                showProgressBar(getString(R.string.list_header_loading));
                timeOutHideProgressBar(30000L);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listPathCon != null) {
                    LogHelper.d(TAG, "afdafds start listPathCon size " + listPathCon.size());
                }
                LogHelper.d("afdafds", " 开始搜索目录 " + cameraDir + " " + fileTypeTag + " " + storageTag);
                // The worker builds a replacement list; it does not edit listPathCon in place.
                // The previous list is passed in so the manager can append to it for LOAD_MORE.
                // The new list is published to listPathCon on the UI thread. The adapter and
                // decorations keep the old reference until the completion message hands them
                // the new one.
                final CopyOnWriteArrayList<PathConnection> newList = mFilelistManager.getImageUrl(bDV, cameraDir, fileTypeTag, storageTag, isnewStorageCardType, bTheInit, listPathCon);
                LogHelper.d("afdafds", " 结束搜索目录 " + cameraDir + " " + fileTypeTag + " " + storageTag);


                if (newList != null) {
                    LogHelper.d(TAG, "afdafds end listPathCon size " + newList.size());
                }
                // On the UI thread the list is published, the completion message is posted, and
                // the refresh header is released.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listPathCon = newList;
                        priViewHan.sendEmptyMessage(handleType);
                        mRefreshLayout.finishRefresh();
                    }
                });
            }

        }).start();
    }

    /**
     * Stops the Wi‑Fi listener, the manager and pending thumbnail work, and unregisters the
     * receiver registered in onStart. Setting the field to null keeps a second onStop from
     * unregistering twice.
     */
    @Override
    protected void onStop() {
        LogHelper.d(TAG, "oneflytech_fun onStop()");
        stopLislenWifi();
        mFilelistManager.exit();
        mImgAdapter.cancelAllTasks();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onStop();
    }

    /**
     * Looks up the views, builds the popup menu and the column grid, and collects the tab buttons
     * into index-ordered lists.
     */
    private void findView() {
        LogHelper.d(TAG, "oneflytech_fun findView()");
        hiGridView = findViewById(R.id.ibImgGridView);

        ivModeMenu = findViewById(R.id.ibPreviewMenu);
        tvSelectAll = findViewById(R.id.ibSelectAll);
        tvTitle = findViewById(R.id.ibtvTitle);
        backLayout = findViewById(R.id.title_back);


        btnConfirm = findViewById(R.id.ibConfirm);
        btnUndo = findViewById(R.id.ibUndo);
        layoutBack = findViewById(R.id.imgBack);
        // priViewHan was created just before findView, so the manager gets a live handler.
        mFilelistManager.setHandler(priViewHan);

        View menuView = View.inflate(getApplicationContext(),
                GlobalOem.oem.getLayoutId().menu_file(), null);
        lineDownload = menuView.findViewById(R.id.ibdownload);
        lineShare = menuView.findViewById(R.id.ibshare);
        lineSaveToSD = menuView.findViewById(R.id.ibSave);
        lineDelete = menuView.findViewById(R.id.ibdelete);
        lineCopyToSD = menuView.findViewById(R.id.ibCopyToSd);
        lineFileInfo = menuView.findViewById(R.id.ibfileInfo);
        ibTranscode = menuView.findViewById(R.id.ibTranscode);
        ibClipShare = menuView.findViewById(R.id.ibClipShare);

        // The final true makes the popup focusable, so it takes key input while shown.
        preViewWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        preViewWindow.setBackgroundDrawable(dw);
        mGetLocalPath = new LocalPathProvider(this);

        albumColumRecyclerView = findViewById(R.id.recycler_view);
        albumColumRecyclerView.setHasFixedSize(true);
        // One span per file-type tag keeps all columns in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag().size());
        gridLayoutManager.setAutoMeasureEnabled(true);
        albumColumRecyclerView.setLayoutManager(gridLayoutManager);
        albumColumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gets the same directoryBeanList instance that initDirectoryBeanList later refills in
        // place.
        albumColumAdapter = new AlbumColumAdapter(this, priViewHan, directoryBeanList);
        albumColumRecyclerView.setAdapter(albumColumAdapter);

        layoutEmrRecording = findViewById(R.id.layoutEmrRecording);
        mProgressBar = findViewById(R.id.progressBar);
        mTextEmrRecording = findViewById(R.id.textEmrRecording);

        faToggleLayout = findViewById(R.id.frontAfterToggleLayout);
        toggleAfter = findViewById(R.id.btnAfter);
        toggleFront = findViewById(R.id.btnFront);
        btnInside = findViewById(R.id.btnInside);

        btnCopyToSd = findViewById(R.id.btnCopyToSd);
        //初始化cameraTag的布局显示，然后设置可见性
        frontLayout = findViewById(R.id.btnFrontLayout);
        afterLayout = findViewById(R.id.btnAfterLayout);
        insideLayout = findViewById(R.id.btnInsideLayout);
        // The list order is front, after, inside. showTopUI and resrefhList both map index i here
        // to index i of the device's camera tags.
        cameraTags = new ArrayList<Button>();
        cameraTags.add(toggleFront);
        cameraTags.add(toggleAfter);
        cameraTags.add(btnInside);
        cameraLayoutTags = new ArrayList<RelativeLayout>();
        cameraLayoutTags.add(frontLayout);
        cameraLayoutTags.add(afterLayout);
        cameraLayoutTags.add(insideLayout);

        //初始化storageTag按钮的布局显示，然后设置可见性
        storageBtnLayout = (LinearLayout) findViewById(R.id.storageBtnLayout);
        copyToSdLayout = (LinearLayout) findViewById(R.id.copyToSdLayout);
        tagMemoryStorage = (Button) findViewById(R.id.btnMemoryStorage);
        tagExternalStorage = (Button) findViewById(R.id.btnExternalStorage);
        storageTags = new ArrayList<Button>();
        storageTags.add(tagMemoryStorage);
        storageTags.add(tagExternalStorage);
        // Called last because it uses the tag lists built just above.
        showTopUI();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * In a selection mode, Back only leaves the mode. Otherwise it releases thumbnails and exits.
     * Back is consumed either way, even when exitAcitivty does nothing because a load is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHelper.d(TAG, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (operType != 0) {
                UndoOperate();
                return true;
            } else {
                mImgAdapter.cancelAllTasks();
                mImgAdapter.clearAllBitmap(mFirstVisibleItem, mVisibleItemCount);
                LogWriteFile.wTest(TAG, "回放列表页面按了系统返回");
                exitAcitivty();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Frees the adapter's bitmaps. It then tells the device the playback page is gone on a
     * separate thread, which may still be running after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        LogHelper.d(TAG, "background onDestroy");
        mImgAdapter.clearAllBitmap(mFirstVisibleItem, mVisibleItemCount);
        mImgAdapter.release();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().exitPlaybackPage();
            }
        }).start();


        super.onDestroy();
    }

    /**
     * Checked before saving to the phone on versions below Android 11.
     */
    String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    String[] needPermissions30 = new String[]{
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };


    /**
     * requestCode 0 covers the action popup, the photo viewer and the transcode player, and clears
     * isRefresh. A REQUEST_CODE_PLAYBACK result flagged isDownload redraws the row at its "pos".
     * After that, dlgType in the extras picks the handler. A missing dlgType reads as 0, which
     * matches no case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "oneflytech_fun onActivityResult() requestCode " + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            isRefresh = false;
        } else if (requestCode == REQUEST_CODE_PLAYBACK && data != null) {
            boolean bDownloadSuccess = data.getBooleanExtra("isDownload", false);
            if (bDownloadSuccess) {
                int pos = data.getIntExtra("pos", 0);
                mImgAdapter.notifyItemChanged(pos);
            }
        }

        if (data == null) {
            return;
        }
        Bundle MarsBuddle = data.getExtras();
        if (MarsBuddle == null) {
            return;
        }
        int nDlgType = MarsBuddle.getInt("dlgType");
        LogHelper.d(TAG, "1236 onActivityResult nDlgType " + nDlgType);

        switch (nDlgType) {
            case DLG_FOR_FILE_OPTION:
                processPopupForWin(MarsBuddle);
                break;
            case DLG_FOR_IMAGE_SWITCH:
                processSwitchImage(MarsBuddle);
                break;
            case DLG_FOR_DELETE_CONFIRM:
                processDeleteConfirm(MarsBuddle);
                break;
            case DLG_FOR_DELETE_FRESH:
                processDeleteFresh(MarsBuddle);
                break;
            case DLG_FOR_DOWNLOAD:
                processDownloadOption(MarsBuddle);
                break;
            case DLG_FOR_DOWNLOAD_SUCCESSS:
                // Only records whether to redraw. onActivityResult runs before onResume, so the
                // redraw happens there.
                isNotifyDataSetChanged = MarsBuddle.getBoolean("bDownloadSuccess");
                LogHelper.d(TAG, "1236 isNotifyDataSetChanged " + isNotifyDataSetChanged);
                break;
            case DLG_FOR_COPY_FRESH:
                processCopyFresh(MarsBuddle);
                break;
            case DLG_FOR_COPY_CONFIRM:
                processCopyConfirm(MarsBuddle);
                break;
            case DLG_FOR_SAVE_FRESH:
                processSaveFresh(MarsBuddle);
                break;
            case DLG_FOR_SAVE_CONFIRM:
                // On Android 11 and later, save needs MANAGE_EXTERNAL_STORAGE through
                // XXPermissions, and isKillExit is cleared before the request. Earlier versions
                // only check needPermissions and stop with a toast if any is missing.
                LogHelper.d(TAG, "申请权限 android.permission.MANAGE_EXTERNAL_STORAGE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //判断是否为Android 11及以上
                    DashCamApp.isKillExit = false;
                    XXPermissions.with(AlbumActvity.this)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        Toast.makeText(getApplicationContext(), "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    LogHelper.d(TAG, "保存到手机 doOperate() 准备");
                                    processSaveConfirm(MarsBuddle);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        Toast.makeText(getApplicationContext(), "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_LONG).show();
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "获取存储权限失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    if (!checkPermission(needPermissions)) {
                        ToastManager.displayToast(this, getString(R.string.missing_permission));
                        return;
                    }
                    processSaveConfirm(MarsBuddle);
                }


                break;
            default:
                break;
        }
    }

    /**
     * When the photo viewer reports deleted files, their bitmaps are dropped and each path is
     * removed from the manager's network or photo list. The shared path list is cleared in every
     * case.
     */
    private void processSwitchImage(Bundle MarsBuddle) {
        LogHelper.d(TAG, "oneflytech_fun processSwitchImage()");
        boolean bDeletefile = MarsBuddle.getBoolean("isDeletefile");
        int nCount = MarsBuddle.getInt("imgPathLen");
        if (bDeletefile && nCount != 0) {
            ArrayList<String> listDeleteFile = MarsBuddle.getStringArrayList("imgPath");
            mImgAdapter.removeBitmap(listDeleteFile);
            if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
                for (int i = 0; i < listDeleteFile.size(); i++) {
                    mFilelistManager.deleteDVFileList(listDeleteFile.get(i));
                }
            } else {
                for (int i = 0; i < listDeleteFile.size(); i++) {
                    mFilelistManager.deletePhotoFileList(listDeleteFile.get(i));
                }
            }
        }

        GlobalData.setArrayPathlist(null);
    }

    /**
     * Handles the action chosen in the long-press popup for row mLongPressPos. Download, share,
     * file info and a completed share clear the position. Delete, copy and save keep it, so the
     * later confirm handler works on that single row.
     */
    private void processPopupForWin(Bundle MarsBuddle) {
        LogHelper.d(TAG, "oneflytech_fun processPopupForWin()");
        int oprateType = MarsBuddle.getInt("oprateType");
        String filePath = null;
        // Local path: the original if it exists, else the transcoded copy if that exists, else
        // null.
        if (isLocalAlbum) {
            filePath = listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();
            String transcodePath = listPathCon.get(mLongPressPos).getFileItem().getTranscodePath();

            if (!new File(filePath).exists()) {
                if (new File(transcodePath).exists()) {
                    filePath = transcodePath;
                } else {
                    filePath = null;
                }
            }
        } else {
            filePath = listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();
        }

        switch (oprateType) {
            //删除一个文件
            case FILE_OPERTION_DELETE:
                LogWriteFile.write("AlbumActvity", "删除文件 " + filePath, "logUrl.txt");
                mDeleteFile.confirmDeletefile(AlbumActvity.this);
                break;
            //下载
            case FILE_OPERTION_DOWNLOAD:
                LogWriteFile.write("AlbumActvity", "... 下载 " + filePath, "logUrl.txt");
                ArrayList<FileItem> listStrPath = new ArrayList<>();
                listStrPath.add(listPathCon.get(mLongPressPos).getFileItem());
                mDownloadFile.downloadExceptionDlg(listStrPath, mGetLocalPath.getStrSSID(), AlbumActvity.this);
                mLongPressPos = -1;
                break;
            //分享
            case FILE_OPRATION_SHARE:
                LogWriteFile.write(TAG, "分享 " + filePath, "logUrl.txt");
                stopLislenWifi();

                ArrayList<String> listShare = new ArrayList<>();
                // A file that needs transcoding is shared as appFiles/<notification
                // name>/videoEdit/HimDvr/<name>.mp4. If that file does not exist yet, the user is
                // asked to transcode instead. The return keeps mLongPressPos, so the OK handler
                // can still read the row.
                if (Utility.isShowTranscode(getApplicationContext(), filePath)) {
                    String videoPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +
                            getString(GlobalOem.oem.getNotificaionName()) + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameNoSuffix(filePath) + ".mp4";
                    if (!new File(videoPath).exists()) {
                        showDialog(getString(R.string.dialog_tips), getString(R.string.dialog_tips_transcode), getString(R.string.cancel), getString(R.string.ok), DIALOG_ID_TRANSCODE, null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mTipsDialog.getDialogId() == DIALOG_ID_TRANSCODE) {
                                    goVideoPlayActivityToTranscode(listPathCon.get(mLongPressPos).getFileItem());
                                }
                            }
                        });
                        return;
                    } else {
                        listShare.clear();
                        listShare.add(videoPath);
                    }
                } else {
                    listShare.add(filePath);
                }
                FileProcessor.FileShare.shareImg(AlbumActvity.this, listShare);

                mLongPressPos = -1;
                break;
            //文件信息
            case FILE_OPERTION_FILEINFO:
                LogWriteFile.write(TAG, "文件信息 " + filePath, "logUrl.txt");
                FileProcessor.FileInfo.fileInfoDialog(AlbumActvity.this, filePath);
                mLongPressPos = -1;
                break;
            //视频裁剪
            case FILE_OPRATOIN_VIDEOCLIPS:
                LogWriteFile.write(TAG, "跳转视频剪辑 " + filePath, "logUrl.txt");
                //如果需要转码等视频裁剪结束
                if (Utility.isShowTranscode(getApplicationContext(), filePath)) {
                    String outputEdit = getApplication().getFilesDir().getAbsolutePath() + File.separator +
                            getString(GlobalOem.oem.getNotificaionName()) + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameNoSuffix(filePath) + ".mp4";
                    if (!new File(outputEdit).exists()) {
                        showMyDialog(getString(R.string.dialog_tips), getString(R.string.waiting), null, null, -1);

                        // A final copy for the inner classes, needed because filePath is
                        // reassigned below.
                        String strFilePath = filePath;
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.d(TAG, "转码 输出 " + outputEdit);
                                LogHelper.d(TAG, "转码 输入 " + strFilePath);
                                FFmpegCmd.execute(FFmpegUtil.transformVideo(strFilePath, outputEdit), new OnHandleListener() {
                                    @Override
                                    public void onBegin() {
                                        LogHelper.d(TAG, "转码 onBegin ");
                                    }

                                    @Override
                                    public void onMsg(String msg) {
                                        LogHelper.d(TAG, "转码 msg " + msg);
                                    }

                                    @Override
                                    public void onProgress(int progress, int duration) {
                                        LogHelper.d(TAG, "转码 onProgress() " + progress + " duration " + duration);
                                    }

                                    @Override
                                    public void onEnd(int resultCode, String resultMsg) {
                                        LogHelper.d(TAG, "转码 onEnd() " + resultCode + " resultMsg " + resultMsg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(AlbumActvity.this, VideoClipsActivity.class);
                                                intent.putExtra("video_path", outputEdit);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        })).start();
                        return;
                    } else {
                        filePath = outputEdit;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(AlbumActvity.this, VideoClipsActivity.class);
                intent.putExtra("video_path", filePath);
                startActivity(intent);
                break;
            case FILE_OPERTION_COPY:
                LogWriteFile.write(TAG, "复制文件 " + filePath, "logUrl.txt");
                mCopyFile.confirmCopyToSdfile(AlbumActvity.this);
                break;
            case FILE_OPERTION_SAVETOSD:
                LogWriteFile.write(TAG, "保存到SD卡 " + filePath, "logUrl.txt");

                // The phone path must map to a non-empty path before the confirm dialog opens. On
                // failure the method returns and mLongPressPos stays set.
                String phonePath = listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();
                phonePath = FileUtils.appDirToPhoneDir(getApplicationContext(), phonePath);
                if (TextUtils.isEmpty(phonePath)) {
                    ToastManager.displayToast(getApplicationContext(), "error phonePath is null");
                    return;
                }
                mSaveToSdFile.confirmSaveToSdfile(AlbumActvity.this);
                break;
            default:
                break;
        }
    }



    /**
     * Removes each deleted index reported in GlobalData from the manager's network list. If any
     * were deleted, isRefresh is set so the next onStart or onResume reloads.
     */
    private void processDeleteFresh(Bundle MarsBuddle) {
        LogHelper.d(TAG, "oneflytech_fun processDeleteFresh()");
        ArrayList<Integer> arrayListID = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID " + arrayListID.size());
        for (int i = 0; i < arrayListID.size(); i++) {
            mFilelistManager.deleteDVFileList((int) arrayListID.get(i));
        }
        if (arrayListID.size() > 0) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;
            LogHelper.d(TAG, "1236 delete success isRefresh " + isRefresh);
            ToastManager.displayToast(this, R.string.deletefile_success);
        }
        mImgAdapter.setClearShow(false);

    }

    /**
     * Copy leaves the file list unchanged. It only flags a reload and reports success when the
     * shared id list is non-empty.
     */
    private void processCopyFresh(Bundle MarsBuddle) {
        LogHelper.d(TAG, "oneflytech_fun processDeleteFresh()");
        ArrayList<Integer> arrayListID = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID " + arrayListID.size());
        if (arrayListID.size() > 0) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;
            LogHelper.d(TAG, "1236 delete success isRefresh " + isRefresh);
            ToastManager.displayToast(this, R.string.copy_file_success);
        }
        mImgAdapter.setClearShow(false);
    }

    /**
     * Same as processCopyFresh, with the save-success message.
     */
    private void processSaveFresh(Bundle MarsBuddle) {
        ArrayList<Integer> arrayListID = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID " + arrayListID.size());
        if (arrayListID.size() > 0) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;
            LogHelper.d(TAG, "1236 delete success isRefresh " + isRefresh);
            ToastManager.displayToast(this, R.string.save_file_success);
        }
        mImgAdapter.setClearShow(false);
    }

    /**
     * Passes the option chosen in the download dialog to the downloader, together with the current
     * SSID.
     */
    private void processDownloadOption(Bundle MarsBuddle) {
        LogHelper.d(TAG, "oneflytech_fun processDownloadOption()");

        int nOption = MarsBuddle.getInt("Option");
        mDownloadFile.downloadFileDialg(AlbumActvity.this, mGetLocalPath.getStrSSID(), nOption);
    }

    /**
     * The "oprateType" extra is a boolean here: true means confirmed. For a multi-selection the
     * mode UI is cleared first. The row selection flags remain, because getSelectPath reads them
     * next.
     */
    private void processDeleteConfirm(Bundle MarsBuddle) {

        boolean bConfirm = MarsBuddle.getBoolean("oprateType", false);
        if (bConfirm) {
            if (mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }

            // Network album: the items and their list indexes are gathered, from the selection or
            // from the single long-pressed row, and the delete dialog removes them from the
            // device.
            if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
                ArrayList<Integer> arrayListID = new ArrayList<>();
                ArrayList<FileItem> listStrPath;
                if (mLongPressPos == -1) {
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false, true, arrayListID);
                } else {
                    listStrPath = mFilelistManager.getDeleteItem(mLongPressPos, arrayListID);
                }
                LogHelper.d("112233", "arrayListID " + arrayListID.size());
                mDeleteFile.startDeleteDlg(listStrPath, arrayListID, AlbumActvity.this);
            } else {
                if (mLongPressPos == -1) {
                    mFilelistManager.deleteSelectFile(mFilebrowserType);
                } else {
                    // Local single delete: the HTTP, local and transcode paths are tried in that
                    // order until one is non-empty. If the file exists and cannot be deleted, the
                    // method stops and the row is kept.
                    String strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();
                    if (TextUtils.isEmpty(strFilePath)) {
                        strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();
                    }
                    if (TextUtils.isEmpty(strFilePath)) {
                        strFilePath = listPathCon.get(mLongPressPos).getFileItem().getTranscodePath();
                    }
                    File delFile = new File(strFilePath);
                    if (delFile.exists()) {
                        if (!delFile.delete()) {
                            LogHelper.d(TAG, delFile.getAbsolutePath() + " delete failed");
                            mLongPressPos = -1;
                            return;
                        }
                    }
                    // The thumbnail sidecar replaces the last four characters with .THM. For
                    // example, /x/CLIP0001.MP4 becomes /x/CLIP0001.THM.
                    String thmName = strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
                    new File(thmName).delete();

                    mImgAdapter.clearAllBitmap(mLongPressPos, 1);
                    listPathCon.remove(mLongPressPos);
                }
                mImgAdapter.setClearShow(false);
                ToastManager.displayToast(this, R.string.deletefile_success);
            }
        } else {
            // Cancelled: the count is reset and the mode is left.
            LogHelper.d(TAG, "删除 文件操作 清空选中");
            nSelectCount = 0;
            updateConfirmText();
            UndoOperate();
        }

        mLongPressPos = -1;
    }


    /**
     * Answers the copy-to-SD confirm dialog. The "oprateType" extra is true when confirmed, and a
     * multi-selection leaves the mode UI first.
     */
    private void processCopyConfirm(Bundle MarsBuddle) {
        LogHelper.d(TAG, "7345643 点了复制按钮 ");
        LogHelper.d(TAG, "copy processCopyConfirm() 点了复制按钮");

        boolean bConfirm = MarsBuddle.getBoolean("oprateType", false);
        if (bConfirm) {
            if (mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }

            // Network album: a multi-selection fills arrayListID through getSelectPath. A single
            // long-pressed row passes one item and leaves arrayListID empty.
            if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
                ArrayList<Integer> arrayListID = new ArrayList<>();
                ArrayList<FileItem> listStrPath;

                if (mLongPressPos == -1) {
                    LogHelper.d(TAG, "7345643 多选复制 ");
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false, false, arrayListID);
                } else {
                    LogHelper.d(TAG, "7345643 长按复制 ");
                    listStrPath = new ArrayList<>();
                    listStrPath.add(listPathCon.get(mLongPressPos).getFileItem());
                }

                LogHelper.d(TAG, "7345643  listStrPath.size() " + listStrPath.size());
                LogHelper.d("7345643", "arrayListID " + arrayListID.size());
                mCopyFile.copyToSdDlg(listStrPath, arrayListID, AlbumActvity.this);
            } else {
                if (mLongPressPos == -1) {
                    mFilelistManager.deleteSelectFile(mFilebrowserType);
                } else {
                    String strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();

                    File delFile = new File(strFilePath);
                    if (delFile.exists()) {
                        if (!delFile.delete()) {
                            LogHelper.d(TAG, delFile.getAbsolutePath() + " delete failed");
                        }
                    }
                    String thmName = strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
                    new File(thmName).delete();

                    mImgAdapter.clearAllBitmap(mLongPressPos, 1);
                    listPathCon.remove(mLongPressPos);
                }
                mImgAdapter.setClearShow(false);
                ToastManager.displayToast(this, R.string.copy_file_success);
            }
        }

        mLongPressPos = -1;
    }

    /**
     * Acts only for a local album. A single long-pressed row is sent with arrayListID holding 0. A
     * multi-selection gets its ids from getSelectPath. For a network album, a confirmation only
     * resets the mode.
     */
    private void processSaveConfirm(Bundle MarsBuddle) {
        LogHelper.d(TAG, "点了保存到手机按钮 ");
        LogHelper.d(TAG, "processSaveConfirm() 点了保存到手机按钮");

        boolean bConfirm = MarsBuddle.getBoolean("oprateType", false);
        if (bConfirm) {
            if (mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }

            if (isLocalAlbum) {
                ArrayList<Integer> arrayListID = new ArrayList<>();
                ArrayList<FileItem> listStrPath;

                if (mLongPressPos == -1) {
                    LogHelper.d(TAG, "保存到手机 多选 ");
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false, false, arrayListID);
                } else {
                    LogHelper.d(TAG, "保存到手机 长按 ");
                    listStrPath = new ArrayList<>();
                    listStrPath.add(listPathCon.get(mLongPressPos).getFileItem());
                    arrayListID.add(0);
                }

                LogHelper.d(TAG, "保存到手机  listStrPath.size() " + listStrPath.size());
                LogHelper.d("保存到手机", "arrayListID " + arrayListID.size());
                mSaveToSdFile.saveToSdDlg(listStrPath, arrayListID, AlbumActvity.this);
            }
        }

        mLongPressPos = -1;
    }



    /**
     * Registers the Wi‑Fi state receiver once, for a network album only. On disconnect the SSID is
     * saved and the provider's copy is cleared. On connect the list reloads only if a saved SSID
     * exists and differs from the one now reported. For example, dropping network A and joining B
     * reloads, while rejoining A does not.
     */
    private void starListenWifi() {
        LogHelper.d(TAG, "oneflytech_fun starListenWifi()");
        if (mFilebrowserType == FILE_TYPE_NETWORKFILE && mWifiDisReceiver == null) {
            mWifiDisReceiver = new WifiDisconnectReceiver(this);
            mWifiDisReceiver.setOnWifilistener(new WifiDisconnectReceiver.setNetworkListener() {

                @Override
                public void onWifiStateChanged(NetworkInfo.DetailedState detailed_state) {
                    switch (detailed_state) {
                        case CONNECTED:
                            if (mStrSSID == null || mStrSSID.equals(mGetLocalPath.getStrSSID()))
                                break;
                            mFilelistManager.refresh(PREVIEW_FRESH_FILE_LIST_WITH_SSID, currentCameraTag, currentFileTypeTag, currentStorageTag);
                            break;
                        case DISCONNECTED:
                            mStrSSID = mGetLocalPath.getStrSSID();
                            LogHelper.d(TAG, "mStrSSID:" + mStrSSID);
                            mGetLocalPath.setClearSSID();
                            break;
                        default:
                            break;
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
            registerReceiver(mWifiDisReceiver, intentFilter);
        }
    }


    /**
     * Calling it again does nothing. Clearing the field lets starListenWifi register a new
     * receiver.
     */
    private void stopLislenWifi() {
        LogHelper.d(TAG, "oneflytech_fun stopLislenWifi()");
        if (mWifiDisReceiver != null) {
            mWifiDisReceiver.release();
            unregisterReceiver(mWifiDisReceiver);
            mWifiDisReceiver = null;
        }
    }


    /**
     * Opens the operation popup under the menu icon, with file-info, transcode and clip-share
     * hidden. The offsets are 60 dp left and 10 dp up: at density 3.0 that is -180 px and -30 px.
     */
    private void showMenu() {
        LogHelper.d(TAG, "oneflytech_fun showMenu()");

        lineFileInfo.setVisibility(View.GONE);
        ibTranscode.setVisibility(View.GONE);
        ibClipShare.setVisibility(View.GONE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The popup was built with WRAP_CONTENT width, which getWidth reports as -2, so this
        // condition is false on its first check.
        while (preViewWindow.getWidth() == 0) {
            LogHelper.d(TAG, "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        preViewWindow.showAsDropDown(ivModeMenu, (-(int) (dm.density * 60)),
                (int) ((dm.density * (-10))));
    }

    /**
     * Local album: Share is offered, and Save follows the OEM setting. Network album: Download is
     * offered, and Copy to SD follows DevUtil.
     */
    private void photoOrDVswitch() {
        if (isLocalAlbum) {
            lineDownload.setVisibility(View.GONE);
            lineShare.setVisibility(View.VISIBLE);
            lineCopyToSD.setVisibility(View.GONE);
            if (!GlobalOem.oem.getAppConfiguration().isShowSaveToPhone()) {
                lineSaveToSD.setVisibility(View.GONE);
            } else {
                lineSaveToSD.setVisibility(View.VISIBLE);
            }
        } else {
            lineDownload.setVisibility(View.VISIBLE);
            lineShare.setVisibility(View.GONE);
            lineSaveToSD.setVisibility(View.GONE);
            if (!DevUtil.isShowCopyToSd())
                lineCopyToSD.setVisibility(View.GONE);
            else
                lineCopyToSD.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each menu* method enters its mode the same way. It shows the toolbar, labels and disables
     * Confirm, closes the popup, clears every selection flag for the new mode, redraws, and resets
     * the long-press position and select-all toggle.
     */
    private void menuDelete() {
        LogHelper.d(TAG, "oneflytech_fun menuDelete()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_delete);

        operType = 1;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);

        preViewWindow.dismiss();

        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }

    private void menuCopy() {
        LogHelper.d(TAG, "oneflytech_fun menuCopy()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_copy);

        operType = 7;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);

        preViewWindow.dismiss();

        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }


    /**
     * Select-all stays hidden in share mode, where item clicks accept a non-photo only as the
     * first selection.
     */
    private void menuShare() {
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.share);

        operType = 2;
        tvSelectAll.setVisibility(View.GONE);
        btnConfirm.setEnabled(false);

        preViewWindow.dismiss();

        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }


    private void menuDownload() {
        LogHelper.d(TAG, "menuDownload()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_download);

        operType = 3;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);

        preViewWindow.dismiss();

        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }

    private void menuSave() {

        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_save_to_phone);

        operType = 8;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);

        preViewWindow.dismiss();

        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }

    /**
     * Returns to browsing and clears all selection flags and counts. mLongPressPos is not touched.
     */
    private void UndoOperate() {
        LogHelper.d(TAG, "oneflytech_fun UndoOperate()");

        operType = 0;
        findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.GONE);
        setTitile();
        mFilelistManager.setSelectStatusAll(mFilebrowserType, false, operType);
        mImgAdapter.setClearShow(false);
        bSelectAll = false;
        nSelectCount = 0;

    }

    /**
     * Runs the Confirm button for the current mode. Delete and copy only open a confirm dialog,
     * and leave the mode later. Download and share act at once and then reset the mode here. Save
     * first checks storage permission.
     */
    private void doOperate() {
        LogHelper.d(TAG, "copy doOperate()");
        switch (operType) {
            case FILE_OPERTION_DELETE:
                LogHelper.d(TAG, "oneflytech_fun doOperate() 准备删除");
                mDeleteFile.confirmDeletefile(AlbumActvity.this);
                break;
            case FILE_OPERTION_DOWNLOAD:
                LogWriteFile.write(TAG, "下载 ");
                LogHelper.d(TAG, "oneflytech_fun doOperate() 准备下载");
                // Passing null for the id list means no indexes are collected for a download.
                ArrayList<FileItem> listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false, false, null);
                mDownloadFile.downloadExceptionDlg(listStrPath, mGetLocalPath.getStrSSID(), AlbumActvity.this);

                Message msg = priViewHan.obtainMessage();
                msg.what = 0;
                msg.arg1 = 1;

                priViewHan.sendMessage(msg);
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                nSelectCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
                LogHelper.d("2475245 刷新2 ");
                mImgAdapter.notifyDataSetChanged();
                break;
            case FILE_OPRATION_SHARE:
                stopLislenWifi();

                ArrayList<FileItem> listShare = mFilelistManager.getSelectPath(mFilebrowserType, false, false, null);
                ArrayList<String> listShareFile = new ArrayList<>();
                String strFilePath = null;
                // Each selected file contributes its local original, or else its transcoded copy.
                // Files with neither are skipped.
                for (FileItem fileItem : listShare) {
                    strFilePath = fileItem.getFileLocalPath();
                    String strPath = fileItem.getTranscodePath();
                    if (new File(strFilePath).exists()) {
                        listShareFile.add(strFilePath);
                    } else if (new File(strPath).exists()) {
                        listShareFile.add(strPath);
                    }
                }

                // Only the first path is tested. When it needs transcoding, the whole share list
                // becomes its transcoded .mp4, and if that file is missing nothing is shared and
                // the mode stays on.
                if (Utility.isShowTranscode(getApplicationContext(), listShareFile.get(0))) {
                    String videoPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +
                            getString(GlobalOem.oem.getNotificaionName()) + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameNoSuffix(listShareFile.get(0)) + ".mp4";
                    if (!new File(videoPath).exists()) {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.ts_not_supper_share));
                        return;
                    } else {
                        listShareFile.clear();
                        listShareFile.add(videoPath);
                    }
                }
                FileProcessor.FileShare.shareImg(AlbumActvity.this, listShareFile);

                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                nSelectCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
                break;
            case FILE_OPERTION_COPY:
                LogHelper.d(TAG, "copy doOperate() 准备复制");
                mCopyFile.confirmCopyToSdfile(AlbumActvity.this);
                break;
            case FILE_OPERTION_SAVETOSD:
                // Same permission flow as the DLG_FOR_SAVE_CONFIRM result, but on success it opens
                // the save confirm dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //判断是否为Android 11及以上
                    DashCamApp.isKillExit = false;
                    LogHelper.d(TAG, "申请权限 android.permission.MANAGE_EXTERNAL_STORAGE");
                    XXPermissions.with(AlbumActvity.this)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        Toast.makeText(getApplicationContext(), "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    LogHelper.d(TAG, "保存到手机 doOperate() 准备");

                                    mSaveToSdFile.confirmSaveToSdfile(AlbumActvity.this);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        Toast.makeText(getApplicationContext(), "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_LONG).show();
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "获取存储权限失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    LogHelper.d(TAG, "申请权限 android.permission.WRITE_EXTERNAL_STORAGE");

                    if (!checkPermission(needPermissions)) {
                        ToastManager.displayToast(this, getString(R.string.missing_permission));
                        return;
                    }
                    LogHelper.d(TAG, "保存到手机 doOperate() 准备");

                    mSaveToSdFile.confirmSaveToSdfile(AlbumActvity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the player in transcode mode on the playable list. The list goes through the static
     * GlobalData.param, and the start index is its indexOf fileItem, which is -1 if the item is
     * not there.
     */
    private void goVideoPlayActivityToTranscode(FileItem fileItem) {
        LogHelper.d(TAG, "查看视频 goVideoPlayActivityToTranscode");
        ArrayList<FileItem> list = mFilelistManager.getImageUrl(mFilebrowserType, listPathCon, 2);

        Intent intent = new Intent(AlbumActvity.this, BackPlayVlcActivity.class);
        intent.putExtra("start", list.indexOf(fileItem));
        GlobalData.param = list;
        intent.putExtra("isTranscode", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
    }


    /**
     * Opens a file from browsing mode. It records the clicked path for the adapter, schedules a
     * redraw on return and frees visible bitmaps. fileIsPhoto on the local path then decides
     * between the photo viewer and a video player.
     */
    private void startImageDetail(FileItem fileItem, int position) {
        mImgAdapter.setLastClickPath(fileItem.getFileHttpPath());
        isNotifyDataSetChanged = true;
        LogHelper.d(TAG, "oneflytech_fun startImageDetail()");
        mImgAdapter.clearAllBitmap(mFirstVisibleItem, mVisibleItemCount);

        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(fileItem.getFileLocalPath())) {
            LogHelper.d(TAG, "查看视频 " + fileItem.getFileName(), "logUrl.txt");
            LogWriteFile.write(TAG, "查看视频 " + fileItem.getFileName(), "logUrl.txt");


            ArrayList<FileItem> list = mFilelistManager.getImageUrl(mFilebrowserType, listPathCon, 2);
            LogHelper.d(TAG, " 查看视频1 " + list.get(0).getTranscodePath());


            // The player comes from the stored model if the device's range for this album kind
            // contains it. Otherwise the device default is stored and used. For example, range [1,
            // 5] with stored 3 gives the default. The VLC activity is used only when the result
            // equals PLAYER_COM_VLC.
            PlayerInfo playerInfo = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getPlayerInfo();
            int[] range = null;
            if (isLocalAlbum) {
                range = playerInfo.getLocalRange();
            } else {
                range = playerInfo.getHttpRange();
            }
            int defultPlayer;
            if (isLocalAlbum) {
                defultPlayer = playerInfo.getDefultLocalPlayer();
            } else {
                defultPlayer = playerInfo.getDefultHttpPlayer();
            }
            boolean isExist = false;
            int playbackModel;
            if (isLocalAlbum) {
                playbackModel = SharedPreferencesUtil.getPlayBackModelLocal(getApplicationContext(), defultPlayer);
            } else {
                playbackModel = SharedPreferencesUtil.getPlayBackModel(getApplicationContext(), defultPlayer);
            }


            for (int integer : range) {
                if (playbackModel == integer) {
                    isExist = true;
                }
            }
            if (!isExist) {
                if (!isLocalAlbum) {
                    SharedPreferencesUtil.setPlayBackModel(getApplicationContext(), defultPlayer);
                } else {
                    SharedPreferencesUtil.setPlayBackModelLocal(getApplicationContext(), defultPlayer);
                }
                playbackModel = defultPlayer;
            }
            Intent intent;
            if (playbackModel == PLAYER_COM_VLC) {
                intent = new Intent(AlbumActvity.this, BackPlayVlcActivity.class);
            } else {
                intent = new Intent(AlbumActvity.this, BackPlayIjkActivity.class);
            }
            LogHelper.d(TAG, "strUrl " + fileItem.getFileHttpPath() + " pos " + list.indexOf(fileItem));
            intent.putExtra("start", list.indexOf(fileItem));
            GlobalData.param = list;
            intent.putExtra("player", playbackModel);


            startActivityForResult(intent, REQUEST_CODE_PLAYBACK);
            mImgAdapter.setClearShowNotFresh(false);
        } else {
            LogWriteFile.write(TAG, "查看照片 " + fileItem.getFileHttpPath(), "logUrl.txt");
            Intent intent = new Intent(AlbumActvity.this, PhotoActivity.class);
            intent.putExtra("", isLocalAlbum);
            // The viewer gets a list of file rows only, so the clicked position is shifted past
            // the headers before it.
            intent.putExtra("CurIndex", getPhotoPosition(position));
            ArrayList<FileItem> photolist = new ArrayList<>();
            for (int i = 0; i < listPathCon.size(); i++) {
                if (listPathCon.get(i).getViewType() == VIEW_TYPE_ITEM) {
                    photolist.add(listPathCon.get(i).getFileItem());
                }
            }
            intent.putExtra("PathNum", photolist.size());
            intent.putExtra("wifiSSID", mGetLocalPath.getStrSSID());
            LogHelper.d(TAG, "mGetLocalPath.wifiSSID = " + mGetLocalPath.getStrSSID());
            GlobalData.setArrayPathlist(photolist);
            startActivityForResult(intent, 0);
            mImgAdapter.setClearShowNotFresh(true);
        }
    }


    /**
     * Reacts to device state broadcasts. A missing dataType defaults to 1, which equals
     * DATA_TYPE_STATE, so such broadcasts are still parsed. Storage events reload a network list
     * and record the event id. The emergency-recording event cancels downloads and closes the
     * screen, as does a motion state change with arg1 "1".
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String strData = intent.getStringExtra("data");
            int type = intent.getIntExtra("dataType", 1);
            switch (type) {
                case DATA_TYPE_STATE:
                    Message msg = SyncMessageManager.parseSyncMessage(strData);
                    if (msg == null) {
                        return;
                    }
                    SyncStateMessage syncStateMessage = (SyncStateMessage) msg.obj;
                    LogHelper.d(TAG, "syncStateMessage.state is " + syncStateMessage.eventid);
                    switch (syncStateMessage.eventid) {
                        case STORAGEMNG_MOUNTED:
                        case STORAGEMNG_DEV_UNPLUGED:
                        case STORAGEMNG_MOUNT_FAILED:
                        case STORAGEMNG_DEV_ERROR:
                        case STORAGEMNG_FS_EXCEPTION:
                        case STORAGEMNG_FS_CHECK_FAILED:
                            if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
                                mImgAdapter.clearAllBitmap(mFirstVisibleItem, mVisibleItemCount);
                                mFilelistManager.refresh(PREVIEW_STORAGE_STATE_CHANGED, currentCameraTag, currentFileTypeTag, currentStorageTag);
                            }
                            mEvent = syncStateMessage.eventid;
                            break;
                        case STATEMNG_EMR_BEGIN:
                            Intent intentP = new Intent();
                            intentP.setAction("action.cancel.download");
                            sendBroadcast(intentP);
                            finish();
                            break;
                        case MD_MOTIONSTATE_CHANGE:
                            if ("1".equals(syncStateMessage.arg1)) {
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created on the UI thread in onCreate, so every case runs there. It both answers
     * FileListManager results and publishes the lists that getImageUrlThread builds.
     */
    private class MsgHandler extends Handler {
        /**
         * Upper limit on delayed retries after a mount event finds an empty list. mFreshCount
         * counts them.
         */
        private static final int MAX_FRESH_COUNT = 3;
        private WeakReference<AlbumActvity> activity = null;
        private int mFreshCount = 0;

        public MsgHandler(AlbumActvity instance) {
            activity = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // A true flag reloads the current tags straight through getImageUrlThread. This
                // bypasses the isListResrefhing gate, and the load ends in
                // MSG_RESREFH_IMG_ADAPTER.
                case PREVIEW_GET_REMAINDER_FILE:
                case PREVIEW_GET_REMAINDER_FILE_NEXT:
                    LogHelper.d(TAG, "oneflytech_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE");
                    boolean is = (boolean) msg.obj;
                    if (is) {
                        bLoadOnce = false;
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag, false, MSG_RESREFH_IMG_ADAPTER, REFRESH);
                        LogHelper.d(TAG, "oneflytech_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE listPathCon = " + listPathCon);
                    }
                    mImgAdapter.setClearShow(false);
                    break;
                case PREVIEW_GET_FILE_LIST:
                    LogHelper.d(TAG, "2475245 刷新界面 PREVIEW_GET_FILE_LIST");
                    mImgAdapter.notifyDataSetChanged();
                    nSelectCount = 0;
                    updateConfirmText();
                    mRefreshLayout.finishRefresh();
                    hideProgressBar();
                    break;
                // When the state changed, the list reloads and a toast names the event. When it
                // did not, but the card was just mounted and the list is empty, refresh is retried
                // every 2 s. mFreshCount 0, 1 and 2 each schedule a retry, and at 3 the count
                // resets and retries stop.
                case PREVIEW_STORAGE_STATE_CHANGED:
                    is = (boolean) msg.obj;
                    if (is) {
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag, false, MSG_RESREFH_IMG_ADAPTER, REFRESH);

                        switch (mEvent) {
                            case STORAGEMNG_DEV_UNPLUGED:
                                mFilelistManager.clearDownloadCache(mGetLocalPath.getStrSSID()); //拔出SD卡的时候清除缓存
                                ToastManager.displayToast(AlbumActvity.this, R.string.event_sdcard_not_exist);
                                mFreshCount = 0;
                                break;
                            case STORAGEMNG_FS_CHECK_FAILED:
                            case STORAGEMNG_MOUNT_FAILED:
                            case STORAGEMNG_DEV_ERROR:
                            case STORAGEMNG_FS_EXCEPTION:
                                ToastManager.displayToast(AlbumActvity.this, R.string.event_sdcard_error);
                                mFreshCount = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (STORAGEMNG_MOUNTED.equals(mEvent) && listPathCon.size() == 0) {
                            if (mFreshCount < MAX_FRESH_COUNT) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFilelistManager.refresh(PREVIEW_STORAGE_STATE_CHANGED, currentCameraTag, currentFileTypeTag, currentStorageTag);
                                        mFreshCount++;
                                    }
                                }, 2000);
                            } else {
                                mFreshCount = 0;
                            }
                        } else {
                            mFreshCount = 0;
                        }
                    }
                    break;
                case PREVIEW_FRESH_FILE_LIST_WITH_SSID:
                    if ((boolean) msg.obj) {
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag, false, MSG_RESREFH_IMGADAPTER_SSID, REFRESH);
                    }
                    break;
                case PREVIEW_GET_DIRECTORY_LIST:
                    initDirectoryBeanList();
                    albumColumAdapter.notifyDataSetChanged();
                    LogHelper.d("PREVIEW_GET_DIRECTORY_LIST");
                    getImageUrl(REFRESH);
                    break;
                // Runs when a column is chosen. msg.obj is the file-type directory and arg1 is
                // REFRESH or LOAD_MORE. Scroll tracking restarts at 0. The selection count is kept
                // while a load-more is in progress, so selections survive paging.
                case PREVIEW_COLUMN_CLICK_FRESH:
                    if (isListResrefhing) {
                        LogHelper.e("afdafds", " isListResrefhing ");
                        return;
                    }
                    if (directoryBeanList != null && directoryBeanList.size() > 0) {
                        albumColumAdapter.notifyDataSetChanged();
                        LogHelper.d("afdafds", " albumColumAdapter.notifyDataSetChanged() ");
                    }
                    currentFileTypeTag = (String) msg.obj;
                    if (!mRefreshLayout.isLoading()) {
                        nSelectCount = 0;

                        updateConfirmText();
                    }

                    LogWriteFile.write(TAG, "afdafds 点击了 " + currentFileTypeTag, "logUrl.txt");

                    LogHelper.d("afdafds", " currentDirectory " + currentCameraTag + " currentFileTypeTag " + currentFileTypeTag + " currentStorageTag " + currentStorageTag);
                    mFirstVisibleItem = 0;
                    mVisibleItemCount = 0;
                    mLastFirstVisibleItem = 0;
                    mLastVisibleItemCount = 0;
                    getImageUrl(msg.arg1);
                    mImgAdapter.setScoll(false);
                    break;
                // After a page is appended, the grid jumps to the end, thumbnail loading restarts
                // for the first attached child, and the load-more footer and progress bar are
                // released.
                case PREVIEW_FRESH_FILE_LIST_AFTER_DOWNLOAD:
                    LogHelper.d(TAG, "2475245 移动到最底部 " + mImgAdapter.getItemCount());
                    hiGridView.scrollToPosition(listPathCon.size());
                    View view = hiGridView.getChildAt(0);
                    mImgAdapter.startTask(view);
                    mRefreshLayout.finishLoadMore();
                    hideProgressBar();
                    break;
                // Also the target of the 30 s timeout set by timeOutHideProgressBar, so a stalled
                // load still releases the bar and the refresh header.
                case MSG_HIDE_PROBRESSBAR:
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    mRefreshLayout.finishRefresh();

                    break;
                case MSG_RESREFH_LIST:
                    // Hands the new list to the adapter and both decorations. It also clears
                    // isListResrefhing.
                    mImgAdapter.setFileList(listPathCon);
                    mGridDividerItemDecoration.setFileList(listPathCon);
                    mItemHeaderDecoration.setFileList(listPathCon);
                    mImgAdapter.setClearShow(true);
                    isListResrefhing = false;
                    break;
                // Same hand-off as MSG_RESREFH_LIST, but isListResrefhing keeps its value and
                // setClearShow gets false.
                case MSG_RESREFH_IMG_ADAPTER:
                    mImgAdapter.setFileList(listPathCon);
                    mGridDividerItemDecoration.setFileList(listPathCon);
                    mItemHeaderDecoration.setFileList(listPathCon);
                    mImgAdapter.setClearShow(false);
                    break;
                // After a reconnect to another SSID, the adapter also refreshes the SSID it uses.
                case MSG_RESREFH_IMGADAPTER_SSID:
                    mImgAdapter.setFileList(listPathCon);
                    mGridDividerItemDecoration.setFileList(listPathCon);
                    mItemHeaderDecoration.setFileList(listPathCon);
                    mImgAdapter.setClearShow(false);
                    bLoadOnce = false;
                    mImgAdapter.updateSSID();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message id 12, handled in MsgHandler. Its message carries the chosen file-type name and the
     * load mode.
     */
    public static final int PREVIEW_COLUMN_CLICK_FRESH = 12;

    /**
     * Posts to the UI thread, so worker callbacks can call it. The text shown is what isConnecting
     * compares against.
     */
    private void showProgressBar(final String progress) {
        LogHelper.d(TAG, "显示加载 showProgressBar");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                layoutEmrRecording.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);

                mTextEmrRecording.setVisibility(View.VISIBLE);

                mTextEmrRecording.setText(progress);
            }
        });
    }

    /**
     * Replaces any pending hide, so only the latest timeout counts. For example, loads started 10
     * s apart hide 30 s after the second one.
     */
    private void timeOutHideProgressBar(long time) {
        priViewHan.removeMessages(MSG_HIDE_PROBRESSBAR);
        priViewHan.sendEmptyMessageDelayed(MSG_HIDE_PROBRESSBAR, time);
    }

    /**
     * Hides at once through the same message and cancels any pending timeout. It then calls
     * HeartbeatManager's setSendHeart with null.
     */
    private void hideProgressBar() {
        priViewHan.removeMessages(MSG_HIDE_PROBRESSBAR);
        priViewHan.sendEmptyMessage(MSG_HIDE_PROBRESSBAR);
        LogHelper.d(TAG, "ivBrowseFile Click 加载完成");
        HeartbeatManager.getInstance().setSendHeart(null);
    }

    /**
     * True only while the progress bar is up showing the connecting text. Loads are refused in
     * that state.
     */
    private boolean isConnecting(boolean isTip) {
        if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.connecting))) {
            LogHelper.d(TAG, "ivBrowseFile Click 正在加载...");
            if (isTip) {
                ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            }
            return true;
        }
        return false;
    }

    /**
     * Removes section headers before pos from the count. For rows [H, I, I, H, I], position 4 has
     * two headers before it, so it becomes index 2 among the file rows.
     */
    private int getPhotoPosition(int pos) {
        LogHelper.d(TAG, "oneflytech_fun getPhotoPosition() position" + pos);
        int newPos = pos;
        for (int i = 0; i < pos; i++) {
            if (listPathCon.get(i).getViewType() == VIEW_TYPE_HEADER) {
                newPos--;
            }
        }
        return newPos;
    }

    /**
     * The title depends only on the album kind, so leaving a selection mode restores it.
     */
    private void setTitile() {
        LogHelper.d(TAG, "oneflytech_fun setTitile() ");
        if (mFilebrowserType == FILE_TYPE_NETWORKFILE) {
            tvTitle.setText(R.string.back_play);
        } else {
            tvTitle.setText(R.string.phone_gallery);
        }
    }

    /**
     * Sends the album access state to the device on a new thread.
     */
    private void setAccessAlbum(final boolean bEnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.setAccessAlbum(bEnable);
            }
        }).start();
    }

    /**
     * False until the first onResume requests the directory list. Later resumes skip that request.
     */
    private boolean isRefreshDirectory = false;
    private boolean isGridClickEnable = true;

    // 获取方式：刷新 / 加载更多
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;

    // 文件列表管理器发回的消息
    private static final int PREVIEW_GET_REMAINDER_FILE = 5;
    private static final int PREVIEW_GET_REMAINDER_FILE_NEXT = 6;
    private static final int PREVIEW_GET_FILE_LIST = 7;
    private static final int PREVIEW_STORAGE_STATE_CHANGED = 8;
    private static final int PREVIEW_FRESH_FILE_LIST_WITH_SSID = 10;
    private static final int PREVIEW_GET_DIRECTORY_LIST = 11;
    private static final int PREVIEW_FRESH_FILE_LIST_AFTER_DOWNLOAD = 13;

    // 弹窗返回的类型
    private static final int DLG_FOR_FILE_OPTION = 1;
    private static final int DLG_FOR_IMAGE_SWITCH = 2;
    private static final int DLG_FOR_DELETE_CONFIRM = 3;
    private static final int DLG_FOR_DELETE_FRESH = 4;
    private static final int DLG_FOR_DOWNLOAD = 5;
    private static final int DLG_FOR_DOWNLOAD_SUCCESSS = 6;
    private static final int DLG_FOR_COPY_FRESH = 7;
    private static final int DLG_FOR_COPY_CONFIRM = 8;
    private static final int DLG_FOR_SAVE_FRESH = 9;
    private static final int DLG_FOR_SAVE_CONFIRM = 10;

    // 文件操作类型
    private static final int FILE_OPERTION_DELETE = 1;
    private static final int FILE_OPRATION_SHARE = 2;
    private static final int FILE_OPERTION_DOWNLOAD = 3;
    private static final int FILE_OPERTION_FILEINFO = 4;
    private static final int FILE_OPRATOIN_VIDEOCLIPS = 6;
    private static final int FILE_OPERTION_COPY = 7;
    private static final int FILE_OPERTION_SAVETOSD = 8;

    // 列表项类型：普通文件 / 分组标题
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;

    /**
     * Player model value that selects BackPlayVlcActivity. Any other model opens
     * BackPlayIjkActivity.
     */
    private static final int PLAYER_COM_VLC = 5;
    /**
     * Request code of the video player. Its result may carry isDownload and pos.
     */
    private static final int REQUEST_CODE_PLAYBACK = 33;
    private static final int DATA_TYPE_STATE = 1;
    /**
     * Directory name of the eMMC storage tab, the only storage from which copy to SD is allowed.
     */
    private static final String FILE_BROWSER_DIR_EMMC = "emmc_internal_storage";

    /**
     * Event ids compared with SyncStateMessage.eventid in MessageReceiver and MsgHandler.
     */
    private static final String STORAGEMNG_FS_CHECK_FAILED = "STORAGEMNG_FS_CHECK_FAILED";
    private static final String STORAGEMNG_FS_EXCEPTION = "STORAGEMNG_FS_EXCEPTION";
    private static final String STORAGEMNG_DEV_ERROR = "STORAGEMNG_DEV_ERROR";
    private static final String STORAGEMNG_MOUNT_FAILED = "STORAGEMNG_MOUNT_FAILED";
    private static final String STORAGEMNG_DEV_UNPLUGED = "STORAGEMNG_DEV_UNPLUGED";
    private static final String STORAGEMNG_MOUNTED = "STORAGEMNG_MOUNTED";
    private static final String STATEMNG_EMR_BEGIN = "STATEMNG_EMR_BEGIN";
    private static final String MD_MOTIONSTATE_CHANGE = "MD_MOTIONSTATE_CHANGE";
    /**
     * Shared by reference with AlbumColumAdapter. initDirectoryBeanList refills it in place and
     * never replaces it.
     */
    private List<DirectoryBean> directoryBeanList = new LinkedList<DirectoryBean>();
    private final int GET_COLUMN_REFRESH_UI = 27;
    /**
     * Self-posted message ids. MSG_RESREFH_LIST has the same value as MAX_VISIBLE_COUNT, which
     * getImageUrl passes as its completion id.
     */
    private final int MSG_HIDE_PROBRESSBAR = 40;
    private final int MSG_RESREFH_LIST = 50;
    private final int MSG_RESREFH_IMG_ADAPTER = 60;
    private final int MSG_RESREFH_IMGADAPTER_SSID = 70;
    private RelativeLayout layoutEmrRecording = null;
    private TextView tvSelectAll;

    /**
     * Local album: files on the phone, with pull gestures disabled.
     */
    private static final int FILE_TYPE_LOCALFILE = 1;

    /**
     * Network album: files listed from the camera over Wi‑Fi.
     */
    private static final int FILE_TYPE_NETWORKFILE = 2;

}
