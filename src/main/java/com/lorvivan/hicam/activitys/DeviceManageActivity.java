package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.selnelor.cameralib.file.FileListManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.lorvivan.base_res.bean.DataBean;
import com.prirolix.base.oem.IDrawableId;
import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.PhonePreferActivity;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.lorvivan.hicam.adapter.BannerImageAdapter;
import com.lorvivan.hicam.application.DashCamApp;
import com.lorvivan.hicam.bean.AppUpgradeInfo;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.fragment.LocationOpenTipsifrag;
import com.lorvivan.hicam.fragment.TipsCloseWififrag;
import com.lorvivan.hicam.fragment.Wifipasswdinputfrag;
import com.lorvivan.hicam.iface.IAppUpgrade;
import com.lorvivan.hicam.manager.AppUpgradeManager;
import com.lorvivan.hicam.manager.AutoDownloadDevManager;
import com.lorvivan.hicam.manager.AutoDownloadWifiListManager;
import com.lorvivan.hicam.manager.RedBotManager;
import com.lorvivan.hicam.utils.DensityUtil;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.manager.MapManager;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnPageChangeListener {

    private static final String TAG = "DeviceManageActivity";

    /*********该部分用来定义静态常量*****************************/
    //扫描wifi的消息
    public static final int MSG_SCAN_WIFI = 5000;
    //连接AP的消息
    public static final int MSG_CONNECT_AP = 5002;
    //完成本Activity
    public static final int MSG_FINISH_ACTIVITY = 5003;
    //点击设备的消息
    public static final int MSG_ITEM_CLICK = 5006;
    //进入预览界面的消息
    public static final int MSG_GO_PREVIEW = 5009;
    //刷新红点的消息
    public static final int MSG_GET_UPGRADE_INFO = 5015;
    //检查软件升级的消息  设备管理页面的升级检查
    public static final int MSG_CHECK_UPGRADE = 5020;
    //加载广告页面的消息
    public static final int MSG_LOAD_SLIDES = 5030;
    //连接wifi的消息
    public static final int MSG_CONNECT = 5040;
    //握手的消息
    public static final int MSG_HAND_SHAKE = 5050;
    //连接所需的权限
    public static String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    /**
     * Permission set checked instead of needPermissions when SDK_INT is 33 or higher; it is the
     * same list plus NEARBY_WIFI_DEVICES.
     */
    public static String[] needPermissions33 = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.NEARBY_WIFI_DEVICES
    };

    /**
     * Bundle key under which the framework keeps fragment state. It is stripped in onCreate and
     * onSaveInstanceState so that dialog fragments are not recreated without the handler that
     * setHandler gives them here.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    /**
     * Retry budget for COULD_NOT_SCAN failures in connectWithWpa; itemClickListener copies it into
     * reConnectCount before each new connection attempt.
     */
    private static int RE_CONNECT_COUNT = 6;
    /******************************定义变量 **********************************/
    //消息处理器
    BlurHandler handler;
    //返回按钮的点击时间
    private long lastBackPressedTime = 0;
    /**
     * True while a handshake round is pending. onPause checks it so that queued MSG_HAND_SHAKE and
     * MSG_GO_PREVIEW messages and the wait dialog survive a pause during the handshake.
     */
    private boolean isHandShake = false;
    /**
     * Handshake attempts in the current round. It is reset to 0 on success or once it exceeds 3,
     * so a round makes at most four attempts.
     */
    private int handShakeCount = 0;
    /*附近wifi扫描结果的列表*/
    private List<ScanResult> wifiScanList = new ArrayList<>();
    /**
     * Obtained from the application context in onCreate; the connection checks and guessDeviceIP
     * read getConnectionInfo from it.
     */
    private WifiManager wifiManager;
    /**
     * Single adapter instance created in onCreate before initListener, which needs it to register
     * the more-button listener; onResume gives it the current list and attaches it to the grid.
     */
    private DeviceAdapter adapter;
    /*是否正在连接*/
    private boolean bConnecting = false;
    /*连接的wifi名*/
    private String connectingSSID = "";
    /*连接wifi的密码*/
    private String connectingKey = "";
    private String waitforToConnectSSID = "";
    private String waitforToConnectKey = "";
    /**
     * Only the name is declared; the connection flow keeps the target name in connectingSSID.
     */
    private String ssid = "";
    /**
     * 界面布局
     */
    private GridView gvDeviceList;
    private LinearLayout emptyView;
    private LinearLayout notEmptyView;
    private Button btnConnect;
    private ImageView addDevSmall;
    private View imgPhoto;
    private View imgSetting;
    private ImageView addDevBig;
    private Cicle redDot;

    private TextView tvAddDevSmall;
    /*是否退出了该界面*/
    private boolean isExit = false;
    /*是否已经跳转到了预览界面*/
    private boolean isGoPreview = false;
    /**
     * One-shot suppression flag. onActivityResult clears it, and the next connected() call sets it
     * back to true and returns false without checking Wi-Fi, so returning from a child screen does
     * not jump straight back into preview.
     */
    private boolean isAutoGoPreview = true;
    /**
     * Remaining COULD_NOT_SCAN retries; connectWithWpa decrements it and itemClickListener refills
     * it.
     */
    private int reConnectCount = RE_CONNECT_COUNT;
    private ProgressDialog mProgressdlg;
    /**
     * True between onResume and onPause; showGoSystemSettingDialog uses it to show its dialog
     * fragment only while the activity is resumed.
     */
    private boolean isOnResume = false;
    private long lastConnectTime = 0;
    private long connectDelay = 3000;
    private Wifipasswdinputfrag mWifi_passwdInput;
    private GoSystemWififrag mGoSystemWififrag;
    private LocationOpenTipsifrag mLocationOpenTipsifrag;
    private TipsCloseWififrag mTipsCloseWififrag;
    /**
     * Saved devices read from LocalDevicePwdManager. The UI, getScanResult, connectDevice (through
     * the adapter) and disconnect all use only entry 0, so callers check for a non-empty list
     * first.
     */
    private List<LocalDevicePwdManager.DevInfo> localDevList;
    private ScanResult mScanResult;
    /**
     * Scan entry whose SSID contains the saved device name; getScanResult fills it and
     * connectWithWpa passes it to WifiUtils. The timeout, connect-fail and not-found branches
     * clear it so the next attempt does not reuse a stale entry.
     */
    private ScanResult currentScanResult;

    /*删除设备的按钮*/
    private LinearLayout lineDelete;
    /*删除设备操作时，设备的名字*/
    private String delSSID;

    public static final Object mConnectLock = new Object();

    /**
     * Popup holding the delete option; showMenu anchors it below the pressed more button.
     */
    private PopupWindow preViewWindow;

    private ConnectivityManager netConnMgr;

    /**
     * Banner entries shared by reference with BannerImageAdapter. responseToList clears and
     * refills this same list, so a notifyDataSetChanged on the adapter is enough to show new
     * slides.
     */
    List<DataBean> imgs = new ArrayList<>();//广告轮播图
    /**
     * Set by responseToList: true only when the parsed response yielded at least one slide, false
     * when imgs holds the OEM fallback pages instead.
     */
    private boolean slidesParsed = false;

    BannerImageAdapter bannerAdapter;
    CircleIndicator indicator;

    /**
     * Static flag set to true by the paths that find the phone already on the camera network. On a
     * WifiUtils success the wait dialog is closed only when it is true; otherwise the dialog stays
     * up and handShake shows it again.
     */
    public static boolean openWifiBeforeConnect = false;

    /**
     * Hook that decides whether saved fragment state is dropped; it returns true here, so both
     * onCreate and onSaveInstanceState strip the fragments key.
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must happen before super.onCreate, because that call is where saved fragments would be
        // restored.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag and the no-title feature are applied before setContentView, which is
        // when window features can still be requested.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载布局文件
        setContentView(GlobalOem.oem.getLayoutId().device_manager());
        MapManager.getInstance().privacyAgree(this);

        // Created before any code below posts messages to it; it holds the activity only weakly.
        handler = new BlurHandler(this);
        GlobalData.initFileDataPath(getApplicationContext());

        String ip = SharedPreferencesUtil.getLocalDevIP(DeviceManageActivity.this);
        LogHelper.d(TAG, "协议 取ip " + GlobalData.CAMERA_DEVICE.ip);
        GlobalData.CAMERA_DEVICE.initProtocol(SharedPreferencesUtil.getLocalDevSSID(DeviceManageActivity.this), ip);

        findViews();

        Utils.getPingMuSize(getApplicationContext());

        // The dot starts hidden and the delayed MSG_GET_UPGRADE_INFO sets it from the stored flag
        // about 1000 ms later.
        redDot.setVisibility(View.GONE);
        //此处的作用是在进入这个界面后，间隔一段时间查一次红点信息
        handler.sendEmptyMessageDelayed(MSG_GET_UPGRADE_INFO, 1000);
        //检查软件是否升级
        checkUpgrade();
        // A ColorDrawable with color 0 is fully transparent, so pressed grid items show no
        // highlight.
        gvDeviceList.setSelector(new ColorDrawable(0));
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        WifiUtils.withContext(this);
        WifiUtils.enableLog(true);
        // localDevList has not been loaded yet at this point; onResume replaces the adapter's list
        // through setList before setAdapter.
        adapter = new DeviceAdapter(localDevList);
        initListener();
        initWifiConnect();
        int type = SharedPreferencesUtil.getDeviceType(getApplicationContext());
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().setDeviceType(type);
        LogHelper.d(TAG, " camnum CAMERA_DEVICE.camNum " + GlobalData.CAMERA_DEVICE.camNum);

        // On a successful check the new version data is saved for the red-dot manager; when no new
        // version exists, all three stored red-dot flags are cleared so no dot is shown anywhere.
        AppUpgradeManager.getInstance().checkUpdate(this, new IAppUpgrade() {
            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onUpgradeSuccess(boolean isManual) {
                AppUpgradeInfo appUpgradeInfo = AppUpgradeManager.getInstance().getAppUpgradeInfo();
                //红点总管理器
                RedBotManager.getInstence().saveAppLocalVerInfo(getApplicationContext(),appUpgradeInfo.getVersionCode(),appUpgradeInfo.getVersionName(),appUpgradeInfo.getAppPackage());
            }

            @Override
            public void onDownloadCompleted(String filePath) {

            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                RedBotSharedPreUtil.setShowRedBotInDevAct(getApplicationContext(),false);
                RedBotSharedPreUtil.setShowRedBotInAboutClient(getApplicationContext(),false);
                RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(getApplicationContext(),false);
            }
        });

    }

    /**
     * Sets the banner height from the screen width: the width less 15 dp on each side, scaled by
     * 1445/1005 in portrait. For example, a 1080 px wide screen where 15 dp is 45 px gives 990 px,
     * and 990 * 1445 / 1005 truncates to 1423 px. In landscape the existing height is kept, and a
     * null configuration falls back to the current resources configuration.
     */
    private void resizeBannerView(Configuration newConfig, Banner banner) {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padWidth = dm.widthPixels;
        int padHeight = dm.heightPixels;
        if (newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        LogHelper.d(TAG, newConfig.toString());
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        //取屏幕宽度
        int realWidth = padWidth - DensityUtil.dip2px(getApplicationContext(), 15) * 2;
        LogHelper.d(TAG, "banner 原始大小 bannerWidth " + realWidth);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            /*按图片宽高比 1005:1445 计算高度*/
            params.height = (int) (realWidth * 1445 * 1.0f / 1005);
        }
        LogHelper.d(TAG, "banner 计算后大小 params.height " + params.height);
        banner.setLayoutParams(params);
    }

    /**
     * Loads imgs from the cached slides JSON, or from the OEM defaults when there is none, then
     * binds a fresh BannerImageAdapter. It runs from setDeviceItemLayout and on every
     * DeviceAdapter.getView call, so each rebind reparses the cache.
     */
    private void initBanner(Banner banner) {
        LogHelper.d(TAG, "7654123 initBanner()");

        String slidesCache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
        responseToList(slidesCache);
        LogHelper.d(TAG, "7654123 上一次加载的图片 " + slidesCache);
        if (indicator != null) {
            // Resets the layout indicator to page 0 of the new item count before the banner is
            // rebound.
            indicator.onPageChanged(imgs.size(), 0);
        }
        bannerAdapter = new BannerImageAdapter(imgs, this);
        banner.setAdapter(bannerAdapter);
        // The banner gets its own new CircleIndicator, while the indicator field found in
        // setDeviceItemLayout is the one onPageSelected keeps updated.
        banner.setIndicator(new CircleIndicator(this));//设置指示器样式
        banner.setOnBannerListener((data, position) -> {
        });


        // The activity itself receives page changes, which reach onPageSelected.
        banner.addOnPageChangeListener(this);
    }


    /**
     * Registers an application-wide upgrade listener; only a successful upgrade acts, by posting
     * MSG_GET_UPGRADE_INFO so the red dot is refreshed from its stored flag.
     */
    private void checkUpgrade() {
        DashCamApp.setOnUpgradeListener(new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {
                LogHelper.d(TAG, "redbot checkUpgrade -> onUpgrade");
                handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {

            }

            @Override
            public void onUpgrading(boolean isManual) {

            }

            @Override
            public void onDownloadCompleted(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {

            }
        });
    }

    /**
     * 不保存 fragment 的状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the fragments key is already in outState when it is removed.
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }


    /**
     * 查找到屏幕上的视图：
     */
    private void findViews() {
        gvDeviceList = (GridView) findViewById(R.id.gvDeviceList);
        emptyView = (LinearLayout) findViewById(R.id.layout_dev_empty);
        notEmptyView = (LinearLayout) findViewById(R.id.layout_dev_not_empty);
        btnConnect = findViewById(R.id.btnConnect);

        imgPhoto = findViewById(R.id.localphone);
        imgSetting = findViewById(R.id.ibsetting);
        addDevSmall = findViewById(R.id.addDevSmall);
        tvAddDevSmall = findViewById(R.id.tvAddDevSmall);
        addDevBig = findViewById(R.id.addDevBig);

        redDot = findViewById(R.id.redDot);

        View popupWindowView = View.inflate(getApplicationContext(), R.layout.dev_item_menu_file, null);
        lineDelete = popupWindowView.findViewById(R.id.ibdelete);


        preViewWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        preViewWindow.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * 初始化各按钮的 listener
     */
    private void initListener() {
        gvDeviceList.setOnItemClickListener(this);


        /*点击本地相册按钮，跳转到相册界面*/
        imgPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了本地相册按钮", "logOperTrack.txt");
                Intent intent = new Intent(DeviceManageActivity.this, PhotoAlbumActvity.class);
                intent.putExtra("filebrowserType", 1);
                // Every child screen in this activity is started with request code 0, which makes
                // onActivityResult suppress the next auto-preview when the user returns.
                startActivityForResult(intent, 0);
            }
        });

        /*点击设置按钮，跳转到设置界面*/
        imgSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了APP设置按钮", "logOperTrack.txt");
                // The stored flag is cleared first, so the message posted next hides the dot right
                // away.
                RedBotSharedPreUtil.setShowRedBotInDevAct(getApplicationContext(),false);
                handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                Intent intent = new Intent(DeviceManageActivity.this, PhonePreferActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        /*点击添加设备按钮，跳转到设备扫描界面*/
        addDevSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了小的添加设备按钮", "logOperTrack.txt");
                goDeviceScanfActivity();
            }
        });

        /*点击添加设备按钮，跳转到设备扫描界面*/
        addDevBig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了大的添加设备按钮", "logOperTrack.txt");
                goDeviceScanfActivity();
            }
        });

        /*删除设备*/
        lineDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了删除设备按钮 " + delSSID, "logOperTrack.txt");
                // Removes the device from the local store. Emptying the slides cache means the
                // next slides response cannot equal the cached one, so it is parsed and saved
                // again.
                LocalDevicePwdManager.getInstance().delLocalDevice(getApplicationContext(), delSSID);
                //删除广告图片缓存，图片会重新下载
                SharedPreferencesUtil.setSlidesCache(getApplicationContext(), "");
                // Inside the runnable the popup is closed, the phone leaves Wi-Fi if it is on the
                // deleted network, and the list and the empty or non-empty layout are reloaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preViewWindow.dismiss();
                        WifiInfo currentInfo = wifiManager.getConnectionInfo();
                        // getSSID returns the name wrapped in double quotes and the saved name may
                        // have them too, so quotes are stripped on both sides before comparing.
                        if (currentInfo.getSSID().replace("\"", "").equals(delSSID.replace("\"", ""))) {
                            //如果删除的wifi跟连接的wifi是同一个，就断开
                            disconnect();
                        }
                        localDevList = LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext());
                        adapter.setList(localDevList);
                        adapter.notifyDataSetChanged();
                        changeEmptyView();
                    }
                });
            }
        });

        /*弹出设备操作菜单*/
        adapter.setOnDevMoreOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DeviceAdapter.getView puts the DevInfo for the pressed row in the view tag just
                // before calling this listener.
                LocalDevicePwdManager.DevInfo dev = (LocalDevicePwdManager.DevInfo) v.getTag();
                if (dev == null) {
                    ToastManager.displayToast(getApplicationContext(), "vh == null");
                    return;
                }
                delSSID = dev.getName();
                showMenu(v);
            }
        });

        // Checks run in this order: Wi-Fi and location permissions (the set chosen by SDK level),
        // location service enabled, then the 10 s factory-restore window. Only when all pass does
        // connectDevice run; each failure shows a toast or a dialog and stops there.
        btnConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogWriteFile.write(TAG, "点击了连接按钮", "logOperTrack.txt");
                String[] permissions;
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    permissions = needPermissions33;
                } else {
                    permissions = needPermissions;
                }
                boolean hasCameraPer = EasyPermissions.hasPermissions(getApplicationContext(), permissions);
                if (!hasCameraPer) {
                    ToastManager.displayToastShort(getApplicationContext(), getString(R.string.missing_permission));
                    LogWriteFile.write(TAG, "没有权限，返回", "logConnect.txt");
                    return;
                }
                // 检测定位模块是否已启用。
                if (!Utils.isLocServiceEnable(getApplicationContext())) {
                    // connectingSSID may still be empty here, because onStart clears it.
                    mLocationOpenTipsifrag = LocationOpenTipsifrag.newInstance(connectingSSID);
                    mLocationOpenTipsifrag.setHandler(handler);
                    mLocationOpenTipsifrag.show(getFragmentManager(), null);
                    return;
                }
                LogWriteFile.write(TAG, "有权限", "logOperTrack.txt");
                if (isRestoreing()) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.tips_restoreing));
                    LogWriteFile.write(TAG, "正在恢复工厂设置，返回", "logOperTrack.txt");
                    return;
                }
                connectDevice();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        connectDevice();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastManager.displayToast(this, getString(R.string.missing_permission));
    }

    /**
     * Handles MSG_CONNECT. It stores the attempt time, looks up the saved password by the unquoted
     * SSID and asks WifiUtils to join with a 15000 ms timeout. On success it goes to connectedOp;
     * on failure it either schedules a retry or ends the attempt with a dialog or a toast chosen
     * by the error code.
     */
    private void connectWithWpa() {
        SharedPreferencesUtil.setLastConnectTime(this, System.currentTimeMillis());
        connectingKey = LocalDevicePwdManager.getInstance().getPwd(this, connectingSSID.replace("\"", ""));
        LogWriteFile.wConnect(TAG, "连接 WIFI:" + connectingSSID + " 密码:" + (TextUtils.isEmpty(connectingKey) ? "" : "******"));
        WifiUtils.withContext(DeviceManageActivity.this).connectWith(connectingSSID, connectingKey, currentScanResult, 0).setTimeout(15000).onConnectionResult(new ConnectionSuccessListener() {

            @Override
            public void success() {

                bConnecting = false;

                if (openWifiBeforeConnect) {
                    closeWaitDialog();
                }
                connectedOp();

            }

            @Override
            public void failed(@NonNull ConnectionErrorCode errorCode) {
                // A timeout can still leave the phone on the target network. isAutoGoPreview is
                // forced to true so connected() does not spend its one-shot suppression, and
                // bConnecting is still true here as connected() requires.
                if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                    if (isConneted(connectingSSID.replace("\"", ""))) {
                        isAutoGoPreview = true;
                        if (connected()) {
                            LogWriteFile.wConnect(TAG, "连接成功，是我们的设备");
                        } else {
                            // closeWaitDialog also clears bConnecting, which ends this attempt.
                            closeWaitDialog();
                        }
                        return;
                    } else {
                        LogWriteFile.wConnect(TAG, "超时");
                    }
                }



                // When scanning fails, the connect is retried after 1000 ms, up to
                // RE_CONNECT_COUNT times. bConnecting and the wait dialog stay as they are for the
                // retry.
                if (errorCode == ConnectionErrorCode.COULD_NOT_SCAN && reConnectCount-- > 0) {
                    // The post-decrement compares before subtracting, so from 6 the values 6 down
                    // to 1 pass and the seventh COULD_NOT_SCAN is handled by the else branch.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT, 1000);
                } else {
                    bConnecting = false;
                    closeWaitDialog();
                    // The default device password is filled into the system-settings tip so the
                    // user can join the network manually.
                    String defaultPwd = getString(R.string.defult_pwd);
                    if (errorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
                        String devPkg = SharedPreferencesUtil.getLocalDevPackageName(getApplicationContext());
                        LogHelper.d(TAG, "devPkg " + devPkg);
                        // The saved device package name decides between a dialog pointing to
                        // system Wi-Fi settings and a plain not-found toast.
                        if (!TextUtils.isEmpty(devPkg) && (devPkg.startsWith("hime.") || devPkg.contains("dual"))) {
                            //跳到系统提示界面
                            currentScanResult = null;
                            showGoSystemSettingDialog(getString(R.string.mst_8629q_wifi_tips), getString(R.string.ok), null);
                        } else {
                            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_found_nearby));
                        }

                    } else if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                        currentScanResult = null;
                        showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_timeout), connectingSSID, defaultPwd), getString(R.string.cancel), getString(R.string.i_know));
                    } else if (errorCode == ConnectionErrorCode.CONNECT_FAIL) {
                        currentScanResult = null;
                        showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_failed), connectingSSID, defaultPwd), getString(R.string.cancel), getString(R.string.i_know));
                    } else {
                        String str = getString(R.string.connect_failed);
                        // A wrong password gets its own tip; any other error code is appended to
                        // the generic failure text.
                        if (errorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
                            LogWriteFile.wConnect(TAG, "连接失败，密码错误! WIFI:" + connectingSSID + " 密码:" + (TextUtils.isEmpty(connectingKey) ? "" : "******"));
                            str = getString(R.string.password_error_tips);
                        } else {
                            str += " " + errorCode;
                        }
                        ToastManager.displayToast(getApplicationContext(), str);
                    }
                }
            }
        }).start();
    }

    /**
     * Entry point of a connection attempt. It refuses during the 45 s device-upgrade window, the
     * 10 s restore window, or while an attempt is already running. It requires adapter.data to
     * hold at least one device, because it always uses entry 0.
     */
    private void connectDevice() {
        LogHelper.d(TAG, "点击了设备");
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
        // Set before any asynchronous step so repeated clicks are dropped by the guard above until
        // the attempt ends.
        bConnecting = true;
        LogWriteFile.wConnect(TAG, "93457954 点击了设备1");

        LogHelper.d(TAG, "93457954  isOppoTime() end");
        //有且只有 一个相机
        LocalDevicePwdManager.DevInfo dev = adapter.data.get(0);
        // When the phone is already on the device network, the Wi-Fi step is skipped and
        // connectedOp queues the handshake at once, so bConnecting can be cleared right after.
        if (isConneted(dev.getName())) {
            openWifiBeforeConnect = true;
            connectingSSID = dev.getName();
            connectedOp();
            bConnecting = false;
        } else {
            itemClickListener(dev);
        }

    }


    /**
     * 显示菜单
     */
    private void showMenu(View view) {
        LogHelper.d(TAG, "lorvivan_fun showMenu()");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        while (preViewWindow.getWidth() == 0) {
            LogHelper.d(TAG, "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        preViewWindow.showAsDropDown(view, -(int) (dm.density * 60), (int) (dm.density * 0));

    }

    /**
     * 跳转到设备扫描界面
     */
    private void goDeviceScanfActivity() {
        // Started with request code 0 like the other child screens, so coming back suppresses
        // auto-preview once.
        Intent intent = new Intent(DeviceManageActivity.this, ConnectGuideActivity.class);
        startActivityForResult(intent, 0);
    }


    /**
     * 在没有设备时，隐藏logo
     */
    private void changeEmptyView() {
        localDevList = LocalDevicePwdManager.getInstance().getLocalDevice(DeviceManageActivity.this);

        if (localDevList != null && localDevList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            notEmptyView.setVisibility(View.VISIBLE);
            addDevSmall.setVisibility(View.VISIBLE);
            if (tvAddDevSmall != null) {
                tvAddDevSmall.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            notEmptyView.setVisibility(View.GONE);
            addDevSmall.setVisibility(View.GONE);
            if (tvAddDevSmall != null) {
                tvAddDevSmall.setVisibility(View.GONE);
            }
        }
    }

    //若已经连接上指定的wifi了
    private boolean connected() {
        if (!isAutoGoPreview) {
            isAutoGoPreview = true;
            //未连接上设备
            return false;
        }
        if (!bConnecting) {
            LogWriteFile.wConnect(TAG, "connected bConnecting == false");
            return false;
        }
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        //连接完成之后应该是从中拿到IP信息
        NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());
        LogHelper.d(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + connectingSSID + " getBSSID() " + currentInfo.getBSSID());
        LogHelper.d(TAG, "detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
        if (currentInfo.getSSID() == null) {
            LogWriteFile.wConnect(TAG, "currentInfo.getSSID() == null");
            return false;
        }
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogWriteFile.wConnect(TAG, "不是我们的设备");
            return false;
        }
        if (detailState != NetworkInfo.DetailedState.CONNECTED && detailState != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            LogWriteFile.wConnect(TAG, "detailState != CONNECTED OBTAINING_IPADDR");
            return false;
        }
        // getIpAddress returns 0 until the network has assigned the phone an address.
        if (currentInfo.getIpAddress() == 0) {
            LogWriteFile.wConnect(TAG, "IpAddress() == 0");
            return false;
        }
        if (isFinishing()) {
            return false;
        }
        //修正当前连接的wifi
        connectingSSID = currentInfo.getSSID().replace("\"", "");
        LogHelper.d(TAG, "currentInfo already connected to CameraDevice:" + currentInfo.getSSID());

        openWifiBeforeConnect = true;
        connectedOp();
        return true;
    }


    /**
     * Shared tail of every successful connection path: stores the device name, derives the camera
     * IP, rebuilds the protocol for that IP and posts MSG_HAND_SHAKE.
     */
    private void connectedOp() {
        GlobalData.CAMERA_DEVICE.prefer.dvName = connectingSSID;
        LogHelper.d(TAG, "isMStart " + connectingSSID);
        guessDeviceIP();
        if (GlobalData.CAMERA_DEVICE.ip.equals("0.0.0.1") || GlobalData.CAMERA_DEVICE.ip.equals("0.0.0.0")) {
            LogWriteFile.wConnect(TAG, "ip 为 0.0.0.0，重连");
            ToastManager.displayToast(getApplicationContext(), "ip 为 0.0.0.0，重连");
            disconnectHiCam();
            connectDevice();
            return;

        }


        GlobalData.CAMERA_DEVICE.initProtocol(connectingSSID, GlobalData.CAMERA_DEVICE.ip);

        Utils.isGoogleVersion(getApplicationContext());
        handler.sendEmptyMessage(MSG_HAND_SHAKE);
    }

    /**
     * True only when Build.MANUFACTURER equals the literal tested here and less than 7000 ms have
     * passed since backListener stored the exit time. For example, an exit at T and a check at
     * T+5000 gives true.
     */
    private boolean isOppoTime() {
        if (android.os.Build.MANUFACTURER.equals("oppo")) {
            long lastExitAppTime = SharedPreferencesUtil.getLastExitAppTime(getApplicationContext());
            long nowTime = System.currentTimeMillis();
            long t = nowTime - lastExitAppTime;
            LogHelper.d(TAG, " lastExitAppTime " + lastExitAppTime + " nowTime " + nowTime + " t " + t);
            if (t < 7000) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        closeWaitDialog();
        connectingSSID = "";
        connectingKey = "";
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    /**
     * Resets the connecting state, refreshes the empty or device layout and, when a device exists,
     * fills its item view, caches a matching scan entry if permissions allow and starts the device
     * auto-download. Without a device it starts the Wi-Fi list auto-download instead. It then
     * attaches the adapter and schedules the upgrade check, plus slide loading when the device
     * layout is visible and the product is not "general".
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        LogHelper.d(TAG, "onResume");
        LogWriteFile.write(TAG, "进入了设备管理界面", "logOperTrack.txt");

        // 模拟测试
        if (SharedPreferencesUtil.isTestModel(getApplicationContext())) {
            finish();
        }
        MessageService.isSupportGps = SharedPreferencesUtil.isGpsModel(getApplicationContext());

        bConnecting = false;
        LogWriteFile.wConnect(TAG, "bConnecting = false; onResume");
        connected();
        //界面加载完成了
        changeEmptyView();
        if (localDevList != null && localDevList.size() > 0) {
            setDeviceItemLayout(localDevList.get(0));
            String[] permissions;
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                permissions = needPermissions33;
            } else {
                permissions = needPermissions;
            }
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                LogWriteFile.write(TAG, "没有定位权限", "logConnect.txt");
            } else {
                getScanResult();
            }

            //自动下载设备
            AutoDownloadDevManager.getInstance().autoDownload(this);
        } else {
            //Wifi扫描
            AutoDownloadWifiListManager.getInstance().autoDownload(this);
        }
        adapter.setList(localDevList);
        gvDeviceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        handler.sendEmptyMessageDelayed(MSG_CHECK_UPGRADE, 3000);
        SharedPreferencesUtil.getSlidesCache(getApplicationContext());

        String product = SharedPreferencesUtil.getLocalProduct(getApplicationContext());
        LogHelper.d("loadSlides 1 " + product);
        // Slides are requested only when the device layout is showing, 3000 ms later.
        if (emptyView.getVisibility() == View.GONE && !product.equals("general")) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_SLIDES, 3000);

        }

    }

    /**
     * Stores the last scan result whose SSID contains the saved device name, for WifiUtils to use.
     * It is skipped under isGoogleVersion or without fine location permission. It needs
     * localDevList to be non-empty, which onResume checks before calling it.
     */
    private void getScanResult() {
        if (Utils.isGoogleVersion(this)) {
            return;
        }

        LogHelper.d(TAG, "开始搜索...");
        //扫描得到的wifi列表
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            if (result.SSID.contains(localDevList.get(0).getName())) {
                currentScanResult = result;
                LogHelper.d(TAG, "搜索匹配到 " + result.SSID);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used for every screen launched here, including preview, so any return
        // suppresses the next auto-preview and clears the preview flag.
        if (requestCode == 0) {
            //从其他界面返回后不自动进入预览
            isAutoGoPreview = false;
            isGoPreview = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        LogHelper.d(TAG, "退出了设备管理界面");
        // Without a pending handshake, every queued message (connect retries, delayed slide loads,
        // red-dot refresh) is dropped and the dialog closed. During a handshake they are kept so
        // MSG_HAND_SHAKE and MSG_GO_PREVIEW still arrive.
        if (!isHandShake) {
            handler.removeCallbacksAndMessages(null);
            closeWaitDialog();
        }

        // Open dialog fragments are dismissed and released on pause, but not when the activity is
        // finishing.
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


    /**
     * The stored start time is in seconds. The device counts as upgrading for 45 s after it, and a
     * start time in the future counts as not upgrading. For example, start 1000 and now 1030 gives
     * 30 < 45, so true; now 1050 gives false.
     */
    private boolean isDevUpgradeing() {
        int startTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        if (startTime > nowTime) {
            return false;
        }
        int seconds = nowTime - startTime;
        if (seconds < 45) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isDevUpgradeing with a 10 s window: start 1000 and now 1009 gives true, now
     * 1010 gives false.
     */
    private boolean isRestoreing() {
        int startTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        if (startTime > nowTime) {
            return false;
        }
        int seconds = nowTime - startTime;
        if (seconds < 10) {
            return true;
        }
        return false;
    }

    //若已经连接上指定的wifi了
    public boolean isConneted(String ssid) {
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
        boolean isConnected = ssid.replace("\"", "").equals(currentInfo.getSSID().replace("\"", ""))
                && !currentInfo.getBSSID().equals("00:00:00:00:00:00")
                && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED);
        return isConnected;

    }


    /*点击设备和自动连接的设备也要置为true*/
    private void itemClickListener(LocalDevicePwdManager.DevInfo dev) {
        connectingSSID = dev.getName().replace("\"", "");
        if (Utils.isGoogleVersion(DeviceManageActivity.this)) {
            String defaultPwd = getString(R.string.defult_pwd);
            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), "", connectingSSID, defaultPwd), getString(R.string.cancel), getString(R.string.i_know));
            bConnecting = false;
            return;
        }
        LogHelper.d(TAG, "93457954  itemClickListener() " + dev.getName());
        GlobalData.CAMERA_DEVICE.setIP(GlobalData.DEFAULTE_IP);
        if (!isConneted(connectingSSID)) {
            //需要显示连接中的效果
            bConnecting = true;
            // Each new attempt gets the full COULD_NOT_SCAN retry budget again.
            reConnectCount = RE_CONNECT_COUNT;
            showWaitDialog(R.string.device_connect, R.string.please_wait);
            handler.sendEmptyMessageDelayed(MSG_CONNECT, 200);
        } else {
            openWifiBeforeConnect = true;
            //显示了连接
            connectedOp();
        }
        return;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogHelper.d(TAG, "onSaveInstanceState");
    }


    /**
     * Ends the connecting state and closes the dialog before the handshake sequence in
     * connectedOp.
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
     * 用来获取该设备的IP地址
     */
    private void guessDeviceIP() {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        String ipAddr = Formatter.formatIpAddress(currentInfo.getIpAddress());
        //设备IP取本机所在网段的 .1
        String ip = ipAddr.substring(0, ipAddr.lastIndexOf('.')) + ".1";
        GlobalData.CAMERA_DEVICE.ip = ip;
        GlobalData.CAMERA_DEVICE.clientIP = ipAddr;
        LogHelper.d(TAG, "取得IP：" + ip + " ipAddress " + ipAddr);
        LogHelper.d(TAG, "取得IP：" + ip + " ipAddress " + ipAddr);
        GlobalData.CAMERA_DEVICE.SSID = Utility.removeDoubleQuote(currentInfo.getSSID());
    }

    /**
     * 显示进度条对话框
     */
    private void showWaitDialog(int title, int message) {
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(getString(title));
            builder.setMessage(getString(message));
            mProgressdlg = builder.create();
            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            });
        }

        mProgressdlg.show();
    }

    /**
     * 关闭等待对话框
     */
    private void closeWaitDialog() {

        // Closing the dialog always ends the connecting state as well, so every caller of this
        // method also re-enables connectDevice.
        bConnecting = false;
        // While finishing, the dialog is neither dismissed nor released here; onDestroy dismisses
        // it afterwards.
        if (mProgressdlg != null && !isFinishing()) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        //两秒之内按下返回按钮时，进入退出流程
        if ((currentTime - lastBackPressedTime) < 2000) {
            backListener();
        } else {
            ToastManager.displayToast(this, R.string.press_again_quit);
            lastBackPressedTime = currentTime;
        }
    }

    /**
     * Exit sequence: clears the download cache below API 30, drops and forgets the camera network
     * if the phone is on it, tells the foreground service to exit, stops it, and records the exit
     * time that isOppoTime reads, before finishing.
     */
    private void backListener() {
        if (Build.VERSION.SDK_INT < 30) {
            FileListManager.clearDownloadCache();
        }

        //断开WI-FI的连接
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo != null && Utility.isCameraWifi(currentInfo.getSSID())) {
            disconnect();
        }

        LogHelper.d(TAG, "退出前台服务");
        Intent intent = new Intent("action.exit.service");
        sendBroadcast(intent);
        Intent service = new Intent(this, MessageService.class);
        stopService(service);
        SharedPreferencesUtil.setLastExitAppTime(getApplicationContext(), System.currentTimeMillis());

        finish();
    }

    /**
     * Asks WifiUtils to disconnect and, when a device is saved, to remove its saved network as
     * well; both results are ignored.
     */
    private void disconnect() {
        WifiUtils.withContext(DeviceManageActivity.this).disconnect(new DisconnectionSuccessListener() {
            @Override
            public void success() {
            }

            @Override
            public void failed(@NonNull DisconnectionErrorCode errorCode) {
            }
        });
        if (localDevList != null && localDevList.size() > 0) {
            WifiUtils.withContext(DeviceManageActivity.this).remove(localDevList.get(0).getName(), new RemoveSuccessListener() {
                @Override
                public void success() {
                }

                @Override
                public void failed(@NonNull RemoveErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeWaitDialog skips the dismiss while finishing, so the dialog is dismissed here as
        // well.
        closeWaitDialog();
        if (mProgressdlg != null) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    /**
     * 显示去系统设置弹出框
     */
    private void showGoSystemSettingDialog(String tips, String btn1, String btn2) {

        // Shown only while in the foreground and resumed, since committing a dialog fragment after
        // the state has been saved throws.
        if (Utils.isForeground(this, getClass().getName()) && isOnResume) {
            LogHelper.d(TAG, "onSaveInstanceState showGoSystemSettingDialog");
            mGoSystemWififrag = GoSystemWififrag.newInstance(tips, btn1, btn2);
            mGoSystemWififrag.setHandler(handler);
            mGoSystemWififrag.show(getFragmentManager(), null);
        }

    }


    /**
     * Opens the location-source settings screen, and the general settings screen when no activity
     * handles that action; a failure of the fallback is only logged.
     */
    private void getOpenLoactaionServer() {
        Intent i = new Intent();
        i.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (final ActivityNotFoundException ex) {

            i.setAction("android.settings.SETTINGS");
            try {

                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Resets the camera IP to the protocol default; the connecting state ends only when
     * waitforToConnectSSID is null.
     */
    protected void connectAP() {

        GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
        if (waitforToConnectSSID == null) {
            LogHelper.d(TAG, "connectAP waitforToConnectSSID is null");
            bConnecting = false;
            LogWriteFile.wConnect(TAG, "bConnecting = false connectAP() waitforToConnectSSID == null");
            closeWaitDialog();
        }
    }

    /**
     * Disconnects only when the phone is currently on a camera network.
     */
    private void disconnectHiCam() {

        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo != null && Utility.isCameraWifi(currentInfo.getSSID())) {
            disconnect();
        }

    }

    /**
     * Shows the wait dialog on the calling thread, then runs enterPreviewPageBefore on a new
     * thread. A result of 0 queues one MSG_GO_PREVIEW (earlier copies are removed); any other
     * result retries through MSG_HAND_SHAKE after 1000 ms. Counts 1 to 3 retry and count 4 gives
     * up with a toast, so a round makes four attempts.
     */
    private void handShake() {
        LogHelper.d(TAG, "开始握手");
        isHandShake = true;
        showWaitDialog(R.string.device_connect, R.string.please_wait);
        new Thread() {
            @Override
            public void run() {
                LogHelper.d(TAG, "握手 handShakeCount " + handShakeCount);
                int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore();
                handShakeCount++;

                if (ret == 0) {
                    LogHelper.d(TAG, "握手成功");
                    isHandShake = false;
                    handShakeCount = 0;
                    handler.removeMessages(MSG_GO_PREVIEW);
                    handler.sendEmptyMessage(MSG_GO_PREVIEW);
                    LogHelper.d(TAG, "47456 注册 通信成功");

                } else {
                    LogHelper.e(TAG, "握手失败");
                    if (handShakeCount > 3) {
                        //多次握手失败，回到主线程提示
                        isHandShake = false;
                        handShakeCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure toast appears only if the wait dialog is still up,
                                // so nothing is shown when it has already been closed.
                                if (mProgressdlg != null && mProgressdlg.isShowing()) {
                                    closeWaitDialog();
                                    ToastManager.displayToast(getApplicationContext(), getString(R.string.connect_failed));
                                }
                            }
                        });

                        return;
                    }
                    handler.sendEmptyMessageDelayed(MSG_HAND_SHAKE, 1000);

                }
            }
        }.start();

    }

    /*获取广告*/
    private synchronized void loadSlides() {
        LogHelper.d("loadSlides 准备下载幻灯片");
        if (!GlobalOem.oem.getAppPackageName().contains("com.lorvivan.hicam")) {
            return;
        }
        if (!Utils.isNetworkAvalible(this)) {
            // 无法接收http请求
            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_networrk));
            LogHelper.e(TAG, "loadSlides not error");
            return;
        }
        if (Utility.isCameraWifi(wifiManager.getConnectionInfo().getSSID())) {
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
        String keyProduct;
        if (Utils.isZh(getApplicationContext())) {
            keyProduct = product;
        } else {
            keyProduct = product + "_" + getResources().getConfiguration().locale.getLanguage().substring(0, 2);
        }
        LogHelper.d("7654123 loadSlides 开始下载幻灯片..." + keyProduct);
        Map<String, Object> paramMap = new HashMap<>();
        //输入设备型号
        paramMap.put("device", keyProduct);

        HttpRxObserver httpRxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable disposable) {

            }

            @Override
            protected void onError(ApiException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        //如果本地没缓存，3秒后再查一次
                        String cache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
                        // Retries every 3000 ms only while nothing is cached, so a cached set
                        // keeps the banner filled without further requests.
                        if (TextUtils.isEmpty(cache)) {
                            handler.sendEmptyMessageDelayed(MSG_LOAD_SLIDES, 3000);
                        }

                        LogHelper.e(TAG, "loadSlides ApiException e " + e.toString().toLowerCase());
                    }
                });

            }

            @Override
            protected void onSuccess(Object response) {
                LogHelper.d(TAG, "loadSlides banner onSuccess response:" + response.toString());
                Log.d("", "onSuccess response:" + response.toString());

                String slidesCache = SharedPreferencesUtil.getSlidesCache(getApplicationContext());
                // An identical response skips parsing, caching and UI refresh.
                if (!TextUtils.isEmpty(slidesCache) && slidesCache.equals(response.toString())) {
                    // 与上次一样 不要再刷新
                    LogHelper.d(TAG, "7654123 与上次一样，不需要刷新");
                    return;
                }
                responseToList(response);

                // The response is cached and the adapters refreshed only when real slides were
                // parsed and a device is saved; otherwise imgs now holds the OEM fallback pages,
                // which are not cached.
                if (slidesParsed && imgs.size() > 0 && localDevList.size() > 0) {
                    SharedPreferencesUtil.setSlidesCache(getApplicationContext(), response.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.d("banner bannerAdapter.updateData(imgs)" + imgs.size());
                            if (bannerAdapter != null) {
                                bannerAdapter.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                }

            }
        };

        // The request is built from the model key and tied to the activity's PAUSE lifecycle
        // event.
        HttpRxObservable.getObservable(ApiUtils.getApi().getSlides(paramMap), this, ActivityEvent.PAUSE).subscribe(httpRxObserver);

    }

    /**
     * Rebuilds imgs in place from JSON of the form {"slides":[{"url","title","type"}]}. Null or
     * empty input, or a parse error before any entry, leaves imgs empty, so slidesParsed becomes
     * false and the OEM banner pages are added. A parse error after some entries keeps the entries
     * already read.
     */
    private void responseToList(Object response) {
        imgs.clear();
        if (response != null && !response.equals("")) {
            try {
                JSONObject json = new JSONObject(response.toString());
                JSONArray array = json.getJSONArray("slides");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String data = obj.getString("url");
                    String title = obj.getString("title");
                    int type = obj.getInt("type");
                    DataBean bean = new DataBean(data, title, type);
                    imgs.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.e(TAG, " 解析幻灯片失败 " + response);
            }
        }
        slidesParsed = imgs.size() > 0;
        if (imgs.size() <= 0) {
            imgs.addAll(GlobalOem.oem.getBannerPage(this));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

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
     * 设置设备条目的布局
     */
    private void setDeviceItemLayout(LocalDevicePwdManager.DevInfo dev) {
        if (dev == null) {
            return;
        }
        TextView tvWifiName = findViewById(R.id.tvWifiName);
        if (tvWifiName == null) {
            return;
        }
        String devPkg = SharedPreferencesUtil.getLocalDevPackageName(getApplicationContext());
        TextView tvOpenWifiTips = findViewById(R.id.openWifiTips);
        if (!TextUtils.isEmpty(devPkg) && (devPkg.startsWith("hime.") || devPkg.contains("dual"))) {
            tvOpenWifiTips.setVisibility(View.VISIBLE);
        } else {
            tvOpenWifiTips.setVisibility(View.GONE);
        }
        ImageView ivCameraIcon = findViewById(R.id.ivCameraIcon);
        TextView tvConnectState = findViewById(R.id.connectState);
        ImageView ivDeviceMore = findViewById(R.id.device_more);
        ImageView ivConnectState = findViewById(R.id.ivConnectState);
        indicator = findViewById(R.id.indicator);
        if (indicator != null) {
            indicator.getIndicatorConfig().setNormalColor(R.color.gray_text);
            indicator.getIndicatorConfig().setSelectedColor(R.color.main_color);
        }
        initBanner(findViewById(R.id.banner));
        tvWifiName.setText(dev.getName().replace("\"", ""));
        boolean connect = isConneted(dev.getName());
        tvConnectState.setText(connect ? R.string.connected : R.string.un_connect);
        IDrawableId drawableId = GlobalOem.oem.getDrawableId();
        ivConnectState.setImageResource(connect ? drawableId.camera_icon_connect() : drawableId.camera_icon_unconnect());
        btnConnect.setText(connect ? GlobalOem.oem.getStringId().btn_connected() : GlobalOem.oem.getStringId().btn_un_connect());
        ivDeviceMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the name that the popup's delete button removes.
                delSSID = dev.getName();
                showMenu(v);
            }
        });
    }

    /**
     * Grid adapter over the saved devices. data is the list object last passed in, so after
     * onResume it is the same list as localDevList, and the delete handler replaces it through
     * setList.
     */
    class DeviceAdapter extends BaseAdapter {

        public List<LocalDevicePwdManager.DevInfo> data = new ArrayList<>();
        private OnClickListener devMoreListener;

        public DeviceAdapter(List<LocalDevicePwdManager.DevInfo> list) {
            data = list;
        }

        public void setList(List<LocalDevicePwdManager.DevInfo> list) {
            data = list;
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

        public void setOnDevMoreOnClickListener(OnClickListener listener) {
            devMoreListener = listener;
        }

        /**
         * Inflates the pad/landscape or the phone item layout only for new rows and reuses the
         * holder otherwise. Every call rebinds the banner, recomputes the connected state with
         * isConneted and also updates the activity-level connect button text.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogHelper.d("banner getView");
            ViewHolder vh;
            int layoutID;
            if (convertView == null) {
                if (Utils.isPadOrLand(getApplicationContext())) {
                    layoutID = R.layout.device_item_0821;
                } else {
                    layoutID = R.layout.device_item;
                }
                convertView = View.inflate(getApplicationContext(), layoutID, null);
                vh = new ViewHolder();
                vh.tvWifiName = (TextView) convertView.findViewById(R.id.tvWifiName);
                vh.ivCameraIcon = (ImageView) convertView.findViewById(R.id.ivCameraIcon);
                vh.tvConnectState = (TextView) convertView.findViewById(R.id.connectState);
                vh.ivDeviceMore = convertView.findViewById(R.id.device_more);
                vh.ivConnectState = (ImageView) convertView.findViewById(R.id.ivConnectState);
                vh.banner = convertView.findViewById(R.id.banner);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            LogHelper.d("banner initBanner()" + imgs.size());
            initBanner(vh.banner);
            String name = data.get(position).getName().replace("\"", "");
            vh.tvWifiName.setText(name);
            boolean connect = isConneted(data.get(position).getName());
            vh.tvConnectState.setTextColor(getResources().
                    getColor(connect ?
                            R.color.connected_text : R.color.unconnect_text));
            vh.tvConnectState.setText(connect ? R.string.connected : R.string.un_connect);
            vh.ivConnectState.setImageResource(connect ? R.drawable.camera_icon_connect : R.drawable.camera_icon_unconnect);
            btnConnect.setText(connect ? GlobalOem.oem.getStringId().btn_connected() : GlobalOem.oem.getStringId().btn_un_connect());
            //添加对更多按钮点击的监听
            vh.ivDeviceMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (devMoreListener != null) {
                        // The DevInfo for this row is put in the tag right before the callback,
                        // which reads it with getTag.
                        v.setTag(data.get(position));
                        devMoreListener.onClick(v);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Caches the row views looked up once at inflation so getView can reuse them.
     */
    static class ViewHolder {
        TextView tvWifiName;
        ImageView ivCameraIcon;
        ImageView ivDeviceMore;
        TextView tvConnectState;
        ImageView ivConnectState;
        Banner banner;
    }

    private void initWifiConnect() {
    }

    private void syncState() {
    }

    /**
     * Dispatches the activity's messages on the thread that created it. The activity is held
     * through a WeakReference, so a delayed message does not keep a destroyed activity alive, and
     * messages that arrive after it is collected are dropped.
     */
    private static class BlurHandler extends Handler {

        private final WeakReference<DeviceManageActivity> mTarget;

        public BlurHandler(DeviceManageActivity target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceManageActivity target = mTarget.get();
            if (target != null) {
                switch (msg.what) {
                    case MSG_SCAN_WIFI:
                        break;
                    /*弹出框的按钮结果*/
                    case 2:

                        target.connectingKey = (String) msg.obj;
                        if (msg.arg1 == 11) {
                            /*用户点击了打开WI-fi是的对话框中去连接的按钮*/
                            if (!target.connected()) {
                                target.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        } else if (msg.arg1 == 12) {
                            //跳到GPS界面
                            target.getOpenLoactaionServer();
                        }
                        break;
                    /*连接AP*/
                    case MSG_CONNECT_AP:
                        target.connectAP();
                        break;
                    case MSG_FINISH_ACTIVITY:
                        // The camera network is dropped before the activity finishes.
                        target.disconnect();
                        target.finish();
                        break;
                    /*点击设备*/
                    case MSG_ITEM_CLICK:
                        LocalDevicePwdManager.DevInfo dev = (LocalDevicePwdManager.DevInfo) msg.obj;
                        target.itemClickListener(dev);
                        break;
                    /*进入预览界面*/
                    case MSG_GO_PREVIEW:
                        // Also clears bConnecting. Preview mode 3 opens LiveActivity and any other
                        // mode PreviewMainActivity, both with request code 0 so that returning
                        // suppresses auto-preview once.
                        target.closeWaitDialog();
                        target.isGoPreview = true;
                        Intent intent = null;
                        if (SharedPreferencesUtil.getPreModel(target.getApplicationContext()) != 3) {
                            intent = new Intent(target, PreviewMainActivity.class);
                        } else {
                            intent = new Intent(target, LiveActivity.class);
                        }
                        target.startActivityForResult(intent, 0);
                        break;
                    /*刷新红点*/
                    case MSG_GET_UPGRADE_INFO:
                        // Reads the stored flag every time, so clearing it elsewhere and posting
                        // this message is enough to hide the dot.
                        boolean isShow = RedBotSharedPreUtil.isShowRedBotInDevAct(target.getApplicationContext());
                        target.redDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        LogHelper.d(TAG, "redbot 设备管理界面红点 " + isShow);
                        break;

                    case MSG_CHECK_UPGRADE:
                        break;
                    case MSG_LOAD_SLIDES:
                        target.loadSlides();
                        break;
                    case MSG_CONNECT:
                        target.connectWithWpa();
                        break;
                    case MSG_HAND_SHAKE:
                        target.handShake();
                        break;

                    // Numeric code that runs syncState.
                    case 456456:
                        target.syncState();
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
