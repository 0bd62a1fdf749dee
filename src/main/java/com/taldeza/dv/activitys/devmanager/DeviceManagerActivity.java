/*
 * Shows the saved camera device, with a slide banner, and drives the connection to its Wi-Fi. The
 * connect button checks permissions, the location service and the busy windows. It then either
 * reuses an existing link or asks WifiUtils to join the network. After joining, connectedOp
 * derives the device IP from the phone's own address, initialises the device protocol and posts a
 * handshake; a successful handshake opens the preview screen. The steps are sequenced mostly
 * through BlurHandler messages on the main thread and share the fields bConnecting,
 * connectingSSID, isAutoGoPreview and isHandShake.
 */
package com.taldeza.dv.activitys.devmanager;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.appsettings.AppPreferActivity;
import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.devmanager.adapter.BannerImageAdapter;
import com.taldeza.dv.activitys.devmanager.dialog.GoSystemWififrag;
import com.taldeza.dv.activitys.devmanager.dialog.LocationOpenTipsifrag;
import com.taldeza.dv.activitys.devmanager.dialog.TipsCloseWififrag;
import com.taldeza.dv.activitys.devmanager.dialog.Wifipasswdinputfrag;
import com.taldeza.dv.activitys.guide.GuideConnectActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.app.DashCamApp;
import com.taldeza.dv.manager.appupgrade.AppUpgradeInfo;
import com.taldeza.dv.manager.appupgrade.AppUpgradeManager;
import com.taldeza.dv.manager.appupgrade.IAppUpgrade;
import com.taldeza.dv.manager.autodownloaddev.AutoDownloadDevManager;
import com.taldeza.dv.manager.autodownloadwifilist.AutoDownloadWifiListManager;
import com.taldeza.dv.manager.redbot.RedBotManager;
import com.taldeza.dv.manager.redbot.RedBotSharedPreUtil;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.file.FileListManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.lorvivan.hicam.R;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.prirolix.banner.Banner;
import com.prirolix.banner.indicator.CircleIndicator;
import com.prirolix.banner.listener.OnPageChangeListener;
import com.prirolix.base.bean.DataBean;
import com.prirolix.base.oem.IDrawableId;
import com.prirolix.base.ui.Cicle;
import com.prirolix.base.utils.Utils;
import com.prirolix.mapoper.manager.MapManager;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the grid item click and banner page change callbacks; of these only onPageSelected
 * has a body, which keeps the circle indicator in step with the banner.
 */
public class DeviceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnPageChangeListener {

    /**
     * Values for Message.what dispatched by BlurHandler; the handler also matches the literal
     * codes 2 (dialog button results) and 456456, which have no constant here.
     */
    public static final int MSG_SCAN_WIFI = 5000;//请求扫描周围的wifi
    public static final int MSG_CONNECT_AP = 5002;//连接热点
    public static final int MSG_ITEM_CLICK = 5006;//设备列表被点击
    public static final int MSG_GO_PREVIEW = 5009;//进入预览模式
    public static final int MSG_FINISH_ACTIVITY = 5003;//关闭当前activity
    public static final int MSG_GET_UPGRADE_INFO = 5015;//刷新红点显示
    public static final int MSG_CHECK_UPGRADE = 5020;//查询升级信息
    public static final int MSG_LOAD_SLIDES = 5030;//刷新Banner
    public static final int MSG_CONNECT = 5040;//连接设备
    public static final int MSG_HAND_SHAKE = 5050;//握手
    private DeviceAdapter adapter;
    private final static String TAG = "DeviceManagerActivity";
    private WifiManager wifiManager;
    private ConnectivityManager netConnMgr;
    /**
     * Created in onCreate before any message is posted; dialog fragments are given this same
     * handler through setHandler.
     */
    BlurHandler handler;//消息处理器
    /**
     * Reloaded from LocalDevicePwdManager by changeEmptyView and after a delete, and still null
     * until the first onResume; the connect, scan and disconnect code uses only element 0.
     */
    private List<DevInfo> localDevList;//本地设备列表
    //申请的权限
    public static String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
    };
    //Android 13及以上申请的权限
    public static String[] needPermissions33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.NEARBY_WIFI_DEVICES,
    };
    //连接锁
    public static final Object mConnectLock = new Object();
    /**
     * True from the start of handShake until it succeeds or gives up; while it is set, onPause
     * keeps the handler's pending messages, so the retry chain and the jump to preview survive
     * leaving the screen.
     */
    private boolean isHandShake = false;
    /**
     * Attempts in the current handshake round; incremented on the worker thread after each
     * protocol call and reset to 0 on success or after the fourth failure.
     */
    private int handShakeCount = 0;
    private List<ScanResult> wifiScanList = new ArrayList<ScanResult>();//缓存扫描到的wifi列表
    /**
     * Saved-state key under which the fragment manager stores fragment state; it is removed in
     * onCreate and onSaveInstanceState while clearFragmentsTag returns true.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * Guard against overlapping connect attempts: set by connectDevice and itemClickListener, and
     * cleared on success, on a final failure, by closeWaitDialog and in onResume.
     */
    private boolean bConnecting = false;//记录连接状态
    /**
     * SSID of the attempt in progress; itemClickListener and connected() store it with quotes
     * removed, connectedOp copies it into the camera's name, and onStart clears it.
     */
    private String connectingSSID = "";//连接的SSID
    /**
     * Password passed to WifiUtils; connectWithWpa reloads it from LocalDevicePwdManager for the
     * current SSID just before each attempt, replacing whatever case 2 of BlurHandler stored.
     */
    private String connectingKey = "";//连接的WIFI密码
    private String waitforToConnectSSID = "";//要连接的wifi
    private String waitforToConnectKey = "";//要连接的wifi密码
    private String ssid = "";
    private boolean isExit = false;

    /**
     * Set when the preview screen is launched, and cleared when any child screen returns with
     * request code 0.
     */
    private boolean isGoPreview = false;

    /**
     * One-shot suppression flag: onActivityResult clears it after a child screen returns. The next
     * connected() call sets it back to true and returns false instead of jumping straight back to
     * preview.
     */
    private boolean isAutoGoPreview = true;
    private WifiConnectIface wac;//wifi管理器

    /**
     * Retry budget for COULD_NOT_SCAN failures, copied into reConnectCount at the start of each
     * attempt; with 6 the post-decrement test passes for 6, 5, 4, 3, 2 and 1 and fails once the
     * counter reaches 0.
     */
    private static int RE_CONNECT_COUNT = 6;
    private int reConnectCount = RE_CONNECT_COUNT;

    /**
     * True between onResume and onPause; showGoSystemSettingDialog shows nothing outside that
     * window.
     */
    private boolean isOnResume = false;
    /**
     * Static, so it outlives this instance. It is set when the phone was already on the camera
     * network, and connectWithWpa's success callback reads it to decide whether to close the wait
     * dialog itself.
     */
    public static boolean openWifiBeforeConnect = false;
    private long lastConnectTime = 0;
    private long connectDelay = 3000;
    /**
     * Scan entry handed to WifiUtils.connectWith; getScanResult fills it from the latest scan, and
     * the not-found and timeout branches reset it to null so the next attempt does not reuse it.
     */
    private ScanResult currentScanResult;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the banner on each page change; the slide count and the new position let the
     * indicator bound in setDeviceItemLayout highlight the right dot.
     */
    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageChanged(imgs.size(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设备Adpter
     */
    class DeviceAdapter extends BaseAdapter {

        /**
         * Backing list of the grid. setList and the constructor store the given reference, so
         * after onResume the adapter and localDevList point at the same list.
         */
        public List<DevInfo> data = new ArrayList<DevInfo>();
        /**
         * One listener shared by every row's more button; each row puts its DevInfo into the
         * clicked view's tag before calling it, and the listener from initListener reads it back.
         */
        private View.OnClickListener devMoreListener;

        public DeviceAdapter(List<DevInfo> data) {
            this.data = data;
        }

        /**
         * 设置list数据
         *
         * @param data
         */
        public void setList(List<DevInfo> data) {
            this.data = data;
        }

        @Override
        public boolean isEmpty() {
            return data.size() == 0;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 设置更多按钮点击事件
         *
         * @param listener
         */
        public void setOnDevMoreOnClickListener(View.OnClickListener listener) {
            devMoreListener = listener;
        }

        /**
         * Builds one device row with the ViewHolder pattern. A row is inflated once, from the
         * tablet or landscape layout when Utils.isPadOrLand is true, and reuse only rebinds data.
         * Every bind re-runs initBanner, which re-parses the cached slides and gives the row's
         * banner a fresh adapter.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            LogHelper.d("banner getView");
            // 获取View对象
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), Utils.isPadOrLand(getApplicationContext()) ?R.layout.device_item_0821 :R.layout.device_item, null);
                // 初始化viewhoder对象
                vh = new ViewHolder();
                // 找到各个组件
                vh.tvWifiName = (TextView) convertView.findViewById(R.id.tvWifiName);
                vh.ivCameraIcon = (ImageView) convertView.findViewById(R.id.ivCameraIcon);
                vh.tvConnectState = (TextView) convertView.findViewById(R.id.connectState);
                vh.ivDeviceMore = (ImageView) convertView.findViewById(R.id.device_more);
                vh.ivConnectState = (ImageView) convertView.findViewById(R.id.ivConnectState);
                vh.banner = (Banner) convertView.findViewById(R.id.banner);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            LogHelper.d("banner initBanner()"+imgs.size());
            initBanner(vh.banner);
            // 用数据填充组件
            String ssid = data.get(position).getName().replace("\"", "");
            vh.tvWifiName.setText(ssid);
            boolean isConneted = isConneted(data.get(position).getName());
            vh.tvConnectState.setTextColor(getResources().getColor(isConneted ? R.color.connected_text : R.color.unconnect_text));
            vh.tvConnectState.setText(isConneted ? R.string.connected : R.string.un_connect);
            vh.ivConnectState.setImageResource(isConneted ? R.drawable.camera_icon_connect : R.drawable.camera_icon_unconnect);
            // btnConnect belongs to the activity layout, not to the row, so its label follows
            // whichever row was bound last; it is relabelled only when the view is a Button.
            if (btnConnect instanceof Button) {
                ((Button) btnConnect).setText(isConneted ? GlobalOem.oem.getStringId().btn_connected() : GlobalOem.oem.getStringId().btn_un_connect());
            }
            //监听更多按钮
            vh.ivDeviceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != devMoreListener) {
                        // The position captured here is the one this view was last bound with, so
                        // the tag names the row whose button was clicked.
                        v.setTag(data.get(position));
                        devMoreListener.onClick(v);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Order matters here. Fragment state is removed before super.onCreate can restore it, and the
     * window feature is requested before setContentView. The handler exists before the first
     * delayed message and before initListener passes it to dialogs. The stored SSID, IP and device
     * type are pushed into the global camera object before any connect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && clearFragmentsTag()) {
            // 在super.onCreate之前移除保存的Fragment状态
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(GlobalOem.oem.getLayoutId().device_manager());
        // MapManager的隐私合规判断标准接口
        MapManager.getInstance().privacyAgree(this);
        handler = new BlurHandler(this);
        GlobalData.initFileDataPath(getApplicationContext());
        // The last saved device SSID and IP initialise the protocol at once, so
        // GlobalData.CAMERA_DEVICE is usable before the user connects again.
        String localDevIP = SharedPreferencesUtil.getLocalDevIP(this);
        LogHelper.d(TAG, "协议 取ip " + GlobalData.CAMERA_DEVICE.ip);

        GlobalData.CAMERA_DEVICE.initProtocol(SharedPreferencesUtil.getLocalDevSSID(this), localDevIP);
        // 查找布局
        findViews();
        Utils.getPingMuSize(getApplicationContext());
        // The red dot starts hidden; the message posted one second later shows it if the stored
        // flag asks for it.
        redDot.setVisibility(View.GONE);
        // 刷新红点显示
        handler.sendEmptyMessageDelayed(MSG_GET_UPGRADE_INFO, 1000);
        checkUpgrade();

        // A transparent selector removes the grid's default press highlight.
        gvDeviceList.setSelector(new ColorDrawable(0));
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        wac = new WifiAutoConnectManager(wifiManager, netConnMgr,
                getApplicationContext());

        // WIFI管理初始化
        WifiUtils.withContext(this);
        // 日志开
        WifiUtils.enableLog(true);

        // localDevList is still null here; onResume supplies the real list through setList before
        // the adapter is attached to the grid.
        adapter = new DeviceAdapter(localDevList);
        // 初始化监听器
        initListener();
        initWifiConnect();

        // The stored device type is applied after initProtocol has run above.
        int deviceType = SharedPreferencesUtil.getDeviceType(getApplicationContext());
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().setDeviceType(deviceType);
        LogHelper.d(TAG, " camnum CAMERA_DEVICE.camNum " + GlobalData.CAMERA_DEVICE.camNum);

        // The result of the upgrade check only changes red-dot state. A newer version records its
        // code, name and package for RedBotManager. No newer version clears the dot flags for this
        // screen, the about page and the upgrade check entry.
        AppUpgradeManager.getInstance().checkUpdate(this, new IAppUpgrade() {
            //有新版本
            @Override
            public void onUpgradeSuccess(boolean isShowTip) {
                //记录当前版本信息
                AppUpgradeInfo info = AppUpgradeManager.getInstance().getAppUpgradeInfo();
                RedBotManager.getInstence().saveAppLocalVerInfo(getApplicationContext(), info.getVersionCode(), info.getVersionName(), info.getAppPackage());
            }

            //无新版本
            @Override
            public void onUpgradeNoVersion(boolean isShowTip) {
                //清空红点标志
                RedBotSharedPreUtil.setShowRedBotInDevAct(getApplicationContext(), false);
                RedBotSharedPreUtil.setShowRedBotInAboutClient(getApplicationContext(), false);
                RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(getApplicationContext(), false);
            }

            //升级失败
            @Override
            public void onUpgradeFailed(boolean isShowTip) {
            }

            //升级中
            @Override
            public void onUpgrading(boolean isShowTip) {
            }

            //下载完成
            @Override
            public void onDownloadCompleted(String apkFile) {
            }
        });
    }

    //服务连接相关
    private MessageService messageService;
    private boolean isBound = false;
    /**
     * Keeps the MessageService instance taken from the binder and records isBound, which onDestroy
     * checks so that unbindService runs only for an active binding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MessageService.SocketBinder binder = (MessageService.SocketBinder) service;
            messageService = binder.getService();
            isBound = true;
            LogHelper.d(TAG, "服务绑定成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if it is not running; the result
     * arrives asynchronously in serviceConnection.
     */
    private void bindService() {
        Intent intent = new Intent(this, MessageService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Hook read in onCreate and onSaveInstanceState and protected so a subclass can override it;
     * returning false would let fragment state be saved and restored normally.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    /**
     * 重置组件大小
     *
     * @param newConfig
     * @param banner
     */
    private void resizeBannerView(Configuration newConfig, Banner banner) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A null configuration falls back to the current one, so a caller may pass null.
        if (newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        LogHelper.d(TAG, newConfig.toString());
        // 修改模板，确保高度以宽度为精度
        ViewGroup.LayoutParams params = banner.getLayoutParams();

        // The banner spans the screen minus 15 dp on each side; in portrait its height is width *
        // 1445 / 1005. For example, a 1080 px wide screen at density 3 gives 1080 - 90 = 990 px
        // wide and 990 * 1445 / 1005 ≈ 1423 px tall.
        int bannerWidth = screenWidth - Utils.dip2px(getApplicationContext(), 15) * 2;

        LogHelper.d(TAG, "banner 原始大小 bannerWidth " + bannerWidth);
        // 横屏时不修改高度
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params.height = (int) (bannerWidth * 1445f * 1.0f / 1005);
        }
        LogHelper.d(TAG, "banner 计算后大小 params.height " + params.height);
        banner.setLayoutParams(params);
    }

    /**
     * Adapter of the most recently initialised banner; loadSlides notifies it after imgs is
     * refilled in place, which is why imgs is cleared and refilled rather than replaced.
     */
    BannerImageAdapter bannerAdapter;

    /**
     * 初始化banner视图
     *
     * @param banner
     */
    private void initBanner(final Banner banner) {
        LogHelper.d(TAG, "7654123 initBanner()");
        //添加轮播图
        String slidesCache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
        responseToList(slidesCache);
        LogHelper.d(TAG, "7654123 上一次加载的图片 " + slidesCache);
        // Resets the indicator to the first dot for the new slide count before the banner is
        // rebuilt.
        if (indicator != null) {
            indicator.onPageChanged(imgs.size(), 0);
        }
//设置适配器
        banner.setAdapter(bannerAdapter = new BannerImageAdapter(imgs, this));
//添加指示器
        banner.setIndicator(new CircleIndicator(this));
//设置点击监听
        banner.setOnBannerListener((data, position) -> {
        });
//设置页面切换监听
        banner.addOnPageChangeListener(this);
    }

    /**
     * The fragment key is removed after super has written it, matching onCreate, so no fragment
     * state is kept in the saved bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }


    /**
     * Fields bound in findViews; lineDelete and preViewWindow belong to the popup menu inflated
     * there, not to the activity layout.
     */
    private LinearLayout lineDelete;
    private PopupWindow preViewWindow;
    private LinearLayout emptyView;
    private LinearLayout notEmptyView;
    /**
     * Typed as View because the layout may use a view that is not a Button; label updates check
     * instanceof Button first.
     */
    private View btnConnect;
    private GridView gvDeviceList;
    private Cicle redDot;
    private View imgPhoto;
    private View imgSetting;
    private ImageView addDevBig;
    private ImageView addDevSmall;
    private TextView tvAddDevSmall;
    /**
     * 查找布局
     */
    private void findViews() {
        gvDeviceList = (GridView) findViewById(R.id.gvDeviceList);
        emptyView = (LinearLayout) findViewById(R.id.layout_dev_empty);
        notEmptyView = (LinearLayout) findViewById(R.id.layout_dev_not_empty);
        btnConnect = findViewById(R.id.btnConnect);
        imgPhoto = findViewById(R.id.localphone);
        imgSetting = findViewById(R.id.ibsetting);
        // findViewById returns null when the layout lacks an id, so addDevSmall and tvAddDevSmall
        // are null-checked at every later use.
        addDevSmall = (ImageView) findViewById(R.id.addDevSmall);
        tvAddDevSmall = (TextView) findViewById(R.id.tvAddDevSmall);
        addDevBig = findViewById(R.id.addDevBig);
        redDot = (Cicle) findViewById(R.id.redDot);

        // 初始化菜单布局对象
        View menuView = View.inflate(getApplicationContext(), R.layout.dev_item_menu_file, null);
        // 获取删除控件对象
        lineDelete = (LinearLayout) menuView.findViewById(R.id.ibdelete);

        // 获取pupWindow
        preViewWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部收起来
        preViewWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 消息处理器
     */
    private static class BlurHandler extends Handler {
        /**
         * Static class holding only a weak reference, so queued delayed messages do not keep a
         * destroyed activity reachable; messages that arrive after it is collected are dropped.
         */
        private final WeakReference<DeviceManagerActivity> mTarget;

        public BlurHandler(DeviceManagerActivity activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceManagerActivity activity = mTarget.get();
            if (activity == null) {
                return;
            }
            // Every case runs on the main thread that created the handler, so cases may touch
            // views and activity fields directly.
            switch (msg.what) {
                case MSG_CONNECT_AP:// 连接热点
                    activity.connectAP();
                    break;
                case MSG_FINISH_ACTIVITY:// 退出自己
                    // Disconnects first, which also removes the saved network of the first device,
                    // before the screen closes.
                    activity.disconnect();
                    activity.finish();
                    break;
                // Dialog result: msg.obj becomes connectingKey and arg1 picks the action. Value 2
                // does nothing more. Value 11 opens system Wi-Fi settings unless connected() finds
                // the phone already on a camera network and moves on. Value 12 opens location
                // settings.
                case 2:// 对话框按钮回调
                    activity.connectingKey = (String) msg.obj;
                    if (msg.arg1 != 2) {
                        if (msg.arg1 == 11) {
                            //进系统设置
                            if (!activity.connected()) {
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        } else if (msg.arg1 == 12) {
                            activity.getOpenLoactaionServer();
                        }
                    }
                    break;
                case MSG_ITEM_CLICK:// 点击设备
                    activity.itemClickListener((DevInfo) msg.obj);
                    break;
                case MSG_GO_PREVIEW:// 进入预览
                    activity.closeWaitDialog();
                    activity.isGoPreview = true;
                    // Preview mode 3 opens LiveActivity and any other value opens PreviewActivity;
                    // both use request code 0, so onActivityResult resets isGoPreview and the
                    // auto-preview flag on return.
                    if (SharedPreferencesUtil.getPreModel(activity.getApplicationContext()) != 3) {
                        activity.startActivityForResult(new Intent(activity, PreviewActivity.class), 0);
                    } else {
                        activity.startActivityForResult(new Intent(activity, LiveActivity.class), 0);
                    }
                    break;

                case MSG_GET_UPGRADE_INFO:
                    // 查询红点数据
                    boolean isShow = RedBotSharedPreUtil.isShowRedBotInDevAct(activity.getApplicationContext());
                    activity.redDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    LogHelper.d(TAG, "redbot 设备管理界面红点 " + isShow);
                    break;

                case MSG_LOAD_SLIDES://加载slides
                    activity.loadSlides();
                    break;
                case MSG_CONNECT://去连接WIFI
                    activity.connectWithWpa();
                    break;
                case MSG_HAND_SHAKE://去握手
                    activity.handShake();
                    break;
                case 456456:// 链接状态同步
                    activity.syncState();
                    break;
            }
        }
    }

    /**
     * 初始化各种监听器
     */
    private void initListener() {
        // Grid clicks reach onItemClick, which does nothing; devices are connected through
        // btnConnect instead.
        gvDeviceList.setOnItemClickListener(this);
        imgPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogWriteFile.write(TAG, "点击了本地相册按钮", "logUrl.txt");
                Intent intent = new Intent(DeviceManagerActivity.this, AlbumActvity.class);
                // 本地文件浏览模式
                intent.putExtra("filebrowserType", 1);
                // Request code 0, like every child screen started here, so coming back suppresses
                // the next automatic jump to preview.
                DeviceManagerActivity.this.startActivityForResult(intent, 0);
            }
        });

        imgSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogWriteFile.write(TAG, "点击了APP设置按钮", "logUrl.txt");
                // Clears the stored red-dot flag and immediately re-runs the red-dot check, so the
                // dot disappears before the screen changes.
                RedBotSharedPreUtil.setShowRedBotInDevAct(getApplicationContext(), false);
                handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                Intent intent = new Intent(DeviceManagerActivity.this, AppPreferActivity.class);
                DeviceManagerActivity.this.startActivityForResult(intent, 0);
            }
        });
        //部分布局没有小的添加按钮
        if (addDevSmall != null) {
            addDevSmall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogWriteFile.write(TAG, "点击了小的添加设备按钮", "logUrl.txt");
                    goDeviceScanfActivity();
                }
            });
        }
        addDevBig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogWriteFile.write(TAG, "点击了大的添加设备按钮", "logUrl.txt");
                goDeviceScanfActivity();
            }
        });

        // Deletes delSSID, the device whose more button opened the menu. The slides cache is
        // cleared too, so the next initBanner falls back to the default slides. If the deleted
        // device is the current network, it is disconnected and its saved network removed.
        lineDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogWriteFile.write(TAG, "点击了删除设备按钮 " + delSSID, "logUrl.txt");
                LocalDevicePwdManager.getInstance().delLocalDevice(getApplicationContext(), delSSID);

                SharedPreferencesUtil.setSlidesCache(getApplicationContext(), "");

                DeviceManagerActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        preViewWindow.dismiss();
                        localDevList = LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext());

                        adapter.setList(localDevList);
                        adapter.notifyDataSetChanged();
                        changeEmptyView();
                        // 删除的是当前连接的设备，则断开
                        if (wifiManager.getConnectionInfo().getSSID().replace("\"", "").equals(delSSID.replace("\"", ""))) {
                            disconnect(delSSID);
                        }
                    }
                });
            }
        });

        // A row without a tag only produces a toast; otherwise the device name is remembered for
        // the delete action and the popup menu opens under the button.
        adapter.setOnDevMoreOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DevInfo vh = (DevInfo) v.getTag();
                if (vh == null) {
                    ToastManager.displayToast(getApplicationContext(), "vh == null");
                    return;
                }

                delSSID = vh.getName();
                showMenu(v);
            }
        });
        // Checks run in order: the permission set (with NEARBY_WIFI_DEVICES on API 33 and later),
        // then the location service, then the factory-restore window. Only then does connectDevice
        // apply its own guards. With the location service off, a dialog appears whose result can
        // open location settings through the handler.
        btnConnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogWriteFile.write(TAG, "点击了连接按钮", "logUrl.txt");
                String[] permissions = Build.VERSION.SDK_INT >= 33 ? needPermissions33 : needPermissions;
                if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
                    ToastManager.displayToastShort(getApplicationContext(), getString(R.string.missing_permission));
                    LogWriteFile.write(TAG, "没有权限，返回", "logConnect.txt");
                    return;
                }

                boolean bLocServiceOn = Utils.isLocServiceEnable(getApplicationContext());
                if (!bLocServiceOn) {
                    mLocationOpenTipsifrag = LocationOpenTipsifrag.newInstance(connectingSSID);
                    mLocationOpenTipsifrag.setHandler(handler);
                    mLocationOpenTipsifrag.show(getFragmentManager(), null);
                    return;
                }

                LogWriteFile.write(TAG, "有权限", "logUrl.txt");

                if (isRestoreing()) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.tips_restoreing));
                    LogWriteFile.write(TAG, "正在恢复工厂设置，返回", "logUrl.txt");
                    return;
                }

                connectDevice();

            }
        });

    }

    /**
     * Same finish as the success callback in connectWithWpa: clear the guard, close the dialog and
     * continue with connectedOp.
     */
    private void connectedProcess() {
        LogHelper.d(TAG, "连接成功 准备跳转");
        LogHelper.d(TAG, "93457954 连接成功 ");
        bConnecting = false;
        LogWriteFile.wConnect(TAG, "bConnecting = false 准备跳转");
        closeWaitDialog();
        connectedOp();
    }

    /**
     * EasyPermissions callback after a granted request; it goes straight into connectDevice, which
     * re-applies its upgrade, restore and busy guards.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        connectDevice();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastManager.displayToast(this, getString(R.string.missing_permission));
    }

    /**
     * Runs from MSG_CONNECT. It records the attempt time and loads the saved password for the
     * SSID. It then asks WifiUtils to join with a 15 s timeout, using currentScanResult when one
     * was found and the WPA3 flag when the stored connect type is 3. Success continues in
     * connectedOp. A failure retries, accepts a link that was made anyway, or ends the attempt
     * with a toast or a system-settings dialog chosen by error code.
     */
    private void connectWithWpa() {
        SharedPreferencesUtil.setLastConnectTime(this, System.currentTimeMillis());

        connectingKey = LocalDevicePwdManager.getInstance().getPwd(this, connectingSSID.replace("\"", ""));
        LogWriteFile.wConnect(TAG, "连接 WIFI:" + connectingSSID);
        boolean isWPA3 = SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 3;
        WifiUtils.withContext(DeviceManagerActivity.this)
                .connectWith(connectingSSID, connectingKey, currentScanResult, false, isWPA3)
                .setTimeout(15000)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        LogWriteFile.wConnect(TAG, "连接成功 success()");

                        // The guard is cleared before connectedOp, so a reconnect that connectedOp
                        // starts on an invalid IP is not filtered out by connectDevice.
                        bConnecting = false;

                        // When the phone was already on the camera network the dialog is closed
                        // here; otherwise it stays up and handShake reuses the same dialog.
                        if (openWifiBeforeConnect) {
                            closeWaitDialog();
                        }

                        connectedOp();
                    }

                    @Override
                    public void failed(ConnectionErrorCode errorCode) {
                        // After a timeout, if the phone is on the target SSID anyway, connected()
                        // is tried. If connected() does not accept the link, only the dialog is
                        // closed, and in neither case is an error shown.
                        if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            // 超时后再判断一下是否已连上
                            if (isConneted(connectingSSID.replace("\"", ""))) {
                                // Set first so that a leftover one-shot suppression cannot make
                                // connected() return early.
                                isAutoGoPreview = true;
                                if (connected()) {
                                    LogWriteFile.wConnect(TAG, "连接成功，是我们的设备");
                                } else {
                                    closeWaitDialog();
                                }
                                return;
                            } else {
                                LogWriteFile.wConnect(TAG, "超时");
                            }
                        }
                        // Scanning can fail temporarily. The connect is repeated after 1 s, up to
                        // RE_CONNECT_COUNT times, with bConnecting still set and the wait dialog
                        // still shown.
                        if (errorCode == ConnectionErrorCode.COULD_NOT_SCAN && reConnectCount-- > 0) {
                            // 1秒后再连接一下
                            handler.sendEmptyMessageDelayed(MSG_CONNECT, 1000);
                            return;
                        }
                        //其余的情况，停止进度条
                        bConnecting = false;
                        closeWaitDialog();

                        String deftPwd = getString(R.string.defult_pwd);
                        String connectFail = getString(R.string.connect_failed);
                        // Not found by scanning: for device packages that match the checked prefix
                        // or contain "dual", a one-button dialog shows a package-specific tip; any
                        // other device gets a toast.
                        if (errorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
                            String devPkg = SharedPreferencesUtil.getLocalDevPackageName(getApplicationContext());
                            LogHelper.d(TAG, "devPkg " + devPkg);
                            if (!TextUtils.isEmpty(devPkg) && (devPkg.startsWith("hime.") || devPkg.contains("dual"))) {
                                currentScanResult = null;
                                String content = getString(R.string.mst_8629q_wifi_tips);
                                String btn1 = getString(R.string.ok);
                                showGoSystemSettingDialog(content, btn1, null);
                            } else {
                                ToastManager.displayToast(getApplicationContext(), getString(R.string.not_found_nearby));
                            }
                        } else if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {

                            currentScanResult = null;
                            String connTimeOut = getString(R.string.connect_timeout);
                            String tipsFmt = getString(R.string.wifi_go_system_set_tips);
                            // The tip format receives three values, the reason, the SSID and the
                            // default password string; here the reason is the timeout text.
                            String content = String.format(tipsFmt, connTimeOut, connectingSSID, deftPwd);
                            String btn1 = getString(R.string.cancel);
                            String btn2 = getString(R.string.i_know);
                            showGoSystemSettingDialog(content, btn1, btn2);
                        } else {
                            String content = "";

                            // A wrong password only gets a toast; any other code is shown as the
                            // connect_failed text followed by the enum name, inside the
                            // system-settings tip.
                            if (errorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
                                // 密码错误
                                LogWriteFile.wConnect(TAG, "连接失败，密码错误! WIFI:" + connectingSSID);
                                content = getString(R.string.password_error_tips);
                                ToastManager.displayToast(getApplicationContext(), content);
                            } else {
                                content = connectFail + " " + errorCode;
                                String tipsFmt = getString(R.string.wifi_go_system_set_tips);
                                content = String.format(tipsFmt, content, connectingSSID, deftPwd);
                                String btn1 = getString(R.string.cancel);
                                String btn2 = getString(R.string.i_know);
                                showGoSystemSettingDialog(content, btn1, btn2);
                            }

                        }
                    }
                }).start();
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        LogHelper.d(TAG, "点击了设备");

        // Refuses to start while a device upgrade window (45 s) or factory restore window (10 s)
        // is open, or while another attempt holds bConnecting.
        if (isDevUpgradeing()) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_upgrade_tips_content));
            return;
        }

        if (isRestoreing()) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.tips_restoreing));
            return;
        }
        if (bConnecting) {
            LogWriteFile.wConnect(TAG, "93457954 过滤点击了设备");
            return;
        }

        // 设置正在连接中, 用于过滤点击
        bConnecting = true;
        // The guard is set before either branch, so repeated taps during the asynchronous join
        // return at the check above.
        LogWriteFile.wConnect(TAG, "93457954 点击了设备1");

        LogHelper.d(TAG, "93457954  isOppoTime() end");
        // Only the first saved device is connected, so the list must not be empty here. Being
        // already on its network skips straight to connectedOp; otherwise itemClickListener starts
        // the Wi-Fi join.
        DevInfo devInfo = adapter.data.get(0);
        if (isConneted(devInfo.getName())) {
            openWifiBeforeConnect = true;
            connectingSSID = devInfo.getName();
            connectedOp();
            bConnecting = false;
        } else {
            itemClickListener(devInfo);
        }
    }

    /**
     * Waits on the calling thread in 100 ms steps until the popup reports a non-zero width. It
     * then anchors the popup under the clicked view, shifted 60 dp left; at density 3 that gives
     * xoff = -180 px and yoff = 0.
     */
    private void showMenu(View v) {
        LogHelper.d(TAG, "oneflytech_fun showMenu()");

        while (preViewWindow.getWidth() == 0) {
            LogHelper.d(TAG, "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        /**
         * 计算相对像素
         */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int xoff = (int) (-60 * dm.density);
        int yoff = (int) (0 * dm.density);
        preViewWindow.showAsDropDown(v, xoff, yoff);
    }

    /**
     * The OEM configuration decides whether adding a device goes through the connection guide or
     * straight to the scan screen; both return with request code 0.
     */
    private void goDeviceScanfActivity() {
        if (!GlobalOem.oem.getAppConfiguration().isNeedConnectGuide()) {
            Intent intent = new Intent(DeviceManagerActivity.this, DeviceScanActivity.class);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(DeviceManagerActivity.this, GuideConnectActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Reloads the saved devices and shows either the empty layout or the device layout, with a
     * null list counting as empty; the refreshed localDevList is what onResume then hands to the
     * adapter.
     */
    private void changeEmptyView() {
        localDevList = LocalDevicePwdManager.getInstance().getLocalDevice(DeviceManagerActivity.this);

        if (localDevList != null && localDevList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            notEmptyView.setVisibility(View.VISIBLE);
            if (addDevSmall != null)
                addDevSmall.setVisibility(View.VISIBLE);
            if (tvAddDevSmall != null)
                tvAddDevSmall.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            notEmptyView.setVisibility(View.GONE);
            if (addDevSmall != null)
                addDevSmall.setVisibility(View.GONE);
            if (tvAddDevSmall != null)
                tvAddDevSmall.setVisibility(View.GONE);

        }
    }

    /**
     * 判断是否已连上我们的设备，是则执行连接成功后的操作
     */
    private boolean connected() {
        // The suppression flag is consumed before anything else, so exactly one call after a child
        // screen returns gives false.
        if (!isAutoGoPreview) {
            isAutoGoPreview = true;
            return false;
        }
        // Only an attempt in progress may move forward; onResume clears bConnecting just before
        // calling, so that call only consumes the flag.
        if (!bConnecting) {
            LogWriteFile.wConnect(TAG, "connected bConnecting == false");
            return false;
        }

        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        NetworkInfo.DetailedState i = WifiInfo.getDetailedStateOf(currentInfo
                .getSupplicantState());
        LogHelper.d(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + connectingSSID + " getBSSID() " + currentInfo.getBSSID());
        LogHelper.d(TAG, "detailState = " + i.toString()
                + ", currentInfo.getIpAddress() ="
                + currentInfo.getIpAddress());
        if (currentInfo.getSSID() == null) {
            LogWriteFile.wConnect(TAG, "currentInfo.getSSID() == null");
            return false;
        }
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogWriteFile.wConnect(TAG, "不是我们的设备");
            return false;
        }

        // OBTAINING_IPADDR is accepted together with CONNECTED, but the check below still requires
        // a non-zero address.
        if (i != NetworkInfo.DetailedState.CONNECTED
                && i != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            LogWriteFile.wConnect(TAG,
                    "detailState != CONNECTED OBTAINING_IPADDR");
            return false;
        }
        if (currentInfo.getIpAddress() == 0) {
            LogWriteFile.wConnect(TAG, "IpAddress() == 0");
            return false;
        }
        if (isFinishing())
            return false;

        // The phone is now on a camera network with an address; the unquoted SSID becomes
        // connectingSSID and the normal post-connect path runs.
        connectingSSID = currentInfo.getSSID().replace("\"", "");
        LogHelper.d(TAG, "currentInfo already connected to CameraDevice:"
                + currentInfo.getSSID());

        openWifiBeforeConnect = true;
        connectedOp();
        return true;
    }

    /**
     * 连接成功后的操作
     */
    private void connectedOp() {
        // Names the device after the connected SSID, then derives its IP from the phone's own
        // address.
        GlobalData.CAMERA_DEVICE.prefer.dvName = connectingSSID;

        LogHelper.d(TAG, "isMStart " + connectingSSID);

        // 获取IP，并设置给全局对象
        guessDeviceIP();

        // IP无效时断开重连
        if (GlobalData.CAMERA_DEVICE.ip.equals("0.0.0.1") || GlobalData.CAMERA_DEVICE.ip.equals("0.0.0.0")) {
            LogWriteFile.wConnect(TAG, "ip 为 0.0.0.0，重连");
            ToastManager.displayToast(getApplicationContext(), "ip 为 0.0.0.0，重连");
            disconnectHiCam();
            connectDevice();
        } else {
            // 初始化协议后握手
            GlobalData.CAMERA_DEVICE.initProtocol(connectingSSID, GlobalData.CAMERA_DEVICE.ip);
            // The protocol is rebuilt for the new SSID and IP before the handshake message,
            // because handShake talks to the device through it.
            handler.sendEmptyMessage(MSG_HAND_SHAKE);
        }

    }


    /**
     * oppo手机上距上次退出APP是否不足7秒
     *
     * @return
     */
    private boolean isOppoTime() {
        // True only when Build.MANUFACTURER equals the literal exactly, case included, and less
        // than 7 s has passed since backListener saved the exit time. For example, an exit at
        // 100000 ms and now 105000 ms gives t = 5000, so the result is true.
        if (Build.MANUFACTURER.equals("oppo")) {
            long lastExitAppTime = SharedPreferencesUtil.getLastExitAppTime(getApplicationContext());
            long nowTime = System.currentTimeMillis();
            long t = nowTime - lastExitAppTime;
            LogHelper.d(TAG, " lastExitAppTime " + lastExitAppTime + " nowTime " + nowTime + " t " + t);
            if (t < 7 * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each time the screen becomes visible, any leftover dialog and attempt state is cleared
     * before onResume reloads the devices.
     */
    protected void onStart() {
        super.onStart();
        // 关闭进度框
        closeWaitDialog();
        // 清除状态
        connectingSSID = "";
        connectingKey = "";
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    /**
     * Refresh point for the device list. It clears bConnecting and reloads the devices. For a
     * saved device it rebuilds the card, looks up its scan entry when permissions allow and starts
     * the device auto-download; with no device it runs the Wi-Fi list auto-download instead. The
     * upgrade check and slide loading are delayed by 3 s.
     */
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        DashCamApp.isKillExit = false;
        LogHelper.d(TAG, "onResume");

        LogWriteFile.write(TAG, "进入了设备管理界面", "logUrl.txt");
        // A non-zero auto-test mode closes this screen; finish() only requests closing, so the
        // rest of onResume still runs in that case.
        if (SharedPreferencesUtil.getAutoTestModel(getApplicationContext()) != 0) {
            finish();
        }
        bConnecting = false;
        LogWriteFile.wConnect(TAG, "bConnecting = false; onResume");
        connected();
        changeEmptyView();
        // Only the first saved device is shown on the card and matched against scan results.
        if (localDevList != null && localDevList.size() > 0) {
            DevInfo devInfo = localDevList.get(0);
            setDeviceItemLayout(devInfo);
            boolean hasPermission = EasyPermissions.hasPermissions(this, Build.VERSION.SDK_INT >= 33 ? needPermissions33 : needPermissions);
            if (!hasPermission) {
                LogWriteFile.write(TAG, "没有定位权限", "logConnect.txt");
            } else {
                getScanResult();
            }
            AutoDownloadDevManager.getInstance().autoDownload(this);
        } else {
            AutoDownloadWifiListManager.getInstance().autoDownload(this);
        }
        // The list from changeEmptyView is handed over and the adapter is reattached on every
        // resume.
        adapter.setList(localDevList);
        gvDeviceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        handler.sendEmptyMessageDelayed(MSG_CHECK_UPGRADE, 3000);
        SharedPreferencesUtil.getSlidesCache(getApplicationContext());
        String localProduct = SharedPreferencesUtil.getLocalProduct(getApplicationContext());
        LogHelper.d("loadSlides 1 " + localProduct);
        // Server slides are requested only when the device layout is showing and the stored
        // product is not "general".
        if (emptyView.getVisibility() == View.GONE && !localProduct.equals("general")) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_SLIDES, 3000);
        }

    }

    /**
     * Skipped in connect type 1, where the user joins through system settings, and without fine
     * location. It reads the last cached scan list without starting a scan. It keeps the last
     * entry whose SSID contains the first device's name, so "Cam" also matches "Cam2"; with no
     * match the previous value stays.
     */
    private void getScanResult() {
        if (SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 1) {
            return;
        }
        LogHelper.d(TAG, "开始搜索...");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<ScanResult> scanResultList = wifiManager.getScanResults();
        for (int i = 0; i < scanResultList.size(); i++) {
            ScanResult scanResult = scanResultList.get(i);
            if (scanResult.SSID.contains(localDevList.get(0).getName())) {
                currentScanResult = scanResult;
                LogHelper.d(TAG, "搜索匹配到 " + scanResult.SSID);
            }
        }
    }

    /**
     * Every child screen is started with request code 0, so any return suppresses the next
     * automatic preview jump and marks preview as left.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            isAutoGoPreview = false;
            isGoPreview = false;
        }
    }

    /**
     * Unless a handshake is running, every pending handler message (delayed connects, slide loads,
     * upgrade checks) is dropped and the dialog closed. The dialog fragments are dismissed only
     * when the activity is not finishing.
     */
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        LogHelper.d(TAG, "退出了设备管理界面");

        if (!isHandShake) {
            handler.removeCallbacksAndMessages(null);
            closeWaitDialog();
        }

        if (mWifi_passwdInput != null && !isFinishing()) {
            mWifi_passwdInput.dismiss();
            mWifi_passwdInput = null;
        }

        if (mGoSystemWififrag != null && !isFinishing()) {
            mGoSystemWififrag.dismiss();
            mGoSystemWififrag = null;
        }

        if (mLocationOpenTipsifrag != null && !isFinishing()) {
            mLocationOpenTipsifrag.dismiss();
            mLocationOpenTipsifrag = null;
        }

        if (mTipsCloseWififrag != null && !isFinishing()) {
            mTipsCloseWififrag.dismiss();
            mTipsCloseWififrag = null;
        }
    }

    private void checkUpgrade() {
    }


    private void initWifiConnect() {
    }

    /**
     * Name of the device chosen through a more button; the delete action removes this device.
     */
    private String delSSID;

    private void syncState() {
    }

    /**
     * 当前连接的是摄像头WIFI时断开
     */
    private void disconnectHiCam() {
        // Acts only when Utility.isCameraWifi recognises the current SSID, and then also removes
        // the first saved device's network.
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo != null && Utility.isCameraWifi(currentInfo.getSSID())) {
            disconnect();
        }
    }

    /**
     * 只有连接到我们设备的SSID才返回true不然返回false
     *
     * @param ssid
     * @return
     */
    public boolean isConneted(String ssid) {
        // Each missing piece of connection info counts as not connected. A match needs the same
        // SSID with quotes ignored, a BSSID other than all zeros and a supplicant state of
        // COMPLETED; for example, "\"Cam1\"" and "Cam1" compare equal.
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo == null) {
            LogWriteFile.wSpeech(TAG, "currentInfo == null");
            return false;
        }

        if (TextUtils.isEmpty(ssid)) {
            LogWriteFile.wSpeech(TAG, "ssid == null");
            return false;
        }

        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            LogWriteFile.wSpeech(TAG, "currentInfo.getBSSID() == null");
            return false;
        }

        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            LogWriteFile.wSpeech(TAG, "currentInfo.getSSID() == null");
            return false;
        }

        if (currentInfo.getSupplicantState() == null) {
            LogWriteFile.wSpeech(TAG, "currentInfo.getSupplicantState() == null");
            return false;
        }

        return ssid.replace("\"", "").equals(currentInfo.getSSID().replace("\"", ""))
                && !currentInfo.getBSSID().equals("00:00:00:00:00:00")
                && currentInfo.getSupplicantState().equals(
                SupplicantState.COMPLETED);
    }

    /**
     * 点击列表
     *
     * @param devInfo 设备信息
     */
    private void itemClickListener(final DevInfo devInfo) {

        // Stored without quotes; later comparisons and the password lookup use this form.
        connectingSSID = devInfo.getName().replace("\"", "");

        // In connect type 1 the app does not join the network itself: a tip with an empty reason,
        // the SSID and the default password is shown, and the guard is released.
        if (SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 1) {
            String deftPwd = getString(R.string.defult_pwd);
            String connectFail = "";
            String tipsFmt = getString(R.string.wifi_go_system_set_tips);
            String content = String.format(tipsFmt, connectFail, connectingSSID, deftPwd);
            String btn1 = getString(R.string.cancel);
            String btn2 = getString(R.string.i_know);
            showGoSystemSettingDialog(content, btn1, btn2);
            bConnecting = false;
            return;
        }


        LogHelper.d(TAG, "93457954  itemClickListener() " + devInfo.getName());
        // Resets the global device IP to the default before joining; connectedOp later overwrites
        // it with the derived address.
        GlobalData.CAMERA_DEVICE.setIP(GlobalData.DEFAULTE_IP);

        if (!isConneted(connectingSSID)) {
            bConnecting = true;
            // A fresh attempt gets the full retry budget and shows the wait dialog; the join
            // itself runs 200 ms later from MSG_CONNECT.
            reConnectCount = RE_CONNECT_COUNT;
            showWaitDialog(GlobalOem.oem.getStringId().dialog_connect_title(), GlobalOem.oem.getStringId().dialog_connect_content());
            // 延迟200ms后连接
            handler.sendEmptyMessageDelayed(MSG_CONNECT, 200);
        } else {
            openWifiBeforeConnect = true;
            connectedOp();
        }
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogHelper.d(TAG, "onSaveInstanceState");
    }

    private void guessDeviceIP() {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        String ip = Formatter.formatIpAddress(currentInfo.getIpAddress());
        String ip2 = ip.substring(0, ip.lastIndexOf('.')) + ".1";
        GlobalData.CAMERA_DEVICE.ip = ip2;
        GlobalData.CAMERA_DEVICE.clientIP = ip;
        LogHelper.d(TAG, "取得IP：" + ip2 + " ipAddress " + ip);
        LogHelper.d(TAG, "取得IP：" + ip2 + " ipAddress " + ip);
        GlobalData.CAMERA_DEVICE.SSID = Utility.removeDoubleQuote(currentInfo.getSSID());
    }

    /**
     * Single wait dialog; showWaitDialog creates it only when null, so later calls reuse the first
     * title and message until closeWaitDialog sets it back to null.
     */
    private ProgressDialog mProgressdlg;

    /**
     * 显示等待进度框
     */
    private void showWaitDialog(int titleId, int contentId) {
        // The dialog cannot be cancelled by touch or by the back key. The key listener reacts only
        // on ACTION_DOWN and forwards back to onBackPressed, so two quick presses still exit the
        // app during a connect.
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(getString(titleId));
            builder.setMessage(getString(contentId));
            mProgressdlg = builder.create();
            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 0 ACTION_DOWN 1 ACTION_UP
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:// 返回键
                            LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;

                        case KeyEvent.KEYCODE_HOME:// home
                            break;
                    }
                    return false;
                }
            });
        }
        mProgressdlg.show();
    }

    /**
     * 关闭进度条
     */
    private void closeWaitDialog() {
        // Closing the dialog also releases the connect guard, even if no dialog is showing.
        bConnecting = false;
        // The dialog is dismissed and dropped, so the next showWaitDialog builds a new one.
        if (mProgressdlg != null) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    /**
     * Time of the back press that last showed the exit toast; 0 until the first press.
     */
    private long lastBackPressedTime = 0;

    /**
     * Exit needs two presses less than 1000 ms apart. A press at 5000 ms shows the toast and one
     * at 5600 ms exits; a second press at 6200 ms would instead show the toast again and restart
     * the window.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressedTime < 1000) {
            backListener();
        } else {
            ToastManager.displayToastShort(this, getString(R.string.press_again_quit));
            lastBackPressedTime = now;
        }
    }

    /**
     * Exit sequence: below API 30 the download cache is cleared, and unless the OEM auto-connects
     * by default, a camera Wi-Fi link is dropped. Then DashCamApp.isKillExit is set, the exit
     * action is broadcast, MessageService is stopped, the exit time is recorded for isOppoTime and
     * the activity finishes.
     */
    private void backListener() {
        // Android 11以下清除下载缓存
        if (Build.VERSION.SDK_INT < 30) {
            //清除缓存
            FileListManager.clearDownloadCache();
        }

        // 默认自动连接WIFI时，退出不断开连接
        boolean isAutoConnectWifi = GlobalOem.oem.getAppConfiguration().isDefultAutoConnectWifi();

        if (!isAutoConnectWifi) {
            WifiInfo currentInfo = wifiManager.getConnectionInfo();
            if (currentInfo != null && Utility.isCameraWifi(currentInfo.getSSID())) {
                disconnect();
            }
        }

        DashCamApp.isKillExit = true;
        LogHelper.d(TAG, "退出前台服务");
        Intent intent = new Intent();
        intent.setAction("action.exit.service");
        sendBroadcast(intent);
        stopService(new Intent(DeviceManagerActivity.this, MessageService.class));
        SharedPreferencesUtil.setLastExitAppTime(getApplicationContext(), System.currentTimeMillis());
        finish();
    }

    /**
     * Disconnects and also forgets the network of the first saved device; with no saved device it
     * only disconnects.
     */
    private void disconnect() {
        disconnect(localDevList != null && localDevList.size() > 0 ? localDevList.get(0).getName() : null);
    }

    private void disconnect(String removeSSID) {
        // The disconnect and the remove are started back to back, and their results are only
        // logged.
        WifiUtils.withContext(DeviceManagerActivity.this).disconnect(new DisconnectionSuccessListener() {
            @Override
            public void success() {
                LogHelper.d("wifiUtils", "断开连接成功");
            }

            @Override
            public void failed(DisconnectionErrorCode errorCode) {
                LogHelper.d("wifiUtils", "断开连接失败 " + errorCode);
            }
        });
        // Besides disconnecting, the saved network entry of the given device is removed.
        if (removeSSID != null)  {
          WifiUtils.withContext(DeviceManagerActivity.this).remove(removeSSID, new RemoveSuccessListener() {
                @Override public void success() {
                    LogHelper.d("wifiUtils", "删除WIFI信息成功");
                }

                @Override public void failed(RemoveErrorCode errorCode) {
                    LogHelper.d("wifiUtils", "删除WIFI信息失败 " + errorCode);
                }
            });
        }
    }

    /**
     * Releases the service binding if one was made and closes the wait dialog, which also clears
     * bConnecting.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        closeWaitDialog();
    }

    /**
     * 弹出对话框让用户去系统设置连接wifi
     */
    private void showGoSystemSettingDialog(String content, String btn1, String btn2) {
        // Shows the dialog only while this activity is in front and resumed, which avoids a
        // fragment commit after the state is saved, something FragmentManager rejects; otherwise
        // the content is dropped without notice.
        if (Utils.isForeground(this, DeviceManagerActivity.this.getClass().getName()) && isOnResume) {
            LogHelper.d(TAG, "onSaveInstanceState showGoSystemSettingDialog");
            GoSystemWififrag instance = GoSystemWififrag.newInstance(content, btn1, btn2);
            mGoSystemWififrag = instance;
            mGoSystemWififrag.setHandler(handler);
            mGoSystemWififrag.show(getFragmentManager(), null);
            return;
        }
    }

    /**
     * 打开系统定位设置，失败时打开系统设置
     */
    private void getOpenLoactaionServer() {
        // Opens location settings in a new task; if no activity handles that action it falls back
        // to general settings, and a second failure is only printed.
        Intent locationIntent = new Intent();
        locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(locationIntent);
        } catch (ActivityNotFoundException e) {
            locationIntent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(locationIntent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 是否在升级模式
     *
     * @return
     */
    private boolean isDevUpgradeing() {
        // Times are in whole seconds. The result is true within 45 s after the stored upgrade
        // start: start 1000 and now 1030 gives 30, still upgrading. A start in the future counts
        // as not upgrading.
        int startTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int currentTime = (int) (System.currentTimeMillis() / 1000);

        if (startTime > currentTime) {
            return false;
        }

        int t = currentTime - startTime;

        return t < 45;
    }

    private boolean isRestoreing() {
        // Same test as isDevUpgradeing with a 10 s window: start 1000 and now 1012 gives 12, no
        // longer restoring.
        int startTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int currentTime = (int) (System.currentTimeMillis() / 1000);

        if (startTime > currentTime) {
            return false;
        }

        int t = currentTime - startTime;
        return t < 10;
    }

    /**
     * 重置为默认IP，待连接的SSID为空时结束连接
     */
    protected void connectAP() {
        // Runs for MSG_CONNECT_AP: it resets the global IP to the protocol's default and ends the
        // attempt when there is no pending SSID.
        GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
        // 连接热点
        if (waitforToConnectSSID == null) {
            LogHelper.d(TAG, "connectAP waitforToConnectSSID is null");
            bConnecting = false;
            LogWriteFile.wConnect(TAG, "bConnecting = false connectAP() waitforToConnectSSID == null");
            closeWaitDialog();
        }
    }

    /**
     * 与设备握手，失败时1秒后重试，超过3次则断开
     */
    private void handShake() {
        // Runs on the main thread from MSG_HAND_SHAKE. The blocking protocol call runs on a new
        // thread, and its results come back through the handler or runOnUiThread.
        LogWriteFile.wConnect(TAG, "开始握手");
        isHandShake = true;
        showWaitDialog(GlobalOem.oem.getStringId().dialog_connect_title(), GlobalOem.oem.getStringId().dialog_connect_content());

        new Thread() {
            @Override
            public void run() {
                LogWriteFile.wConnect(TAG, "握手 handShakeCount " + handShakeCount);
                int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore();
                // Counted after the call. Failures at counts 1, 2 and 3 retry after 1 s; the
                // fourth failure (4 > 3) resets the state, so a round makes at most four attempts.
                handShakeCount++;
                if (ret == 0) {
                    LogWriteFile.wConnect(TAG, "握手成功");
                    isHandShake = false;
                    handShakeCount = 0;
                    // Removing first leaves a single pending preview launch even if an earlier
                    // success already queued one.
                    handler.removeMessages(MSG_GO_PREVIEW);
                    handler.sendEmptyMessage(MSG_GO_PREVIEW);
                    LogWriteFile.wConnect(TAG, "47456 注册 通信成功");
                } else {

                    LogWriteFile.wConnect(TAG, "握手失败");

                    if (handShakeCount > 3) {
                        isHandShake = false;
                        handShakeCount = 0;

                    } else {
                        handler.sendEmptyMessageDelayed(MSG_HAND_SHAKE, 1000);
                        return;
                    }

                    //多次握手失败，关闭进度框并断开
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Acts only if the wait dialog is still showing, so a round whose
                            // dialog was already closed neither disconnects nor shows the toast.
                            if (mProgressdlg != null && mProgressdlg.isShowing()) {
                                closeWaitDialog();
                                ToastManager.displayToast(getApplicationContext(), getString(R.string.connect_failed));
                                disconnect();
                            }
                        }
                    });
                }
            }
        }.start();

    }


    /**
     * 从服务端取下发的图片地址，显示到Banner上
     */
    private synchronized void loadSlides() {
        // Slides are fetched only for the listed app packages and only with a network. While the
        // phone is on camera Wi-Fi, it drops that link and retries in 2 s, so the request is sent
        // only after leaving the camera network. Synchronized because the method can be re-entered
        // from delayed messages.
        LogHelper.d("loadSlides 准备下载幻灯片");
        if (!GlobalOem.oem.getAppPackageName().contains("com.lorvivan.hicam") &&
                !GlobalOem.oem.getAppPackageName().contains("com.xingchepaipai.hicam") &&
                !GlobalOem.oem.getAppPackageName().contains("com.taldeza.dv")) {
            return;
        }
        if (!Utils.isNetworkAvalible(this)) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_networrk));
            LogHelper.e(TAG, "loadSlides not error");
            return;
        } else if (Utility.isCameraWifi(wifiManager.getConnectionInfo().getSSID())) {
            wifiManager.disconnect();
            LogHelper.e(TAG, "loadSlides dev connected ");
            handler.sendEmptyMessageDelayed(MSG_LOAD_SLIDES, 2000);
            return;
        }
        String product = SharedPreferencesUtil.getLocalProduct(getApplicationContext());

        if (TextUtils.isEmpty(product)) {
            product = "general";
            LogHelper.d("loadSlides product 为空,暂时默认一个 " + product);
        }

        //产品名要区分中英文
        if (!Utils.isZh(getApplicationContext())) {
            // Outside Chinese the product key gets a two-letter language suffix; for example,
            // product P under English becomes P_en.
            Configuration config = getResources().getConfiguration();
            String language = config.locale.getLanguage();
            product = product + "_" + language.substring(0, 2);
        }
        LogHelper.d("7654123 loadSlides 开始下载幻灯片..." + product);
        HashMap<String, Object> map = new HashMap<>();
        map.put("device", product);

        // Callbacks of the slides request: a response identical to the cache is ignored, and
        // errors retry every 3 s only while nothing is cached.
        HttpRxObserver observer = new HttpRxObserver() {
            @Override
            protected void onSuccess(final Object response) {
                LogHelper.d(TAG, "loadSlides banner onSuccess response:" + response.toString());
                Log.d("", "onSuccess response:" + response.toString());
                // Comparing with the cache first avoids rebuilding the banners when the server
                // returns the same JSON.
                String slidesCache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
                //判断和上次请求的是否一致
                if (!TextUtils.isEmpty(slidesCache) && slidesCache.equals(response.toString())) {
                    LogHelper.d(TAG, "7654123 与上次一样，不需要刷新");
                    return;
                }
                responseToList(response);

                // The response is cached, and the views refreshed, only while slides were parsed
                // from it and at least one device is saved.
                if (slidesParsed && imgs.size() > 0 && localDevList.size() > 0) {
                    SharedPreferencesUtil.setSlidesCache(getApplicationContext(), response.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.d("banner bannerAdapter.updateData(imgs)" + imgs.size());
                            if (bannerAdapter != null)
                                bannerAdapter.notifyDataSetChanged();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            protected void onError(ApiException e) {
                DeviceManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a cache present, no retry is scheduled and the banners keep the
                        // cached slides.
                        if (isFinishing())
                            return;
                        String slidesCache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
                        if (TextUtils.isEmpty(slidesCache)) {
                            handler.sendEmptyMessageDelayed(MSG_LOAD_SLIDES, 3000);
                        }
                        LogHelper.e(TAG, "loadSlides ApiException e " + e.toString().toLowerCase());
                    }
                });

            }

            @Override
            protected void onStart(Disposable d) {

            }
        };

        HttpRxObservable.getObservable(ApiUtils.getApi().getSlides(map), this, ActivityEvent.PAUSE)
                .subscribe(observer);

    }

    /**
     * 解析幻灯片数据
     *
     * @param response
     */
    private void responseToList(Object response) {
        // Rebuilds imgs in place from a JSON object holding a "slides" array whose entries need
        // url, title and an int type. A parse error keeps the entries added before it.
        // slidesParsed records whether any server slide came out; only without one are the OEM
        // default pages added.
        imgs.clear();
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("slides");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String url = jsonObject.getString("url");
                    String title = jsonObject.getString("title");
                    int type = jsonObject.getInt("type");
                    DataBean data = new DataBean(url, title, type);
                    imgs.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.e(TAG, " 解析幻灯片失败 " + response);
            }
        }
        slidesParsed = imgs.size() > 0;
        if (imgs.size() <= 0) {
            //没有可以显示的幻灯片了，使用默认的
            imgs.addAll(GlobalOem.oem.getBannerPage(this));
        }
    }

    /**
     * Fills the single device card in the activity layout directly and leaves a layout without
     * tvWifiName alone. It also binds the circle indicator that onPageSelected uses and
     * initialises that card's banner.
     */
    private void setDeviceItemLayout(DevInfo devInfo) {
        if (devInfo == null) {
            return;
        }
        TextView tvWifiName = (TextView) findViewById(R.id.tvWifiName);
        if (tvWifiName == null) {
            return;
        }
        String devPkg = SharedPreferencesUtil.getLocalDevPackageName(getApplicationContext());

        TextView open_wifi_tips = (TextView) findViewById(R.id.openWifiTips);

        //可以控制什么情况下显示
        if (!TextUtils.isEmpty(devPkg) && (devPkg.startsWith("hime.") || devPkg.contains("dual"))) {
            // The tip row follows the same device package test as the not-found branch in
            // connectWithWpa.
            open_wifi_tips.setVisibility(View.VISIBLE);
        } else {
            open_wifi_tips.setVisibility(View.GONE);
        }

        ImageView ivCameraIcon = (ImageView) findViewById(R.id.ivCameraIcon);
        TextView connectState = (TextView) findViewById(R.id.connectState);
        ImageView deviceMore = (ImageView) findViewById(R.id.device_more);
        ImageView ivConnectState = (ImageView) findViewById(R.id.ivConnectState);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        if (indicator != null) {
            indicator.getIndicatorConfig().setNormalColor(R.color.gray_text);
            indicator.getIndicatorConfig().setSelectedColor(R.color.main_color);

        }
        initBanner(findViewById(R.id.banner));
        tvWifiName.setText(devInfo.getName().replace("\"", ""));
        // Here the connection icon comes from the OEM drawables, while grid rows use fixed
        // resources.
        boolean isConneted = isConneted(devInfo.getName());
        connectState.setText(isConneted ? R.string.connected : R.string.un_connect);
        IDrawableId drawableId = GlobalOem.oem.getDrawableId();
        ivConnectState.setImageResource(isConneted ? drawableId.camera_icon_connect() : drawableId.camera_icon_unconnect());
        if (btnConnect instanceof Button) {
            ((Button) btnConnect).setText(isConneted ? GlobalOem.oem.getStringId().btn_connected() : GlobalOem.oem.getStringId().btn_un_connect());
        }
        //监听更多按钮
        deviceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSSID = devInfo.getName();
                showMenu(v);
            }
        });
    }

    /**
     * Dialog fragments currently shown; onPause dismisses each non-null one and clears its field.
     */
    private Wifipasswdinputfrag mWifi_passwdInput;
    private GoSystemWififrag mGoSystemWififrag;
    private LocationOpenTipsifrag mLocationOpenTipsifrag;
    private TipsCloseWififrag mTipsCloseWififrag;
    private ScanResult mScanResult;

    CircleIndicator indicator;

    /**
     * Slide list shared by every banner adapter; responseToList always clears and refills it and
     * never replaces it.
     */
    List<DataBean> imgs = new ArrayList<>();
    /**
     * True when the last responseToList call found at least one server slide, before any defaults
     * were added.
     */
    private boolean slidesParsed = false;

    /**
     * Row views cached on the convertView tag, so reused rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvWifiName;// wifi名字
        ImageView ivCameraIcon;
        TextView tvConnectState;//连接状态
        ImageView ivDeviceMore;//显示delete菜单

        ImageView ivConnectState;

        Banner banner;
    }

}
