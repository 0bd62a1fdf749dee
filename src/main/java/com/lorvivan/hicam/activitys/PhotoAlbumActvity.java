/*
 * Shows a grid of photos and videos, either from the phone or, when started with filebrowserType
 * 2, from a camera reached over Wi-Fi. A background thread asks FileListManager for the list that
 * matches the current camera, file-type and storage tags. listPathCon is then replaced on the main
 * thread, and MsgHandler passes the new list to the adapter and both decorations. Taps open a
 * viewer or a player, and the menu puts operType into a selection mode that the bottom confirm
 * button carries out through the FileProcessor helpers. Long-press actions and confirm dialogs
 * come back through onActivityResult, and device broadcasts and Wi-Fi changes trigger reloads
 * through the same handler.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileListManager;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.DirectoryBean;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.dialog.PopupWinforPreviewActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.adapter.AlbumColumAdapter;
import com.lorvivan.hicam.adapter.ImageAdapter;
import com.lorvivan.hicam.customview.GridDividerItemDecoration;
import com.lorvivan.hicam.customview.ItemHeaderDecoration;
import com.lorvivan.hicam.iface.OnItemClickListener;
import com.lorvivan.hicam.iface.OnItemLongClickListener;
import com.selnelor.cameralib.file.FileProcessor;
import com.selnelor.cameralib.receiver.WifiDisconnectReceiver;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle drives the loads. onStart listens for Wi-Fi and device broadcasts and reloads a
 * camera album after a change, onResume fetches the directory once and reloads the phone album on
 * every return, and onStop undoes the listeners. Tab changes, pull-to-refresh and storage events
 * all end up in MsgHandler, which is the one place a finished list is pushed into the grid.
 */
public class PhotoAlbumActvity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "PhotoAlbumActvity";
    /**
     * Pull-to-refresh does not load the list itself: onRefresh asks albumColumAdapter to refresh,
     * and the spinner is stopped by getImageUrlThread or by the hide-progress message.
     */
    SwipeRefreshLayout            mSwipeRefreshLayout;
    private GridLayoutManager     mLayoutManager;
    private View                  layoutBack;  
    /**
     * Span of items cleared when FileListManager asks for all bitmaps to be removed: 50 positions
     * starting at mFirstVisibleItem. For example, if the first visible item is 120, positions 120
     * to 169 are cleared.
     */
    private final int             MAX_VISIBLE_COUNT          = 50;
    
	private RelativeLayout insideLayout;
	private RelativeLayout afterLayout;
    
	private LinearLayout storageLayout;
    /**
     * Index i of this list goes with index i of getStorageTag(isLocalAlbum), both in resrefhList
     * and in showTopUI, so the order set in findView (memory, then external) has to match the
     * device's storage tag order.
     */
    private List<Button>          storageBtnTags;
    
    private Button                toggleAfter;
    private Button                toggleFront;
    private Button                mCopytoSdBtn;
    private Button                insideBtn;
    private Button                tagBtnExternalStorage;
    private Button                tagMemoryStorage;
    private ImageView             ivModeMenu;  
    private Button                btnConfirm;                
    private Button                btnUndo;                                 
    private TextView              mTextEmrRecording;                       
    
    private LinearLayout lineShare;                   
    private LinearLayout lineDownload;               
    private LinearLayout lineSaveToSD;
    private LinearLayout lineCopyToSD;
    private LinearLayout ibTranscode,ibClipShare;                
    private LinearLayout lineDelete, lineFileInfo;              

    /**
     * Main grid of files. Its adapter, span lookup and decorations all index into listPathCon.
     */
    private RecyclerView                    hiGridView;               
    /**
     * Main-thread handler shared by FileListManager (through setHandler in findView),
     * albumColumAdapter and this activity's own timers and loaders. Every message code used here
     * is dispatched in its handleMessage.
     */
    private MsgHandler                      priViewHan;
    /**
     * Focusable popup that holds the menu_file rows. Each row either enters a selection mode or,
     * if that mode is already active, just dismisses the popup.
     */
    private PopupWindow                     preViewWindow;
    private RelativeLayout                  layoutEmrRecording;
    private ProgressBar                     mProgressBar;
    private TextView                        tvTitle;
    private RelativeLayout backLayout;
    /**
     * Both the phone and the pad/landscape grid use 4 columns, and the span lookup gives header
     * rows a span of 4, so a header always fills a whole row.
     */
    private final int MAX_LINE_COUNT        = 4;
    private final int MAX_LINE_COUNT_PAD    = 4;
    /**
     * Message code for hiding the loading overlay. It must stay different from the other codes
     * MsgHandler handles (5, 6, 7, 8, 10, 11, 12, 50, 60, 70), or one message would be taken for
     * another.
     */
    private final int MSG_HIDE_PROBRESSBAR = 40;       
    private int mLastFirstVisibleItem   = 0;               
   
    private int mLastVisibleItemCount   = 0;   
    /**
     * Camera toggle buttons in the order front, after, inside. Index i matches
     * getCameraTag(isLocalAlbum).get(i), so showTopUI can label at most three camera tags.
     */
    private List<Button> cameraTags; 
    boolean isFront = true;
    private List<RelativeLayout>   cameraLayoutTags;
    /**
     * SSID saved when Wi-Fi disconnects. On the next CONNECTED event it is compared with the
     * current SSID to decide whether the camera list must be reloaded. It stays null until the
     * first disconnect.
     */
    private String                          mStrSSID       =  null;

    private GridDividerItemDecoration mGridDividerItemDecoration;
    private ItemHeaderDecoration mItemHeaderDecoration;
    private LinearLayout copyToSdLayout;
    /**
     * Provides the Wi-Fi SSID passed to download, viewer and cache calls. The Wi-Fi listener also
     * clears that SSID on disconnect.
     */
    private LocalPathProvider mGetLocalPath;

    
    /**
     * File-type tabs. findView hands this same list object to albumColumAdapter, so
     * initDirectoryBeanList clears and refills it in place instead of assigning a new list.
     */
    private List<DirectoryBean> directoryBeanList = new LinkedList<>();
    private final int           GET_COLUMN_REFRESH_UI = 27;
    private RecyclerView albumColumRecyclerView;
    private RelativeLayout                  frontLayout;
    /**
     * Tab strip adapter. It receives priViewHan, the same handler whose case 12 switches
     * currentFileTypeTag and reloads the grid.
     */
    private AlbumColumAdapter albumColumAdapter;

    /**
     * Set to true when a delete, copy or save finishes in a dialog activity (dlgType 4, 7 or 9).
     * onStart (camera album) and onResume then reload the list and reset the flag.
     */
    private boolean isRefresh = false;
    /**
     * Set when a viewer was opened or reports a successful download (dlgType 6). onResume then
     * redraws the camera grid without reloading it.
     */
    private boolean isNotifyDataSetChanged = false;
    /**
     * These three tags are the keys for every list load and refresh. initDirectoryBeanList sets
     * each of them to the first entry of its list, and resrefhList and MsgHandler case 12 change
     * them later.
     */
    private String                   currentCameraTag;
    private String                   currentFileTypeTag;
    private String                   currentStorageTag;

    /**
     * Storage permissions checked in doOperate before the save-to-phone mode may run.
     */
    String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(GlobalOem.oem.getLayoutId().file_browser_gridview());

        Intent intent = getIntent();
        // Any value other than 2, including a missing extra (default 1), opens the phone album.
        mFilebrowserType = intent.getIntExtra("filebrowserType", 1);

        // type 2 is the album on the camera, everything else is the phone album
        isLocalAlbum = mFilebrowserType != 2;
        LogWriteFile.write(TAG, isLocalAlbum ? "本地相册" : "网络相册", "logBackPlayList.txt");

        // The handler must exist before findView, because findView gives it to mFilelistManager
        // and albumColumAdapter.
        priViewHan = new PhotoAlbumActvity.MsgHandler(this);
        // findView must run first: initListener, setTitile and photoOrDVswitch all use the views
        // it looks up.
        findView();
        initListener();

        setTitile();
        photoOrDVswitch();


        if(Utils.isPadOrLand(getApplicationContext())) {
            mLayoutManager = new GridLayoutManager(this, MAX_LINE_COUNT_PAD);
        }
        else {
            mLayoutManager = new GridLayoutManager(this, MAX_LINE_COUNT);  
        }
        // Header rows (viewType other than 0) span all 4 columns and files span 1. For example,
        // [header, a, b, c, d, e] lays out as the header alone, then a to d, then e on a new row.
        // Positions at or past the list size get 1, because the list can be swapped while a layout
        // pass is running.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position >= listPathCon.size())
                    return 1;
                if(listPathCon.size()==0){
                    return 1;
                }
                else if(Utils.isPadOrLand(getApplicationContext())) {
                    return listPathCon.get(position).getViewType() == 0 ? 1 : 4;
                }
                else {
                    return listPathCon.get(position).getViewType() == 0 ? 1 : 4;
                }
            }
        });
        // The adapter and both decorations start with the current listPathCon reference. Each
        // load later replaces that reference, so its completion message hands the new list to
        // all three again.
        mImgAdapter    = new ImageAdapter(this,R.id.ibImgGridView, listPathCon);

        mGridDividerItemDecoration = new GridDividerItemDecoration(this, listPathCon);
        mItemHeaderDecoration = new ItemHeaderDecoration(this, listPathCon);
        hiGridView.addItemDecoration(mGridDividerItemDecoration);
        hiGridView.setLayoutManager(mLayoutManager);                            
        hiGridView.setAdapter(mImgAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srf_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright
                , android.R.color.holo_green_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light);
        getResources().getDisplayMetrics();
        
        // FileListManager calls back here to free thumbnails. A single removal clears one
        // position, and a full removal clears MAX_VISIBLE_COUNT positions from the first visible
        // item.
        mFilelistManager.setFileListManagerListen(new FileListManager.FileListManagerListener() {
            @Override
            public void onRemoveBitmap(int posInList) {             
                mImgAdapter.clearAllBitmap(posInList, 1);
            }
            @Override
            public void onRemoveAllBitmap() {
                mImgAdapter.clearAllBitmap(mFirstVisibleItem, MAX_VISIBLE_COUNT);
            }
        });
        // Tapping a file either opens it (operType 0) or toggles its selection in the active
        // selection mode. Header rows are ignored.
        mImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogHelper.d(TAG,"onItemClick 查看图片 position "+position +" operType "+operType);

                if(listPathCon.get(position).getViewType() != 0)
                    return;
                if(isGridClickEnable == false)
                    return;

                // strUrl is only used by the share check below. A phone file resolves to its local
                // path, or to its transcoded copy if only that exists, and stays null if neither
                // exists. A camera file uses its HTTP path.
                String strUrl =null;
                if(isLocalAlbum) {
                    if(new File(listPathCon.get(position).getFileItem().getFileLocalPath()).exists()) {
                        strUrl = listPathCon.get(position).getFileItem().getFileLocalPath();
                    } else if(new File(listPathCon.get(position).getFileItem().getTranscodePath()).exists()) {
                        strUrl = listPathCon.get(position).getFileItem().getTranscodePath();
                    }
                }
                else
                    strUrl = listPathCon.get(position).getFileItem().getFileHttpPath();

                LogHelper.d(TAG, "onItemClick operType = " + operType);
                // Browse mode: a camera file with a GPS track on a GPS-capable camera first
                // downloads the track, and every other case opens the detail screen directly.
                if (operType == 0) {
                    String videoGpsPath = listPathCon.get(position).getFileItem().getVideoGpsLocalPath();
                    if (isLocalAlbum) {
                        startImageDetail(listPathCon.get(position).getFileItem(), position);
                    } else {
                        videoGpsPath = listPathCon.get(position).getFileItem().getVideoGpsHttpPath();
                        if (!TextUtils.isEmpty(videoGpsPath) && SharedPreferencesUtil.isGpsModel(getApplicationContext())) {
                            LogHelper.d(TAG, "gps123 开始下载GSP文件 " + videoGpsPath);
                            // A visible progress bar means a load or another GPS download is
                            // running, so the tap is dropped rather than starting a second one.
                            if (mProgressBar.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            // Shows the overlay at 0 together with a wait dialog. The download
                            // callbacks update the overlay, and complete or fail both close it
                            // again.
                            showProgressBar("0");
                            showMyDialog(getString(R.string.waiting), getString(R.string.list_header_loading), null, null, 888);
                            // complete and fail both close the dialog and open the detail screen,
                            // so a file whose track cannot be fetched still opens. downloadGps
                            // also reports a failed download as complete.
                            downloadGps(new FileDownloadInterface() {
                                @Override
                                public void progress(float speed, final float progress) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件进度 " + progress);

                                    // progress arrives on the download thread, so the overlay text
                                    // is updated on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgressBar("" + progress);
                                        }
                                    });
                                }

                                @Override
                                public void complete(String filePath) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件完成");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            dismissDialog();
                                            hideProgressBar();
                                            startImageDetail(listPathCon.get(position).getFileItem(), position);
                                        }
                                    });

                                }

                                @Override
                                public void update(int currentFile, String totalFile, String currentFileProgress, String totalFileProgress) {

                                }

                                @Override
                                public void fail(int code, final String msg) {
                                    LogHelper.d(TAG, "gps123 下载GSP文件错误 " + msg);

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
                    LogHelper.d(TAG,"onItemClick:1 " + "operType startImageDetail = " + strUrl + " >");
                    return;
                }else if (2 == operType) {
                    boolean fileIsPhoto = GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(strUrl);
                    if(!fileIsPhoto && nSelectCount > 0) {
                        ToastManager.displayToast(getApplicationContext(), R.string.multi_file_sharing_only_supports_photos);
                        LogHelper.d(TAG,"onItemClick:2 " + "operType startImageDetail = " + strUrl.endsWith(".JPG") + " >");
                        return;
                    }
                } else if(3 == operType) {
                    int visibleChildItemId = view.findViewById(R.id.imgDownload).getVisibility();
                    if(visibleChildItemId != View.GONE) {
                        ToastManager.displayToast(getApplicationContext(), R.string.downloaded);
                        return;
                    }
                }
                // Toggles the selection flag in the list entry and the tick on the visible cell
                // together, and keeps nSelectCount in step so the confirm label and enabled state
                // stay correct.
                View ibTick = view.findViewById(R.id.imgSelect);
                boolean isSelect = listPathCon.get(position).isbSelect();
                if (isSelect){
                    listPathCon.get(position).setbSelect(false);
                    ibTick.setVisibility(View.GONE);
                    nSelectCount--;
                }else{
                    listPathCon.get(position).setbSelect(true);
                    ibTick.setVisibility(View.VISIBLE);
                    nSelectCount++;
                }
                updateConfirmText();
            }
        });
        // Thumbnail work follows scrolling. Dragging or settling cancels all pending thumbnail
        // tasks, and going idle restarts them for each child view on screen, so only the cells
        // left visible are loaded.
        hiGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch(newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: 
                        mImgAdapter.setScoll(false);
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        LogHelper.d("onScrollStateChanged","滑动停止 recyclerView.getChildCount() "+recyclerView.getChildCount()+" position "+firstPosition);

                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View childView = recyclerView.getChildAt(i);
                            mImgAdapter.startTask(childView);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: 
                    case RecyclerView.SCROLL_STATE_SETTLING: //正在整理自己的位置。
                        mImgAdapter.setScoll(true);
                        LogHelper.d("onScrollStateChanged","1 2");
                        mImgAdapter.cancelAllTasks();
                        mImgAdapter.setClearShowNotFresh(true);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager scrolledLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // findFirstVisibleItemPosition returns NO_POSITION (-1) when no item is visible,
                // so the value is clamped to 0 before it is used as a clear-range start.
                mFirstVisibleItem = Math.max(0, scrolledLayoutManager.findFirstVisibleItemPosition());
                mVisibleItemCount = recyclerView.getChildCount();
            }
        });
        // Long-press only works in browse mode on a file row. It opens PopupWinforPreviewActivity
        // with a flag for each action. The chosen action comes back to onActivityResult with
        // dlgType 1 and is applied to mLongPressPos. Returning true consumes the event in every
        // case.
        mImgAdapter.setOnLongItemClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                LogHelper.d(TAG,"onItemLongClick");
                LogHelper.d(TAG, "7345643 长按");
                if(listPathCon.get(position).getViewType() != 0) {
                    return true;                                   
                }
                if(isGridClickEnable == false) {
                    return true;
                }
                if(operType != 0)                                                       
                    return true;

                // Camera files have an HTTP path. Phone files have none, so they fall back to the
                // local file, then to the transcoded copy.
                String  strFileName = listPathCon.get(position).getFileItem().getFileHttpPath();

                Intent intent = new Intent(PhotoAlbumActvity.this, PopupWinforPreviewActivity.class);


                if(TextUtils.isEmpty(strFileName)){
                    if(new File( listPathCon.get(position).getFileItem().getFileLocalPath()).exists()){     
                        strFileName =  listPathCon.get(position).getFileItem().getFileLocalPath();
                    }else if( new File( listPathCon.get(position).getFileItem().getTranscodePath()).exists()){
                        strFileName =  listPathCon.get(position).getFileItem().getTranscodePath();
                    }
                }

                intent.putExtra("OriFileName", strFileName);

                LogHelper.d(TAG, "7345643 选中文件 " + strFileName);
                if(isLocalAlbum == false) {
                    // Download is offered only while the item's exists() is false. Share, edit and
                    // save stay hidden for camera files.
                    intent.putExtra("bDownloadVisiable", listPathCon.get(position).getFileItem().exists() ? false : true);
                    intent.putExtra("bShareVisiable", false);
                    intent.putExtra("bPushVisiable",  true);
                    intent.putExtra("bEditVisiable",  false);
                    intent.putExtra("bSaveVisiable",  false);

                    // Copy-to-SD is offered only when the device supports it and the internal
                    // storage tag ("emmc_internal_storage") is the one selected.
                    if(DevUtil.isShowCopyToSd() && currentStorageTag.equals("emmc_internal_storage")){
                        intent.putExtra("bCopyVisiable", true);
                    }else{
                        intent.putExtra("bCopyVisiable", false);
                    }
                }
                else {
                    intent.putExtra("bShareVisiable",  false);
                    intent.putExtra("bPushVisiable",   false);
                    intent.putExtra("bEditVisiable",   true);
                    intent.putExtra("bCopyVisiable",   false);

                    // Phone files can be saved to the phone except in the Google build.
                    if(Utils.isGoogleVersion(getApplicationContext())) {
                        intent.putExtra("bSaveVisiable", false);
                    } else {
                        intent.putExtra("bSaveVisiable", true);
                    }

                    // Edit leads to the video clip screen in processPopupForWin, so it is hidden
                    // for .jpg/.JPG names.
                    if(!TextUtils.isEmpty(strFileName) && (strFileName.endsWith(".jpg") ||strFileName.endsWith(".JPG"))) {
                        intent.putExtra("bEditVisiable",   false);
                    }
                }
                startActivityForResult(intent, 0);
                // mLongPressPos is read by the result handlers after the popup returns and is set
                // back to -1 when they finish.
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
        // Each menu row works the same way: if its mode (2 share, 8 save, 1 delete, 7 copy, 3
        // download) is already active, the popup only closes. Otherwise the menu method switches
        // the screen into that selection mode.
        lineShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operType == 2){
                    preViewWindow.dismiss();                            
                }else{
                    menuShare();                       
                }
            }

        });

        lineSaveToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operType == 8){
                    preViewWindow.dismiss();                            
                }else{
                    menuSave();                       
                }
            }

        });

        lineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operType == 1) {
                    preViewWindow.dismiss();                            
                }
                else {
                    menuDelete();                       
                }
            }

        });

        lineCopyToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operType == 7) {
                    preViewWindow.dismiss();
                }
                else {
                    // Copying to the SD card only starts from internal storage. Any other storage
                    // tag shows a toast and closes the popup without entering copy mode.
                    if(currentStorageTag.equals("emmc_internal_storage")){
                        menuCopy();
                    }else{
                        ToastManager.displayToast(getApplicationContext(),R.string.current_select_not_emmc);
                        preViewWindow.dismiss();
                        return;
                    }

                }
            }

        });

        lineDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG,"operType = "+operType);
                if(operType == 3) {
                    preViewWindow.dismiss();
                }
                else {
                    menuDownload();                       
                }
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
        
        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogWriteFile.write(TAG,"回放列表页面按了左上角返回","logOperTrack.txt");
                exitAcitivty();
            }
        });

        // The whole title area behaves like the back arrow.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBack.performClick();
            }
        });

        // setSelectStatusAll returns how many entries it marked, which becomes the selection
        // count. Clearing the selection sets the count back to 0. The adapter then redraws the
        // ticks.
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nSelectCount = 0;

                if(bSelectAll == false){

                    nSelectCount = mFilelistManager.setSelectStatusAll(mFilebrowserType,true,operType);


                    btnConfirm.setEnabled(true);
                    bSelectAll = true;
                }
                else{
                    mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
                    nSelectCount = 0;
                    bSelectAll = false;
                }

                updateConfirmText();
                mImgAdapter.setClearShow(false);
            }

        });
    }

    /**
     * Walks listPathCon on a new thread and downloads each file's GPS track. progress(0, i) is
     * reported for every index i, whether the track is skipped (already on disk, or a path is
     * empty) or requested, and complete(null) follows once the loop ends. The callbacks run on
     * that thread.
     */
    private void downloadAllGps(final FileDownloadInterface downloadInterface) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < listPathCon.size(); i++) {
                    String videoGpsPath = listPathCon.get(i).getFileItem().getVideoGpsHttpPath();
                    String videoGpsLocalPath = listPathCon.get(i).getFileItem().getVideoGpsLocalPath();
                    if (!TextUtils.isEmpty(videoGpsLocalPath) && new File(videoGpsLocalPath).exists()) {
                        if (downloadInterface != null)
                            downloadInterface.progress(0, i);
                        continue;
                    }
                    if (TextUtils.isEmpty(videoGpsPath) || TextUtils.isEmpty(videoGpsLocalPath)) {
                        if (downloadInterface != null)
                            downloadInterface.progress(0, i);
                        continue;
                    }
                    if (downloadInterface != null)
                        downloadInterface.progress(0, i);
                    FileUtils.downLoadFile(videoGpsPath, videoGpsLocalPath, new FileDownloadInterface() {
                        @Override
                        public void progress(float speed, float progress) {

                        }

                        @Override
                        public void complete(String filePath) {

                        }

                        @Override
                        public void update(int currentFile, String totalFile, String currentFileProgress, String totalFileProgress) {

                        }

                        @Override
                        public void fail(int code, String msg) {

                        }
                    }, 3000);

                }
                if (downloadInterface != null)
                    downloadInterface.complete(null);
            }
        }).start();

    }

    /**
     * Fetches one file's GPS track on a new thread. The inner success and failure callbacks both
     * become the caller's complete(null), so the caller's fail is not called from here.
     */
    private void downloadGps(final FileDownloadInterface downloadInterface, final FileItem fileItem) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.downLoadFile(fileItem.getVideoGpsHttpPath(), fileItem.getVideoGpsLocalPath(), new FileDownloadInterface() {
                    @Override
                    public void progress(float speed, float progress) {

                    }

                    @Override
                    public void complete(String filePath) {
                        if (downloadInterface != null)
                            downloadInterface.complete(null);
                    }

                    @Override
                    public void update(int currentFile, String totalFile, String currentFileProgress, String totalFileProgress) {

                    }

                    @Override
                    public void fail(int code, String msg) {
                        if (downloadInterface != null)
                            downloadInterface.complete(null);
                    }
                }, 3000);
            }
        }).start();

    }

    /**
     * Camera and storage buttons all go through resrefhList, which has the 500 ms throttle. The
     * copy-to-SD button repeats the copy row's rule about internal storage.
     */
    private void initListener() {
        toggleFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resrefhList(toggleFront.getId());
            }
        });
        toggleAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resrefhList(toggleAfter.getId());
            }
        });
       
        insideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resrefhList(insideBtn.getId());
            }
        });
       
        mCopytoSdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(operType == 7) {
                    preViewWindow.dismiss();
                }
                else {
                    if(currentStorageTag.equals("emmc_internal_storage")){
                        menuCopy();
                    }else{
                        ToastManager.displayToast(getApplicationContext(),R.string.current_select_not_emmc);
                        preViewWindow.dismiss();
                        return;
                    }
                }
            }
        });
       
        tagMemoryStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resrefhList(tagMemoryStorage.getId());
            }
        });

        tagBtnExternalStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resrefhList(tagBtnExternalStorage.getId());
            }
        });
    }

    // Time of the last camera/storage switch; commands to the device are slow, so fast repeated taps are rejected
    private long lastToggleCameraTime = 0;
    /**
     * Rejects a switch that comes within 500 ms of the last accepted one. For example, taps at
     * 1000 ms and 1300 ms: the second is refused, and since the stamp stays at 1000 the next tap
     * is accepted from 1500 ms on. An accepted tap highlights the pressed button, stores its tag
     * and asks the tab adapter to refresh.
     */
    private void resrefhList(int id){
        long now = System.currentTimeMillis();
        if(now - lastToggleCameraTime < 500){

            ToastManager.displayToast(getApplicationContext(),getString(R.string.too_frequent_oper));
            return;
        }
        
        boolean bDirChangle = false;
        // The two storage buttons change currentStorageTag. Any other id is looked up among the
        // camera buttons and changes currentCameraTag.
        if(((id == tagBtnExternalStorage.getId()) || (id == tagMemoryStorage.getId()))) {
            bDirChangle = true;
        }

        if(!bDirChangle) {
            for(int i = 0; i < cameraTags.size(); i++) {
                Button btnCameraTag = cameraTags.get(i);
                if(btnCameraTag.getId() == id) {
                    // Button index i is used as the index into the device's camera tag list, which
                    // relies on cameraTags being in tag order.
                    currentCameraTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(i).getDirName();
                    btnCameraTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_camera_toggle_selected());
                    btnCameraTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_camera_toggle_selected_text_color()));
                }else{
                    btnCameraTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_camera_toggle_nor());
                    btnCameraTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_camera_toggle_nor_text_color()));
                }
            }

        }else {
            for(int i = 0; i < storageBtnTags.size(); i++) {
                Button btnStorageTag = storageBtnTags.get(i);
                if(btnStorageTag.getId() == id){
                    currentStorageTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(i).getDirName();
                    btnStorageTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_storage_toggle_selected());
                    btnStorageTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_storage_toggle_selected_text_color()));
                }else{
                    btnStorageTag.setBackgroundResource(GlobalOem.oem.getDrawableId().btn_storage_toggle_nor());
                    btnStorageTag.setTextColor(getResources().getColor(GlobalOem.oem.getColorId().btn_storage_toggle_nor_text_color()));
                }
            }
        }
        // The stamp is only updated after a switch has been accepted, so refused taps do not
        // extend the waiting time.
        lastToggleCameraTime = now;

        if (albumColumAdapter != null)
            albumColumAdapter.refreshData();

    }

    /**
     * Leaving is blocked while the overlay is showing. Otherwise any selection is undone and
     * thumbnail work is stopped. A phone album, or a camera album when the phone is no longer on
     * the camera's Wi-Fi, closes at once. In the remaining case a background thread sends the
     * device-specific command to restore the camera first and then finishes.
     */
    private void exitAcitivty(){
        if(mProgressBar.getVisibility() == View.VISIBLE)
            return;
        
        if(operType != 0) {
            UndoOperate();
        }
        mImgAdapter.cancelAllTasks();
        mImgAdapter.clearAllBitmap(mFirstVisibleItem,mVisibleItemCount);
        if(isLocalAlbum) {
            finish();
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String ssid = wifiinfo.getSSID();
        if(!Utility.isCameraWifi(ssid)){
            finish();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Chooses the restore step by the protocol's current device name. Names with no
                // case finish straight away.
                switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                    case "HiDvr":
                        if(mFilebrowserType == 2) {
                            if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 1) {
                                // If the USB mode command returns -1, the thread shows a toast and
                                // returns before finish(), so the screen stays open.
                                if (GlobalData.CAMERA_DEVICE.setUsbModel("1").returnCode == -1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastManager.displayToast(getApplicationContext(), "恢复USB后拉摄像头失败");
                                        }
                                    });
                                    return;             
                                }
                            }
                        }
                        break;

                    case "eeasytechDvr":
                        // Unregisters and then registers the client again. The unregister result
                        // is only logged, and the screen closes either way.
                        int iret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().unregisterClient(null,null);
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().registerClient(null,null);
                        if(iret == 0){
                            LogHelper.d(TAG,"47456 反注册成功");
                        }else{
                            LogHelper.d(TAG,"47456 反注册失败");
                        }
                        break;
                        
                    case "novatek":
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null,"1");
                        break;
                          
                    // Shows an "exiting" dialog, sends a recording start command and waits 2 s
                    // before finishing.
                    case "fvDvr":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMyDialog(getString(R.string.dialog_tips), getString(R.string.exiting), null, null, -1);
                            }
                        });
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().recordCommandStartOrStop(null,"start");
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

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
     * Sets the confirm label from the mode and the count. With nothing selected it shows the plain
     * action name and disables the button. Otherwise it shows the formatted count, for example
     * delete_format with 3 in delete mode, and enables the button. Save mode (8) has no case, so
     * its label stays the one menuSave set and only the enabled state changes.
     */
    private void updateConfirmText(){
        if(nSelectCount == 0) {
            switch (operType) {
                case 1:
                    btnConfirm.setText(getString(R.string.action_delete));
                    break;
                case 7:
                    btnConfirm.setText(getString(R.string.action_copy));
                    break;
                case 2:
                    btnConfirm.setText(getString(R.string.share));
                    break;
                case 3:
                    btnConfirm.setText(getString(R.string.action_download));
                    break;
                    default:
                        break;
            }
            btnConfirm.setEnabled(false);
        }
        else {
            switch (operType) {
                case 1:
                    btnConfirm.setText(String.format(getString(R.string.delete_format), nSelectCount));
                    break;
                case 7:
                    btnConfirm.setText(String.format(getString(R.string.copy_format),nSelectCount));
                    break;
                case 2:
                    btnConfirm.setText(String.format(getString(R.string.share_format),nSelectCount));
                    break;
                case 3:
                    btnConfirm.setText(String.format(getString(R.string.download_format), nSelectCount));
                    break;
                default:
                    break;
            }

            btnConfirm.setEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        // The Wi-Fi listener is started here and stopped in onStop, so it only runs while the
        // screen is visible.
        starListenWifi();
        if(!isLocalAlbum && (listPathCon != null)) {
            if(isRefresh) {
                // Reloads the camera list after a delete, copy or save set isRefresh. The codes 5,
                // 8 and 10 passed to refresh in this activity are also cases in MsgHandler.
                mFilelistManager.refresh(5, currentCameraTag,currentFileTypeTag,currentStorageTag);
                    
                isRefresh = false;
            }
            
        }
        // A new receiver is registered on each start. onStop unregisters it and sets the field to
        // null, so the register and unregister calls stay paired.
        mMessageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(mMessageReceiver,intentFilter);
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogWriteFile.write(TAG, "进入了回放界面", "logBackPlayList.txt");
        LogWriteFile.write(TAG, "进入了回放界面", "logOperTrack.txt");
        // For every device protocol except one, a stop-recording command is sent on a background
        // thread each time the screen comes forward.
        if (!isLocalAlbum) {
            if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                    }
                }).start();
            }
        }
        // Set by onPermissionsGranted. When the screen resumes after the permission prompt, save
        // mode is entered again.
        if (isAuthorizedBack == true) {
            menuSave();
            isAuthorizedBack = false;
        }

        // The directory is requested once per activity instance. MsgHandler case 11 then builds
        // the tabs and loads the first list, and leaving any selection mode here keeps the toolbar
        // consistent.
        if (isRefreshDirectory == false) {
            mFilelistManager.getImageDirectory();
            isRefreshDirectory = true;
            //退出分享模式
            UndoOperate();
        }

        LogHelper.d(TAG,"1236 isRefresh "+isRefresh+" isNotifyDataSetChanged "+isNotifyDataSetChanged);
        // The phone album reloads on every resume. The camera album only reloads after a change,
        // and otherwise just redraws if a viewer reported a download.
        if(isLocalAlbum||isRefresh) {
            isRefresh = false;
            getImageUrl(false);
        }else{
            if(isNotifyDataSetChanged) {
                LogHelper.d(TAG,"刷新");
               mImgAdapter.notifyDataSetChanged();
               isNotifyDataSetChanged = false;
            }
        }
        super.onResume();
    }

	private boolean isAuthorizedBack = false;

    /**
     * The permission result comes before onResume, which checks this flag and enters save mode.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        LogHelper.d(TAG,"权限被允许");
        isAuthorizedBack = true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();       
        LogWriteFile.wTest(TAG, "离开了回放列表界面");
        
    }

    /**
     * True from the start of a list load until MSG_RESREFH_LIST arrives. It stops getImageUrl and
     * tab switches (case 12) from starting a second load.
     */
    private boolean isListResrefhing = false;

    
    /**
     * Entry point for a full reload. It shows the overlay for camera albums, builds the tabs the
     * first time for phone albums, clears the current list and starts the background load that
     * ends in MSG_RESREFH_LIST.
     */
    private void getImageUrl(boolean isFromCache){
        LogHelper.d(TAG," 开始缩略图线程 ");
        if(isListResrefhing){
            LogHelper.e("774411"," isListResrefhing 1  ");
            return;
        }
        LogHelper.d(TAG, "显示加载");
        if(mFilebrowserType == 2) {
            showProgressBar(getString(R.string.list_header_loading));
            // If the load never reports back, the overlay is hidden by a delayed message after
            // 20000 ms.
            timeOutHideProgressBar(20000);
        }
        isListResrefhing = true;
        if(mFilebrowserType == 1) {
            // The phone album builds its tabs here on the first load. The camera album builds them
            // in MsgHandler case 11 once the directory arrives.
            if((directoryBeanList != null) && (directoryBeanList.size() <= 0)){
                initDirectoryBeanList();
                albumColumAdapter.notifyDataSetChanged();
                
                LogHelper.d("774411"," 获取对应目录下的文件 "+currentCameraTag+" "+currentFileTypeTag+" "+currentStorageTag);
            }
        }
        if((listPathCon != null) && (listPathCon.size() > 0)){
            listPathCon.clear();
            LogHelper.d(TAG," listPathCon.clear()");
        }
        getImageUrlThread(mFilebrowserType,currentCameraTag,currentFileTypeTag,currentStorageTag,true,MSG_RESREFH_LIST,isFromCache);
    }

    /**
     * Rebuilds the tabs and selects the first camera, file-type and storage tag. Each of the three
     * device tag lists must hold at least one entry, or get(0) throws.
     */
    private void initDirectoryBeanList() {
        if(directoryBeanList == null){
            directoryBeanList = new ArrayList<>();
        }
        directoryBeanList.clear();
        List<DirectoryBean>  LstDirectory = getDirList();
        directoryBeanList.addAll(LstDirectory);
        LogHelper.d(TAG,"directoryBeanList size "+directoryBeanList.size());

        currentCameraTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(0).getDirName();


        currentFileTypeTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag().get(0).getDirName();


        currentStorageTag = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(0).getDirName();

    }
    /**
     * Makes one tab bean per file-type tag, with its index as a string id and only the first one
     * checked. For example, three tags give ids "0", "1", "2", with "0" checked.
     */
    private List<DirectoryBean> getDirList() {
        LogHelper.d(TAG," getDirList()");
        List<DirectoryBean> dirList = new ArrayList<DirectoryBean>();

        List<FileDir>  LstDirectory = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag();
        LogHelper.d(TAG," 获取目录 "+LstDirectory.size());

        DirectoryBean directoryBean;

        for(int i = 0; i< LstDirectory.size(); i++) {
            directoryBean = new DirectoryBean();

            if(i == 0)
            {

                directoryBean.setChecked(true);
            }
            else
            {

                directoryBean.setChecked(false);
            }
            directoryBean.setId(""+i);
            directoryBean.setNoteName(LstDirectory.get(i).getDirNoteName());
            directoryBean.setName(LstDirectory.get(i).getDirName());

            dirList.add(directoryBean);
            LogHelper.d(TAG," 获取目录 "+LstDirectory.get(i).getDirNoteName());
        }
        return dirList;
    }

    private MessageReceiver mMessageReceiver;
    /**
     * Shows the camera toggle row only when the device has more than one camera tag, and labels
     * one button per tag. Storage buttons are labelled only when there is more than one storage
     * tag. Because cameraTags and storageBtnTags hold three and two buttons, more tags than that
     * would index past the lists.
     */
    private void showTopUI(){

        if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).size() > 1) {
            faToggleLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).size(); i++) {
                String noteName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCameraTag(isLocalAlbum).get(i).getDirNoteName();
                cameraTags.get(i).setText(noteName);
                cameraTags.get(i).setVisibility(View.VISIBLE);
                if(cameraLayoutTags.get(i) != null){
                    cameraLayoutTags.get(i).setVisibility(View.VISIBLE);
                }
            }
        }else {
            faToggleLayout.setVisibility(View.GONE);
        }

        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).size() > 1) {
            for(int i = 0; i < GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).size(); i++)
            {
                String noteName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getStorageTag(isLocalAlbum).get(i).getDirNoteName();
                storageBtnTags.get(i).setText(noteName);
                storageBtnTags.get(i).setVisibility(View.VISIBLE);

            }
        }
    
        // Camera album: the storage row and copy-to-SD controls follow the device's copy-to-SD
        // support. Phone album: the storage row depends on the saved eMMC camera setting, and
        // copy-to-SD is always hidden.
        if(!isLocalAlbum) {
            if(true == DevUtil.isShowCopyToSd()){
                storageLayout.setVisibility(View.VISIBLE);
                mCopytoSdBtn.setVisibility(View.VISIBLE);

                if(copyToSdLayout!=null){
                    copyToSdLayout.setVisibility(View.VISIBLE);
                }

            }else{
                storageLayout.setVisibility(View.GONE);
                mCopytoSdBtn.setVisibility(View.GONE);
                if(copyToSdLayout!=null){
                    copyToSdLayout.setVisibility(View.GONE);
                }

            }

        }else{
            if(SharedPreferencesUtil.isEmmcCamera(this)){
                storageLayout.setVisibility(View.VISIBLE);
            }else{
                storageLayout.setVisibility(View.GONE);
            }
            mCopytoSdBtn.setVisibility(View.GONE);

            if(copyToSdLayout!=null){
                copyToSdLayout.setVisibility(View.GONE);
            }
        }
        
    }
    /**
     * Loads a list on a new thread and hands it to the main thread. There listPathCon is replaced
     * before handerwhat is sent, so the handler case that pushes the list to the adapter always
     * sees the new one. A load is refused while the overlay shows the connecting text.
     */
    private void getImageUrlThread(final int fileBrowserType, final String currentDirectory, final String currentFileTypeTag, final String currentStorageTag ,final boolean isReset, final int handerwhat, final boolean isFromCache)
    {
        LogHelper.d(TAG," getImageUrlThread what"+handerwhat);
        if(isConnecting(false)) {
            ToastManager.displayToast(getApplicationContext(),getString(R.string.dev_connecting));
             return;
        }
        if(mFilebrowserType == 2) {
            showProgressBar(getString(R.string.list_header_loading));
            timeOutHideProgressBar(20000);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d("774411"," 开始搜索目录 "+currentDirectory+" "+currentFileTypeTag+" "+currentStorageTag);
                // Loads the new list on this background thread. It is assigned to listPathCon on
                // the main thread, just before the handerwhat message is sent.
                final CopyOnWriteArrayList<PathConnection> newList = mFilelistManager.getImageUrl(fileBrowserType,currentDirectory,currentFileTypeTag,currentStorageTag,isReset,isFromCache);
                LogHelper.d("774411"," 结束搜索目录 "+currentDirectory+" "+currentFileTypeTag+" "+currentStorageTag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listPathCon = newList;
                        // Posted from inside this main-thread runnable, the message is handled
                        // after the runnable ends, so the assignment above has already happened.
                        priViewHan.sendEmptyMessage(handerwhat);

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
         
    }  

    /**
     * Undoes what onStart set up. The null check on the receiver keeps a second onStop from
     * unregistering it twice.
     */
    @Override
    protected void onStop() {
        LogHelper.d(TAG, "lorvivan_fun onStop()");
        stopLislenWifi();
        mFilelistManager.exit();
        mImgAdapter.cancelAllTasks();

        if(mMessageReceiver != null){
            unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }

        super.onStop(); 
    }

    private LinearLayout faToggleLayout;
    private void findView() {
        LogHelper.d(TAG, "lorvivan_fun findView()");

        hiGridView          = (RecyclerView) findViewById(R.id.ibImgGridView);
        ivModeMenu          = (ImageView) findViewById(R.id.ibPreviewMenu);
        tvSelectAll         = (TextView) findViewById(R.id.ibSelectAll);
        tvTitle             = (TextView) findViewById(R.id.ibtvTitle);
        backLayout          = (RelativeLayout)findViewById(R.id.title_back);
        btnConfirm          = (Button) findViewById(R.id.ibConfirm);
        btnUndo             = (Button) findViewById(R.id.ibUndo);
        layoutBack          = findViewById(R.id.imgBack);

        // The file list manager reports to the same handler the activity uses, which is why
        // priViewHan has to be created before findView runs.
        mFilelistManager.setHandler(priViewHan);
        View view = View.inflate(getApplicationContext(), R.layout.menu_file, null);        
        lineDownload        = (LinearLayout) view.findViewById(R.id.ibdownload);
        lineShare           = (LinearLayout) view.findViewById(R.id.ibshare);
        lineSaveToSD        = (LinearLayout) view.findViewById(R.id.ibSave);
        lineDelete          = (LinearLayout) view.findViewById(R.id.ibdelete);
        lineCopyToSD        = (LinearLayout) view.findViewById(R.id.ibCopyToSd);
        lineFileInfo        = (LinearLayout) view.findViewById(R.id.ibfileInfo);
        ibTranscode         = (LinearLayout) view.findViewById(R.id.ibTranscode);
        ibClipShare         = (LinearLayout) view.findViewById(R.id.ibClipShare);

        // The popup is focusable, and the transparent background drawable gives it a background so
        // touches outside it close it.
        preViewWindow       = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        preViewWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mGetLocalPath       = new LocalPathProvider(this);
        albumColumRecyclerView   = (RecyclerView) findViewById(R.id.recycler_view);
        albumColumRecyclerView.setHasFixedSize(true);
        // The tab grid has one column for each file-type tag, so all tabs sit in a single row.
        GridLayoutManager mLayoutManagerAlbum = new GridLayoutManager(this, GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileTypeTag().size());

        mLayoutManagerAlbum.setAutoMeasureEnabled(true);
        albumColumRecyclerView.setLayoutManager(mLayoutManagerAlbum);
        albumColumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        albumColumAdapter = new AlbumColumAdapter(this, priViewHan, directoryBeanList);
        albumColumRecyclerView.setAdapter(albumColumAdapter);
        layoutEmrRecording = (RelativeLayout)findViewById(R.id.layoutEmrRecording);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTextEmrRecording = (TextView) findViewById(R.id.textEmrRecording);

        faToggleLayout = (LinearLayout) findViewById(R.id.frontAfterToggleLayout);
        toggleAfter = (Button) findViewById(R.id.btnAfter);
        toggleFront = (Button) findViewById(R.id.btnFront);
        insideBtn = (Button)findViewById(R.id.btnInside);
        mCopytoSdBtn = (Button)findViewById(R.id.btnCopyToSd);
        
        frontLayout = (RelativeLayout) findViewById(R.id.btnFrontLayout);
        afterLayout = (RelativeLayout) findViewById(R.id.btnAfterLayout);
        insideLayout = (RelativeLayout)findViewById(R.id.btnInsideLayout);

        // The buttons and their layouts are added in the same front, after, inside order, so index
        // i refers to one camera tag in both lists.
        cameraTags = new ArrayList<>();
        cameraTags.add(toggleFront);
        cameraTags.add(toggleAfter);
        cameraTags.add(insideBtn);

        cameraLayoutTags = new ArrayList<>();
        cameraLayoutTags.add(frontLayout);
        cameraLayoutTags.add(afterLayout);
        cameraLayoutTags.add(insideLayout);
        
        storageLayout = (LinearLayout) findViewById(R.id.storageBtnLayout);
        copyToSdLayout = (LinearLayout) findViewById(R.id.copyToSdLayout);
        tagMemoryStorage= (Button) findViewById(R.id.btnMemoryStorage);
        tagBtnExternalStorage = (Button) findViewById(R.id.btnExternalStorage);

        storageBtnTags = new ArrayList<>();
        storageBtnTags.add(tagMemoryStorage);
        storageBtnTags.add(tagBtnExternalStorage);
        
        // Runs last, because it needs the toggle and storage views that were just looked up.
        showTopUI();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {      
        return super.onTouchEvent(event);
    }

    /**
     * Back first leaves a selection mode. Only from browse mode does it free thumbnails and go
     * through exitAcitivty, and both paths consume the key.
     */
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHelper.d(TAG, "onKeyDown");                                
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            if(operType != 0){
                UndoOperate();
                return true;
            }
            else {
                mImgAdapter.cancelAllTasks();
                mImgAdapter.clearAllBitmap(mFirstVisibleItem,mVisibleItemCount);
                LogWriteFile.wTest(TAG, "回放列表页面按了系统返回");
                exitAcitivty();
                return true;                        
            }
        }
        else{
            return super.onKeyDown(keyCode, event);
        }

    }
    
    
    @Override
    protected void onDestroy() {
        LogHelper.d(TAG, "lorvivan_fun onDestroy()");

        mImgAdapter.clearAllBitmap(mFirstVisibleItem,mVisibleItemCount);
        mImgAdapter.release();
        super.onDestroy();
    }
    
    /**
     * requestCode 0 (viewers and the long-press popup) clears isRefresh, and 33 (the video player)
     * redraws one item after a download. The dlgType switch runs afterwards, so a refresh result
     * (4, 7 or 9) in the same bundle can set isRefresh to true again. A missing dlgType reads as 0
     * and matches no case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "lorvivan_fun onActivityResult() requestCode "+requestCode +" resultCode "+resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0){
            isRefresh = false;

        }else if (requestCode == 33) {         
            if(data != null && data.getBooleanExtra("isDownload",false)) {
                int pos = data.getIntExtra("pos",0);
                mImgAdapter.notifyItemChanged(pos);
            }
        }
        
        if(data == null)
            return;
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        
        int nDlgType = bundle.getInt("dlgType");

        LogHelper.d(TAG,"1236 onActivityResult nDlgType "+nDlgType);
        switch (nDlgType) {
            case 2:
                processSwitchImage(bundle);                                
                break;
            case 5:
                processDownloadOption(bundle);                                                                 
                break;
            case 3:
                processDeleteConfirm(bundle);
                break;
            case 8:
                processCopyConfirm(bundle);
                break;
            case 10:
                processSaveConfirm(bundle);
                break;
            case 4:
                processDeleteFresh(bundle);
                break;
            case 7:
                processCopyFresh(bundle);
                break;
            case 9:
                processSaveFresh(bundle);
                break;
            case 1:
                processPopupForWin(bundle);
                break;
            case 6:
                isNotifyDataSetChanged = bundle.getBoolean("bDownloadSuccess");
                LogHelper.d(TAG,"1236 isNotifyDataSetChanged "+isNotifyDataSetChanged);
                break;
            default:
                break;
        }
    }
    /**
     * If the photo viewer deleted files, their thumbnails are dropped and the entries are removed
     * from the camera or phone list by path. The shared path list set by startImageDetail is
     * cleared in every case.
     */
    private void processSwitchImage(Bundle bundle) { 
        LogHelper.d(TAG, "lorvivan_fun processSwitchImage()");
        boolean isDelete = bundle.getBoolean("isDeletefile");
        int nListSize = bundle.getInt("imgPathLen");
        int nIndex = 0;
        if(isDelete == true && nListSize != 0){

            //剔除删除文件的内存
            ArrayList<String>   imgPath  = bundle.getStringArrayList("imgPath");

            mImgAdapter.removeBitmap(imgPath);

            if(mFilebrowserType == 2) {

                for(nIndex = 0; nIndex < imgPath.size(); nIndex++) {
                    mFilelistManager.deleteDVFileList(imgPath.get(nIndex));
                }

            }else {

                for(nIndex = 0; nIndex < imgPath.size(); nIndex++) {
                    mFilelistManager.deletePhotoFileList(imgPath.get(nIndex));
                }
            }
            
        }
        
        GlobalData.setArrayPathlist(null);
    }

    /**
     * Applies the action picked in the long-press popup to the item at mLongPressPos. For a phone
     * file, strFile is its local path, or the transcoded copy if only that exists, and null if
     * neither exists.
     */
    private void processPopupForWin(Bundle bundle) {
        LogHelper.d(TAG, "lorvivan_fun processPopupForWin()");
        int oprateType = bundle.getInt("oprateType");

        String strFile = null;
        if(isLocalAlbum) {
            strFile =  listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();

            String transCodePath = listPathCon.get(mLongPressPos).getFileItem().getTranscodePath();
            if(new File(strFile).exists()) {
                
            }else if(new File(transCodePath).exists()){
                strFile = transCodePath;
            }else{
                strFile = null;
            }
        } else {
            strFile =  listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();
        }

        switch(oprateType){
            case 1: // delete
                mDeleteFile.confirmDeletefile(this);
                break;
            case 2: // share
                stopLislenWifi();
                ArrayList<String> imgPath  = new ArrayList<>();
                // A file that needs transcoding is shared as an .mp4 with the same base name under
                // the app's files directory. If that copy does not exist yet, a dialog offers to
                // transcode it, and sharing stops here.
                boolean bShowTranscode = Utils.isShowTranscode(getApplicationContext(),strFile); 
                if(bShowTranscode) {
                    String mModulusUrl = getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"Waycam"+File.separator+"videoEdit"+File.separator+"HimDvr"+File.separator+FileUtils.getFileNameNoSuffix(strFile)+".mp4";
                    if(!new File(mModulusUrl).exists()) {
                        showDialog(getString(R.string.dialog_tips),getString(R.string.dialog_tips_transcode), getString(R.string.cancel), getString(R.string.ok), DIALOG_ID_TRANSCODE, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTipsDialog.getDialogId() == DIALOG_ID_TRANSCODE) {
                                    goVideoPlayActivityToTranscode(listPathCon.get(mLongPressPos).getFileItem());
                                }
                            }
                        });
                        return;
                    }
                    imgPath.clear();
                    imgPath.add(mModulusUrl);
                }
                else {
                    imgPath.add(strFile);
                }
                FileProcessor.FileShare.shareImg(PhotoAlbumActvity.this, imgPath);
                // Share, download and file info use mLongPressPos right away, so each resets it
                // here. Delete, copy and save reset it later in their confirm handlers.
                mLongPressPos = -1;
                break;

            case 3: // download
                ArrayList<FileItem> fileList =  new ArrayList<>();
                fileList.add(listPathCon.get(mLongPressPos).getFileItem());
                mDownloadFile.downloadExceptionDlg(fileList, mGetLocalPath.getStrSSID(), this);
                mLongPressPos = -1;

                break;
                
            case 4: // file info

                FileProcessor.FileInfo.fileInfoDialog(this,strFile);

                mLongPressPos = -1;

                break;

            // Editing needs a transcoded .mp4. If it is missing, FFmpeg builds it on a background
            // thread behind a wait dialog, and onEnd opens the clip screen with the output path
            // whatever the result code is. If it already exists, the clip screen opens on it
            // directly.
            case 6: // edit video
                boolean bShow = Utils.isShowTranscode(getApplicationContext(),strFile);
                if(bShow){
                    String mModulusUrl = getApplication().getFilesDir().getAbsolutePath()
                            + File.separator + "Waycam" + File.separator + "videoEdit"
                            + File.separator + "HimDvr" + File.separator
                            + FileUtils.getFileNameNoSuffix(strFile) + ".mp4";
                    if (!new File(mModulusUrl).exists()) {

                        String filePath = strFile;
                        String outputEdit = mModulusUrl;

                        showMyDialog(getString(R.string.dialog_tips), getString(R.string.waiting), null, null, -1);
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 输出 " + outputEdit);
                                        com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 输入 " + filePath);
                                        FFmpegCmd.execute(FFmpegUtil.transformVideo(filePath, outputEdit), new OnHandleListener() {
                                            @Override     
                                            public void onBegin() {
                                                com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 onBegin ");
                                            }

                                            @Override     
                                            public void onMsg(String msg) {
                                                com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 msg " + msg);
                                            }

                                            @Override
                                            public void onProgress(int i, int duration) {
                                                com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 onProgress() " + i + " duration " + duration);
                                            }

                                            @Override
                                            public void onEnd(final int result, String resultMsg) {
                                                com.selnelor.cameralib.utils.LogHelper.d(TAG, "转码 onEnd() " + result + " resultMsg " + resultMsg);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissDialog();
                                                        Intent intent2 = new Intent();
                                                        intent2.setClass(PhotoAlbumActvity.this, VideoClipActivity.class);
                                                        intent2.putExtra("video_path", outputEdit);
                                                        startActivity(intent2);
                                                    }
                                                });
                                            }

                                        });
                                    }
                                }
                        ).start();
                        return;
                    }else{
                        strFile = mModulusUrl;

                    }

                }


                Intent intent = new Intent();
                intent.setClass(PhotoAlbumActvity.this, VideoClipActivity.class);
                intent.putExtra("video_path", strFile);
                startActivity(intent);

                break;

            case 7: // copy to SD card
                mCopyFile.confirmCopyToSdfile(this);
                break;
            // Save to phone first maps the app path to the phone path. An empty mapping shows an
            // error toast, and an existing file shows "already saved" instead of asking to save it
            // again.
            case 8: // save to phone
                String mPath = listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();
                String phonePath = FileUtils.appDirToPhoneDir(getApplicationContext(), mPath);

                if (TextUtils.isEmpty(phonePath)) {
                    ToastManager.displayToast(getApplicationContext(), "error phonePath is null");
                    return;
                }
                File file = new File(phonePath);
                if (file.exists()) {
                    ToastManager.displayToast(getApplicationContext(), String.format(getString(R.string.file_saved), phonePath));
                    return;
                }
                mSaveToSdFile.confirmSaveToSdfile(this);
                break;
            default:
                break;

        }
    }

    /**
     * After the delete dialog finishes, the deleted indices from GlobalData are removed from the
     * camera list. isRefresh makes the next onResume reload.
     */
    private void processDeleteFresh(Bundle bundle){
        LogHelper.d(TAG, "lorvivan_fun processDeleteFresh()");
        ArrayList<Integer>   listArrayListID  = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID "+listArrayListID.size());
        for(int i = 0;i<listArrayListID.size();i++){
            mFilelistManager.deleteDVFileList(listArrayListID.get(i).intValue());

        }
        if(listArrayListID.size() > 0 ) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;

            LogHelper.d(TAG,"1236 delete success isRefresh "+isRefresh);
            ToastManager.displayToast(PhotoAlbumActvity.this,R.string.deletefile_success);
        }
        mImgAdapter.setClearShow(false);
    }

    /**
     * The copy result only needs a reload, so it sets isRefresh and shows the toast when at least
     * one index came back.
     */
    private void processCopyFresh(Bundle bundle){
        LogHelper.d(TAG, "lorvivan_fun processDeleteFresh()");
        ArrayList<Integer>   listArrayListID  = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID "+listArrayListID.size());
        if(listArrayListID.size() > 0 ) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;
            LogHelper.d(TAG,"1236 delete success isRefresh "+isRefresh);
            ToastManager.displayToast(PhotoAlbumActvity.this,R.string.copy_file_success);
        }
        mImgAdapter.setClearShow(false);
    }

    /**
     * The save result works the same way: a non-empty index list sets isRefresh and shows the save
     * toast.
     */
    private void processSaveFresh(Bundle bundle){
        ArrayList<Integer>   listArrayListID  = GlobalData.getArrayInt();
        LogHelper.d("112233", "listArrayListID "+listArrayListID.size());
        if(listArrayListID.size() > 0 ) {
            LogHelper.d(TAG, "isRefresh = true;");
            isRefresh = true;

            LogHelper.d(TAG,"1236 delete success isRefresh "+isRefresh);
            ToastManager.displayToast(PhotoAlbumActvity.this,R.string.save_file_success);
        }
        mImgAdapter.setClearShow(false);
        return;
    }
    /**
     * Passes the option chosen in the download dialog on to the download helper, together with the
     * current SSID.
     */
    private void processDownloadOption(Bundle bundle){
        LogHelper.d(TAG, "lorvivan_fun processDownloadOption()");
        int nOption = bundle.getInt("Option");
        mDownloadFile.downloadFileDialg(this,mGetLocalPath.getStrSSID(),nOption);
        
    }
  
    /**
     * Runs when the delete confirmation returns. mLongPressPos of -1 means a multi-select delete,
     * so selection mode is left first. Camera files are collected with their indices and handed to
     * the delete dialog. Phone files are deleted here: either all selected ones, or the single
     * long-pressed file and its thumbnail.
     */
    private void processDeleteConfirm(Bundle bundle) {
        LogHelper.d(TAG, "文件操作 点了删除按钮");
        if(bundle.getBoolean("oprateType", false)){

            if(mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }
            if(mFilebrowserType == 2) {
                ArrayList<Integer>       arrayListID  = new ArrayList<>();
                ArrayList<FileItem>   listStrPath = null;
                if(mLongPressPos == -1) {
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false,true,arrayListID);
                }
                else {
                    listStrPath = mFilelistManager.getDeleteItem(mLongPressPos,arrayListID);
                }
                LogHelper.d("112233", "arrayListID "+arrayListID.size());
                mDeleteFile.startDeleteDlg(listStrPath,arrayListID,this);

            }else {
                if(mLongPressPos == -1) {
                    mFilelistManager.deleteSelectFile(mFilebrowserType);

                }else {
                    String strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();
                    // For a phone file the HTTP path is empty, so the local path is tried, then
                    // the transcoded path.
                    if(TextUtils.isEmpty(strFilePath)) {
                        strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileLocalPath();
                    }

                    if(TextUtils.isEmpty(strFilePath)) {
                        strFilePath = listPathCon.get(mLongPressPos).getFileItem().getTranscodePath();
                    }

                    File file = new File(strFilePath);

                    if(file.exists()){
                        boolean result = file.delete();
                        // If the file could not be deleted, the method stops before touching the
                        // thumbnail or the list, and the item stays in the grid.
                        if(!result){                       
                            LogHelper.d(TAG,file.getAbsolutePath()+" delete failed");
                            mLongPressPos = -1;
                            return;
                        }
                    }
                    // The thumbnail path swaps the last four characters for .THM. For example,
                    // /x/IMG_0001.JPG becomes /x/IMG_0001.THM.
                    String thmPath = strFilePath.substring(0, strFilePath.length()-4) + ".THM";
                    File thmFile = new File(thmPath);
                    thmFile.delete();
                    mImgAdapter.clearAllBitmap(mLongPressPos,1);
                    listPathCon.remove(mLongPressPos);
                }
                mImgAdapter.setClearShow(false);
                ToastManager.displayToast(PhotoAlbumActvity.this,R.string.deletefile_success);
            }
        }
        mLongPressPos = -1;

    }
    
    /**
     * Runs when the copy confirmation returns. For the camera album, either the selected items
     * with their indices or the single long-pressed item is handed to the copy dialog. For a
     * single item the index list stays empty.
     */
    private void processCopyConfirm(Bundle bundle) {
        LogHelper.d(TAG, "7345643 点了复制按钮 ");
        LogHelper.d(TAG, "copy processCopyConfirm() 点了复制按钮");
        if(bundle.getBoolean("oprateType", false)){
            if(mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }

            if(mFilebrowserType == 2) {
                ArrayList<Integer>       arrayListID  = new ArrayList<Integer>();
                ArrayList<FileItem>   listStrPath = null;

                if(mLongPressPos == -1) {
                    LogHelper.d(TAG, "7345643 多选复制 ");
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false,false,arrayListID);
                } else {
                    LogHelper.d(TAG, "7345643 长按复制 ");
                    listStrPath = new ArrayList<FileItem>();
                    listStrPath.add(listPathCon.get(mLongPressPos).getFileItem());
                }
                LogHelper.d(TAG, "7345643  listStrPath.size() " + listStrPath.size());

               LogHelper.d("7345643", "arrayListID "+arrayListID.size());
                mCopyFile.copyToSdDlg(listStrPath,arrayListID,this);
            }else {
                if(mLongPressPos == -1) {
                   mFilelistManager.deleteSelectFile(mFilebrowserType);

                } else {
                    String strFilePath = listPathCon.get(mLongPressPos).getFileItem().getFileHttpPath();
                    File file = new File(strFilePath);

                    if(file.exists()) {
                        boolean result = file.delete();
                        if(!result) {                       
                            LogHelper.d(TAG,file.getAbsolutePath()+" delete failed");
                        }
                    }
                    String thmPath = strFilePath.substring(0, strFilePath.length()-4) + ".THM";
                    File thmFile = new File(thmPath);
                    thmFile.delete();
                    mImgAdapter.clearAllBitmap(mLongPressPos,1);
                    listPathCon.remove(mLongPressPos);
                }
                mImgAdapter.setClearShow(false);
                ToastManager.displayToast(PhotoAlbumActvity.this,R.string.copy_file_success);
            }
        }
        mLongPressPos = -1;
    }
    /**
     * Runs when the save confirmation returns, and only acts for the phone album. A single
     * long-pressed item is sent with the index list [0].
     */
    private void processSaveConfirm(Bundle bundle) {
        LogHelper.d(TAG, "点了保存到手机按钮 ");
        LogHelper.d(TAG, "processSaveConfirm() 点了保存到手机按钮");
        if (bundle.getBoolean("oprateType", false)) {
            if (mLongPressPos == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
            }
            if (isLocalAlbum) {

                ArrayList<Integer> arrayListID = new ArrayList<>();
                ArrayList<FileItem> listStrPath = null;

                if (mLongPressPos == -1) {
                    LogHelper.d(TAG, "保存到手机 多选 ");
                    listStrPath = mFilelistManager.getSelectPath(mFilebrowserType, false, false, arrayListID);
                } else {
                    LogHelper.d(TAG, "保存到手机 长按 ");
                    listStrPath = new ArrayList<FileItem>();
                    listStrPath.add(listPathCon.get(mLongPressPos).getFileItem());
                    arrayListID.add(0);
                }
                LogHelper.d(TAG, "保存到手机  listStrPath.size() " + listStrPath.size());

                LogHelper.d("保存到手机", "arrayListID " + arrayListID.size());
                mSaveToSdFile.saveToSdDlg(listStrPath, arrayListID, this);
            }
        }

        mLongPressPos = -1;
    }
    
    /**
     * Only created for the camera album. It is non-null exactly while it is registered.
     */
    private WifiDisconnectReceiver      mWifiDisReceiver = null;      
    /**
     * Watches Wi-Fi state for the camera album. On disconnect it remembers the SSID and clears the
     * provider's copy. On reconnect it refreshes with code 10 only if the new SSID differs: a
     * saved "A" followed by reconnecting to "A" does nothing, while reconnecting to "B" reloads
     * with the SSID update.
     */
    private void starListenWifi(){
        LogHelper.d(TAG, "lorvivan_fun starListenWifi()");

        if(mFilebrowserType == 2) {
            if(null == mWifiDisReceiver) {             
                mWifiDisReceiver = new WifiDisconnectReceiver(PhotoAlbumActvity.this);
                mWifiDisReceiver.setOnWifilistener(new WifiDisconnectReceiver.setNetworkListener() {
                    //-------------监听wifi网络-------------//                
                @Override
                public void onWifiStateChanged(NetworkInfo.DetailedState state) {
                    switch (state)
                        {                
                        case  CONNECTED:                   
                            if(null == mStrSSID)
                                return;
                            
                            if(mStrSSID.equals(mGetLocalPath.getStrSSID())) 
                                return;

                                            
                             mFilelistManager.refresh(10, currentCameraTag,currentFileTypeTag, currentStorageTag);
                        
                            break;
                            
                        case DISCONNECTED:
                            mStrSSID =  mGetLocalPath.getStrSSID();
                            LogHelper.d(TAG,"mStrSSID:"+mStrSSID);
                            
                            mGetLocalPath.setClearSSID();
                            break;
                            
                        default:
                            break;
                     }             
                  }                       
               });
     
                    IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);       
                    registerReceiver(mWifiDisReceiver, filter);                            
                }
            }                  

    }
    /**
     * Also called before sharing. The null check makes repeated calls harmless.
     */
    private void stopLislenWifi(){
        LogHelper.d(TAG, "lorvivan_fun stopLislenWifi()");
        if(null != mWifiDisReceiver)  {           
             mWifiDisReceiver.release();
             unregisterReceiver(mWifiDisReceiver);
             mWifiDisReceiver = null;
        }       
    } 
     
    /**
     * The file info, transcode and clip share rows are never shown from this menu. The popup opens
     * below the menu icon, moved 60 dp left and 10 dp up; for example, at density 3 that is -180
     * px and -30 px.
     */
    private void showMenu() {
        LogHelper.d(TAG, "lorvivan_fun showMenu()");
        lineFileInfo.setVisibility(View.GONE);
        ibTranscode.setVisibility(View.GONE);
        ibClipShare.setVisibility(View.GONE);
        while (preViewWindow.getWidth() == 0) {
            LogHelper.d(TAG,"showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        preViewWindow.showAsDropDown(ivModeMenu, -(int)(dm.density*60), (int)(dm.density*(-10)));
    }
    
    /**
     * The phone album offers share and, outside the Google build, save to phone. The camera album
     * offers download and, when supported, copy to SD.
     */
    private void photoOrDVswitch() {  
        if(isLocalAlbum) 
        {    
            lineDownload.setVisibility(View.GONE);
            lineShare.setVisibility(View.VISIBLE);
            lineCopyToSD.setVisibility(View.GONE);
            if(Utils.isGoogleVersion(getApplicationContext())) {
                lineSaveToSD.setVisibility(View.GONE);
            } else {
                lineSaveToSD.setVisibility(View.VISIBLE);
            }
        }
        else 
        {
            lineDownload.setVisibility(View.VISIBLE);
            lineShare.setVisibility(View.GONE);
            lineSaveToSD.setVisibility(View.GONE);

            if(!DevUtil.isShowCopyToSd()){
                lineCopyToSD.setVisibility(View.GONE);
            }else {
                lineCopyToSD.setVisibility(View.VISIBLE);
            }

        }        
    }
    
    /**
     * Each menu* method enters one selection mode the same way: show the toolbar, set the label
     * and operType, clear all selections, and disable confirm until something is picked. Setting
     * mLongPressPos to -1 is what tells the confirm handlers to act on the selection instead of a
     * single item.
     */
    private void menuDelete() {
        LogHelper.d(TAG, "lorvivan_fun menuDelete()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_delete);
        operType = 1;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);
        preViewWindow.dismiss();
        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);

        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }

    private void menuCopy() {
        LogHelper.d(TAG, "lorvivan_fun menuCopy()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_copy);
        operType = 7;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);
        preViewWindow.dismiss();
        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }
    /**
     * Share mode hides "select all", since mixed or bulk selections would run into the photo-only
     * rule in the click handler.
     */
    private void menuShare() {
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.share);
        operType = 2;
        tvSelectAll.setVisibility(View.GONE);
        btnConfirm.setEnabled(false);
        preViewWindow.dismiss();
        nSelectCount = 0;
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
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
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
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
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
        mImgAdapter.setClearShow(false);
        mLongPressPos = -1;
        bSelectAll = false;
    }
    /**
     * Returns to browse mode and clears every selection. It is also run on back, on exit and on
     * tab changes.
     */
    private void UndoOperate() {
        LogHelper.d(TAG, "lorvivan_fun UndoOperate()");
        operType = 0;
        findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.GONE);
        setTitile();
        mFilelistManager.setSelectStatusAll(mFilebrowserType,false,operType);
        mImgAdapter.setClearShow(false);
        bSelectAll = false;
        nSelectCount = 0;
    }
    /**
     * Carries out the current selection mode. Delete, copy and save open confirmation dialogs
     * whose results come back through onActivityResult. Download and share act at once and leave
     * selection mode themselves.
     */
    private void doOperate() {

        LogHelper.d(TAG, "copy doOperate()");
        switch (operType){
            case 1: // delete
                LogHelper.d(TAG, "lorvivan_fun doOperate() 准备删除");
                mDeleteFile.confirmDeletefile(this);
                
                break;

            case 7: // copy to SD card
                LogHelper.d(TAG, "copy doOperate() 准备复制");
                mCopyFile.confirmCopyToSdfile(this);
                
                break;

            case 8: // save to phone
                if(!checkPermission(needPermissions)){
                    ToastManager.displayToast(this,getString(R.string.missing_permission));
                    return;
                }
                LogHelper.d(TAG, "保存到手机 doOperate() 准备");
                mSaveToSdFile.confirmSaveToSdfile(this);

                break;

            // The selected items go to the download dialog. The message with what 0 matches no
            // handler case, and the mode is reset right away instead of through UndoOperate.
            case 3: // download
                LogHelper.d(TAG, "lorvivan_fun doOperate() 准备下载");
                ArrayList<FileItem> strListArray = mFilelistManager.getSelectPath(mFilebrowserType,false,false,null);

                mDownloadFile.downloadExceptionDlg(strListArray, mGetLocalPath.getStrSSID(),this);

                Message msg = priViewHan.obtainMessage();
                msg.what = 0;
                msg.arg1 = 0;                  
                priViewHan.sendMessage(msg);

                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                nSelectCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;
                mImgAdapter.notifyDataSetChanged();
                break;
                
            // Only selected items that exist locally, or as a transcoded copy, are shared. Only
            // the first one is checked for transcoding: if it needs it, the list is replaced by
            // that file's single .mp4, and if no .mp4 exists yet, a toast is shown and the screen
            // stays in share mode.
            case 2: // share
                stopLislenWifi();
                ArrayList<FileItem> strListArray1 = mFilelistManager.getSelectPath(mFilebrowserType,false,false,null);
                ArrayList<String> retListArray = new ArrayList<>();
                for(FileItem fileItem : strListArray1){
                    String mLocalFile = fileItem.getFileLocalPath();
                    String mTranscodeFile = fileItem.getTranscodePath();
                    if(new File(mLocalFile).exists()){
                        retListArray.add(mLocalFile);
                    }else if(new File(mTranscodeFile).exists()){    
                        retListArray.add(mTranscodeFile);
                    }
                }

                boolean bShowTranscode = Utils.isShowTranscode(getApplicationContext(),retListArray.get(0));
                if(bShowTranscode) {
                    String mModulusUrl = getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"Waycam"+File.separator+"videoEdit"+File.separator+"HimDvr"+File.separator+FileUtils.getFileNameNoSuffix(retListArray.get(0))+".mp4";
                    if(!new File(mModulusUrl).exists()) {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.ts_not_supper_share));
                      
                        return;
                    }
                    retListArray.clear();
                    retListArray.add(mModulusUrl);
                }
                FileProcessor.FileShare.shareImg( PhotoAlbumActvity.this, retListArray);
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                nSelectCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                setTitile();
                bSelectAll = false;

                break;

            default:
                break;
        }
    }


    /**
     * Handles every message on the main thread: load results, overlay timeouts, directory arrival,
     * tab switches, storage events and SSID changes.
     */
    private class MsgHandler extends Handler {

        private WeakReference<PhotoAlbumActvity> activity = null;  
        /**
         * At most three delayed refreshes are tried when a card is reported mounted but the list
         * is still empty.
         */
        private static final int                 MAX_FRESH_COUNT = 3;                    
        private int                              mFreshCount = 0;

        public MsgHandler(PhotoAlbumActvity act) {
            activity = new WeakReference<PhotoAlbumActvity>(act);
        }  

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_PROBRESSBAR:
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;

                // SD card event from the device
                case 8:
                    if((Boolean)msg.obj) {
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag,false,PREVIEW_RESREFH_IMG_ADAPTER,false);
                        switch (mEvent) {
                            case "STORAGEMNG_DEV_UNPLUGED":
                                mFilelistManager.clearDownloadCache(mGetLocalPath.getStrSSID());
                                ToastManager.displayToast(PhotoAlbumActvity.this, R.string.event_sdcard_not_exist);
                                mFreshCount = 0;
                                break;
                            case "STORAGEMNG_MOUNT_FAILED":
                            case "STORAGEMNG_DEV_ERROR":
                            case "STORAGEMNG_FS_CHECK_FAILED":
                            case "STORAGEMNG_FS_EXCEPTION":
                                ToastManager.displayToast(PhotoAlbumActvity.this, R.string.event_sdcard_error);
                                mFreshCount = 0;                                                    
                                break;
                            default:
                                break;
                        }
                    } else if ("STORAGEMNG_MOUNTED".equals(mEvent) && listPathCon.size() == 0 && mFreshCount < MAX_FRESH_COUNT) {
                        // card just mounted but the list is still empty: ask again a little later
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFilelistManager.refresh(8, currentCameraTag, currentFileTypeTag, currentStorageTag);
                                mFreshCount++;
                            }
                        }, 2000);
                    } else {
                        mFreshCount = 0;
                    }
                    break; 
                // The directory list has arrived: build the tabs, pick the first tags and start
                // the first load.
                case 11:
                    initDirectoryBeanList();
                    albumColumAdapter.notifyDataSetChanged();

                    LogHelper.d("PREVIEW_GET_DIRECTORY_LIST");
                    
                    getImageUrl(false);
                    break;

                // End of a full load: the new list goes to the adapter and both decorations, and
                // the load guard is cleared so the next refresh can start.
                case MSG_RESREFH_LIST:
                    if (listPathCon != null) {
                        LogHelper.d("recyclerview listPathCon listPathCon.size() " + listPathCon.size());
                    }
                    mImgAdapter.setFileList(listPathCon);
                    mGridDividerItemDecoration.setFileList(listPathCon);
                    mItemHeaderDecoration.setFileList(listPathCon);
                    mImgAdapter.setClearShow(true);
                    isListResrefhing = false;
                    break;
                    
                // A tab was picked. msg.obj is the new file-type tag and arg1 0 asks for the
                // cached list. Scroll bookkeeping is reset, the list is reloaded and any selection
                // mode is left. A load already in progress makes the tap count for nothing.
                case 12: {
                    if(isListResrefhing) {
                        LogHelper.e("774411"," isListResrefhing ");
                        return;
                    }

                    if((directoryBeanList != null) && (directoryBeanList.size() > 0)) {
                        albumColumAdapter.notifyDataSetChanged();
                        LogHelper.d("774411"," albumColumAdapter.notifyDataSetChanged() ");
                    }

                     boolean isFromCache = false;
                    if(msg.arg1 == 0){
                        isFromCache = true;
                    }

                    currentFileTypeTag = (String)msg.obj;
                    LogHelper.d("774411", " currentDirectory " + currentCameraTag+" currentFileTypeTag "+currentFileTypeTag+" currentStorageTag "+currentStorageTag);

                    mFirstVisibleItem = 0;
                    mVisibleItemCount = 0;

                    mLastFirstVisibleItem = 0;
                    mLastVisibleItemCount = 0;

                    getImageUrl(isFromCache);
                    UndoOperate();

                    mImgAdapter.setScoll(false);

                    break;
                }
                    
                // Redraws the grid and hides the overlay.
                case 7:
                    mImgAdapter.notifyDataSetChanged();
                    hideProgressBar();
                    break;
                // msg.obj tells whether the file list has to be reloaded
                case 5:
                case 6:
                    LogHelper.d(TAG, "lorvivan_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE");

                    if((Boolean)msg.obj) {
                        // Passing false reloads without resetting the manager, and the result
                        // arrives as PREVIEW_RESREFH_IMG_ADAPTER.
                        bLoadOnce = false;
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag,false,PREVIEW_RESREFH_IMG_ADAPTER,false);
                        LogHelper.d(TAG, "lorvivan_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE listPathCon = " + listPathCon);
                    }
                    mImgAdapter.setClearShow(false);
                    break;

                // Reload after a Wi-Fi change. Its result also tells the adapter to pick up the
                // new SSID.
                case 10:
                    if((Boolean)msg.obj) {
                        getImageUrlThread(mFilebrowserType, currentCameraTag, currentFileTypeTag, currentStorageTag,false,PREVIEW_RESREFH_IMG_ADAPTER_SSID,false);
                    }
                    break;

                // Partial reloads push the new list like MSG_RESREFH_LIST does, but leave
                // isListResrefhing as it is.
                case PREVIEW_RESREFH_IMG_ADAPTER:
                    mImgAdapter.setFileList(listPathCon);
                    mGridDividerItemDecoration.setFileList(listPathCon);
                    mItemHeaderDecoration.setFileList(listPathCon);
                    mImgAdapter.setClearShow(false);
                    break;

                case PREVIEW_RESREFH_IMG_ADAPTER_SSID:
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
     * Starts the video player in transcode mode. The file list goes through GlobalData.param, and
     * the start index is the item's position in that list, which is -1 if the item is not in it.
     */
    private void goVideoPlayActivityToTranscode(FileItem fileItem) {

        LogHelper.d(TAG, "查看视频"+" goVideoPlayActivityToTranscode");
        ArrayList<FileItem> pathlist = mFilelistManager.getImageUrl(mFilebrowserType,listPathCon,2);

        Intent intent = new Intent(PhotoAlbumActvity.this, VideoPlayVlcActivity.class);
        intent.putExtra("start", pathlist.indexOf(fileItem));
        GlobalData.param = pathlist;

        intent.putExtra("isTranscode", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
    }
    /**
     * Remembers the tapped path and marks the grid for a redraw on return. Photos open in the
     * image viewer with an index among the file rows. Other files open in a player chosen from the
     * device's supported players and the saved setting.
     */
    private void startImageDetail(FileItem fileItem,int pos) {

        mImgAdapter.setLastClickPath(fileItem.getFileHttpPath());
        isNotifyDataSetChanged = true;


        Intent intent;
        
        LogHelper.d(TAG, "lorvivan_fun startImageDetail()");
        
        mImgAdapter.clearAllBitmap(mFirstVisibleItem,mVisibleItemCount);

        if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileIsPhoto(fileItem.getFileLocalPath())) {
            LogWriteFile.write(TAG, "查看照片 " + fileItem.getFileHttpPath(), "logOperTrack.txt");
            intent = new Intent(this, SwitchImageActivity.class);
            // The viewer's list leaves out header rows, so the index is shifted the same way.
            int mImgaeNum = getPhotoPosition(pos);

            intent.putExtra("CurIndex", mImgaeNum);

            // Builds the viewer list from all rows with viewType 0 and passes it through
            // GlobalData instead of the intent. processSwitchImage clears it again.
            ArrayList<FileItem> listPathImageCon = new ArrayList<>();
            for (int i = 0; i < listPathCon.size(); i++) {
                if ((listPathCon.get(i).getViewType()) == 0) {
                    listPathImageCon.add(listPathCon.get(i).getFileItem());
                }
            }

            intent.putExtra("PathNum", listPathImageCon.size());
            intent.putExtra("wifiSSID",mGetLocalPath.getStrSSID());
            LogHelper.d(TAG, "mGetLocalPath.wifiSSID = " + mGetLocalPath.getStrSSID());
            GlobalData.setArrayPathlist(listPathImageCon);

            startActivityForResult(intent, 0);
            mImgAdapter.setClearShowNotFresh(true);
        }
        else 
        {
            LogHelper.d(TAG, "查看视频 " + fileItem.getFileName(), "logOperTrack.txt");
            LogWriteFile.write(TAG, "查看视频 " + fileItem.getFileName(), "logOperTrack.txt");
            ArrayList<FileItem> pathlist = mFilelistManager.getImageUrl(mFilebrowserType,listPathCon,2);
            LogHelper.d(TAG," 查看视频1 "+pathlist.get(0).getTranscodePath());

            PlayerInfo sturPlayerInfo = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getPlayerInfo();
            int []      PlayArray;
            int         nDefPlay;
            int         nSelPlay;
            boolean     ifind;

            // The player range, the default player and the saved choice are all read separately
            // for local and HTTP playback.
            if (isLocalAlbum) {
                PlayArray = sturPlayerInfo.getLocalRange();
            } else {
                PlayArray = sturPlayerInfo.getHttpRange();
            }
            if (isLocalAlbum){
                nDefPlay = sturPlayerInfo.getDefultLocalPlayer();
            } else {
                nDefPlay = sturPlayerInfo.getDefultHttpPlayer();
            }
            if(isLocalAlbum) {
                nSelPlay = SharedPreferencesUtil.getPlayBackModelLocal(getApplicationContext(),nDefPlay);
            }
            else{
                nSelPlay = SharedPreferencesUtil.getPlayBackModel(getApplicationContext(),nDefPlay);
            }

            // A saved player that is not in the device's range is replaced by the default and
            // written back. For example, with range {1, 5} and a saved 3, the default is stored
            // and used.
            ifind = false;
            for(int nIndex : PlayArray) {
                if(nSelPlay == nIndex) {
                    ifind = true;
                }
            }
            // a stored player that the device does not support falls back to the default one
            if(!ifind){
                if(!isLocalAlbum)
                    SharedPreferencesUtil.setPlayBackModel(getApplicationContext(),nDefPlay);
                else
                    SharedPreferencesUtil.setPlayBackModelLocal(getApplicationContext(),nDefPlay);
                nSelPlay = nDefPlay;
            }

            // Player 5 opens VideoPlayVlcActivity, and any other value opens VideoControlActivity.
            if( nSelPlay == 5){
                  intent = new Intent(this, VideoPlayVlcActivity.class);
            }else{
                 intent = new Intent(this, VideoControlActivity.class);
            }

            LogHelper.d(TAG,"strUrl "+fileItem.getFileHttpPath()+" pos "+pathlist.indexOf(fileItem));

            intent.putExtra("start", pathlist.indexOf(fileItem));
            GlobalData.param = pathlist;
            intent.putExtra("player", nSelPlay);
            // Request code 33 lets onActivityResult redraw the item if the player reports a
            // download.
            startActivityForResult(intent, 33);
            mImgAdapter.setClearShowNotFresh(false);

        }  
    }
    
    /**
     * May be called from any thread; the overlay is always changed on the UI thread.
     */
    private void showProgressBar(final String str) {
        LogHelper.d(TAG,"显示加载 showProgressBar");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutEmrRecording.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextEmrRecording.setVisibility(View.VISIBLE);
                mTextEmrRecording.setText(str);
            }
        });
    }
    /**
     * Any pending hide is removed first, so only the latest timeout counts. For example, calls
     * with 20000 at 0 s and again at 5 s hide the overlay at 25 s.
     */
    private void timeOutHideProgressBar(final long time){
        priViewHan.removeMessages(MSG_HIDE_PROBRESSBAR);
        priViewHan.sendEmptyMessageDelayed(MSG_HIDE_PROBRESSBAR,time);
    }
    /**
     * Hides at once through the same message the timeout uses, so a pending timeout is dropped
     * instead of firing later.
     */
    private void hideProgressBar(){
        priViewHan.removeMessages(MSG_HIDE_PROBRESSBAR);
        priViewHan.sendEmptyMessage(MSG_HIDE_PROBRESSBAR);
        LogHelper.d(TAG, "ivBrowseFile Click 加载完成");
        HeartbeatManager.getInstance().setSendHeart(null);
    }

    /**
     * "Connecting" is read from the overlay itself: it has to be visible and its text has to equal
     * the connecting string.
     */
    private boolean isConnecting(boolean isTost){
        if((mProgressBar.getVisibility() == View.VISIBLE)
                &&(mTextEmrRecording.getText().toString().equals(getString(R.string.connecting)) )){
            LogHelper.d(TAG,"ivBrowseFile Click 正在加载...");
            if(isTost){
                ToastManager.displayToast(getApplicationContext(),getString(R.string.dev_connecting));
            }
            return true;
        }else {
            return false;
        }
    }
    /**
     * Turns a grid position into an index among file rows by subtracting the rows with viewType 1
     * before it. For example, in [H, a, b, H, c], position 4 becomes 4 - 2 = 2.
     */
    private int getPhotoPosition(int pos) {
        LogHelper.d(TAG, "lorvivan_fun getPhotoPosition() position" + pos);
       
        int mPicImageNum = pos;
        int mImageNum = 0;
        for (int i = 0; i < pos; i++) {
            mImageNum = listPathCon.get(i).getViewType();
            if (mImageNum == 1) {
                mPicImageNum--;
            }
        }
    
        return mPicImageNum;
    }

    /**
     * Pull-to-refresh goes through the tab adapter, just like a camera or storage switch.
     */
    @Override
    public void onRefresh() {
        LogHelper.d("774411", "下拉刷新");
        if (albumColumAdapter != null) {
            albumColumAdapter.refreshData();
        }
    }

    /**
     * Title by album type: 2 is the camera playback list, anything else the phone gallery.
     */
    private void setTitile() {
        LogHelper.d(TAG, "lorvivan_fun setTitile() ");
        if (mFilebrowserType == 2) {
            tvTitle.setText(R.string.back_play);
        } else {
            tvTitle.setText(R.string.phone_gallery);
        }
    }

    /**
     * The device call runs on its own thread so the UI thread never waits on the camera.
     */
    private void setAccessAlbum(final boolean bEnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.setAccessAlbum(bEnable);
            }
        }).start();
    }

    private ImageAdapter                    mImgAdapter;

    /**
     * -1 means no single item is targeted. A long-press sets it to the item's position. The popup
     * and confirm handlers read it, and each path resets it to -1 once done.
     */
    private int mLongPressPos = -1;
    private int mFilebrowserType;

    /**
     * Tracks the "select all" toggle. Every exit from a selection mode resets it.
     */
    private boolean bSelectAll = false;    
    private final FileProcessor mFileProcessor = new FileProcessor();
    private final FileProcessor.FileDelete    mDeleteFile   = new FileProcessor.FileDelete();
    private final FileProcessor.FileCopyToSd  mCopyFile     = new FileProcessor.FileCopyToSd();
    private final FileProcessor.FileDownload  mDownloadFile = new FileProcessor.FileDownload();
    private final FileProcessor.FileSaveToSd  mSaveToSdFile = new FileProcessor.FileSaveToSd();

    /**
     * Number of selected items. updateConfirmText uses it for the label and the enabled state, and
     * the share rule uses it to refuse videos once something is selected.
     */
    private int nSelectCount = 0;
    private TextView                        tvSelectAll;

    /**
     * Updated while scrolling. It marks the start of the thumbnail range that is freed when
     * leaving, opening a file or on storage events.
     */
    private int       mFirstVisibleItem;                    
    private int       mVisibleItemCount;                  
    private boolean   bLoadOnce = false;
    /**
     * Makes onResume request the directory only once per activity instance.
     */
    private boolean   isRefreshDirectory = false;
    
    private boolean   isGridClickEnable = true;
    /**
     * Last storage event id received. It starts empty, so MsgHandler case 8 shows no toast before
     * the first event.
     */
    private String                          mEvent = "";

    private boolean                         isLocalAlbum = true;




    /**
     * Orders beans by id string, smaller first. Equal ids return 1 and a null id returns -1. The
     * ids are compared as text, so "10" sorts before "2".
     */
    public static final class ComparatorValues implements Comparator<DirectoryBean> {
        @Override
        public int compare(DirectoryBean object1, DirectoryBean object2) {
            if (object1.getId() != null && object2.getId() != null) {
                if (object2.getId().compareTo(object1.getId()) > 0) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    }
    /**
     * Handles device state broadcasts with dataType 1 that parse into a message. Storage events
     * reload a camera album with refresh code 8 and record the event id for the handler's toast.
     * An emergency-recording start broadcasts a download cancel and closes the screen, and a
     * motion state of "1" closes it too.
     */
    class MessageReceiver extends BroadcastReceiver { 
        @Override
        public void onReceive(Context context, Intent intent) {
            String    strData     = intent.getStringExtra("data");
            int       type        = intent.getIntExtra("dataType" , 1);
            if (type != 1) {
                return;
            }

            // Data that does not parse gives null and the broadcast is ignored.
            Message msg = SyncMessageManager.parseSyncMessage(strData);
            if (msg == null) {
                return;
            }

            SyncStateMessage syncStateMessage = (SyncStateMessage)msg.obj;
            LogHelper.d(TAG,"syncStateMessage.state is "+syncStateMessage.eventid);
            switch(syncStateMessage.eventid){
                case "STORAGEMNG_MOUNTED":
                case "STORAGEMNG_DEV_UNPLUGED":
                case "STORAGEMNG_FS_CHECK_FAILED":
                case "STORAGEMNG_MOUNT_FAILED":
                case "STORAGEMNG_DEV_ERROR":
                case "STORAGEMNG_FS_EXCEPTION":
                    if(mFilebrowserType == 2) {
                        mImgAdapter.clearAllBitmap(mFirstVisibleItem,mVisibleItemCount);
                        mFilelistManager.refresh(8, currentCameraTag,currentFileTypeTag, currentStorageTag);
                    }
                    mEvent = syncStateMessage.eventid;

                    break;
                    
                case "STATEMNG_EMR_BEGIN":
                    Intent intent2 = new Intent();
                    intent2.setAction("action.cancel.download");
                    sendBroadcast(intent2);
                    finish();
                    break;
                    
                case "MD_MOTIONSTATE_CHANGE":
                    if("1".equals(syncStateMessage.arg1)) {
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }                               

    /**
     * Codes of the handler's own load results. They must not clash with the numeric codes used
     * elsewhere in MsgHandler.
     */
    private final int MSG_RESREFH_LIST                  = 50;

    private final int PREVIEW_RESREFH_IMG_ADAPTER       = 60; 
    private final int PREVIEW_RESREFH_IMG_ADAPTER_SSID  = 70;
    
    private final static int DIALOG_ID_TRANSCODE = 1;

    /**
     * Current mode, as labelled in the case comments: 0 browse, 1 delete, 2 share, 3 download, 7
     * copy to SD card, 8 save to phone. Click, menu and confirm handlers all branch on it.
     */
    private int operType = 0;

    /**
     * Null until the first load. Each load's new list replaces it on the main thread, and the
     * span lookup and click handlers index into it.
     */
    private CopyOnWriteArrayList<PathConnection> listPathCon = null;

    /**
     * Created when the activity object is constructed, so findView and onCreate can give it the
     * handler and listeners before the first load.
     */
    private FileListManager mFilelistManager = new FileListManager(this);

}
