package com.selnelor.cameralib.device.smdvr;

import android.content.Context;

import com.selnelor.cameralib.device.hidvr.HiDvrProtocol;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;

/**
 * Protocol of the "fvDvr" cameras (address segment 192.168.201). The only requests of their own
 * that the app names are "/?cmd=501" (exempted from the busy flag in HttpProxy like the other
 * heartbeats, so it is the heartbeat here) and the factory test "/?cmd=555"; the app drives them
 * with the HiDvr setting keys, so every other command is HiDvrProtocol's. What differs is the
 * device name the app checks, "fvDvr".
 */
public class SmDvrProtocol extends HiDvrProtocol {
    private static final String TAG = "SmDvrProtocol";

    public SmDvrProtocol(Context context) {
        super(context);
    }

    @Override
    public String getCurrentDevice() {
        return "fvDvr";
    }

    @Override
    public boolean heartPackage() {
        HttpResult result = HttpProxy.doHttpGetForContent("http://" + GlobalData.CAMERA_DEVICE.ip + "/?cmd=501");
        LogHelper.d(TAG, "心跳 " + result.statusCode);
        return result.statusCode == 200;
    }
}
