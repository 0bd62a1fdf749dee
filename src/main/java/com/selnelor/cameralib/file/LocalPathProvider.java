package com.selnelor.cameralib.file;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.Utility;

import java.io.File;

/**
 * Maps camera files to phone paths. Thumbnails and viewed images of a camera are cached under
 * the app's external cache folder /SSID (where the photo viewer looks for them), keyed by the
 * protocol's pathToKey; the SSID is read from
 * the current Wi-Fi once and kept until setClearSSID().
 */
public class LocalPathProvider {
    private static final String TAG = "LocalPathProvider";

    private final Context mContext;
    private String mStrSSID = null;

    public LocalPathProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public String getStrSSID() {
        if (mStrSSID == null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                mStrSSID = Utility.removeDoubleQuote(wifiInfo.getSSID());
            }
        }
        return mStrSSID;
    }

    /**
     * Forgets the SSID, so the next getStrSSID() reads the network the phone is on then.
     */
    public void setClearSSID() {
        mStrSSID = null;
    }

    /**
     * A phone path is its own image. A camera URL maps to its file in the cache of the current
     * SSID; the folder is created when missing. Returns null for an empty path or before
     * GlobalData.mContext is set.
     */
    public String getImagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return url;
        }
        File dir = getCacheDir(getStrSSID());
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            LogHelper.e(TAG, dir.getAbsolutePath() + " mkdirs() failed");
        }
        return new File(dir, GlobalData.CAMERA_DEVICE.getDeviceProtocol().pathToKey(url)).getAbsolutePath();
    }

    /**
     * The cache folder of one camera, or the root of all of them when ssid is null.
     */
    static File getCacheDir(String ssid) {
        if (GlobalData.mContext == null) {
            return null;
        }
        File root = GlobalData.mContext.getExternalCacheDir();
        return ssid == null ? root : new File(root, ssid);
    }
}
