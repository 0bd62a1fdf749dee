package com.selnelor.cameralib.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.lorvivan.base_res.utils.HiDefine;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.device.eeasytech.EeasytechProtocol;
import com.selnelor.cameralib.device.hidvr.HiDvrProtocol;
import com.selnelor.cameralib.device.mstart.MstartDvrProtocol;
import com.selnelor.cameralib.device.smdvr.SmDvrProtocol;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules CameraDevice rests on: which protocol it speaks, and what a camera that does not answer reads as. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String prefix = HiDefine.SPORT_CAMERA_NETWORK_PREFIX2;

    @Before
    @After
    public void fresh() {
        GlobalData.CAMERA_DEVICE = new CameraDevice(GlobalData.DEFAULTE_IP);
        HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 = prefix;
    }

    @Test
    public void protocolFollowsTheAddressElseTheWifiName() {
        CameraDevice camera = GlobalData.CAMERA_DEVICE;
        // never connected: the HiDvr protocol
        assertSame(HiDvrProtocol.class, camera.getDeviceProtocol().getClass());
        // the camera the preview saved is spoken to the same way at the next start (DeviceManageActivity)
        SharedPreferencesUtil.setLocalDevSSID(context, "CarDV_1234");
        SharedPreferencesUtil.setLocalDevIP(context, "192.168.169.1");
        assertSame(EeasytechProtocol.class, choose(SharedPreferencesUtil.getLocalDevSSID(context),
                SharedPreferencesUtil.getLocalDevIP(context)));
        // without an address, the Wi-Fi name's prefix decides
        assertSame(MstartDvrProtocol.class, choose("HimDvr_1234", ""));
        assertSame(SmDvrProtocol.class, choose("fvDvr_1234", ""));
        // an address outside the known segments (a run on this machine) is a HiDvr camera, whatever the name
        assertSame(HiDvrProtocol.class, choose("HimDvr_1234", "127.0.0.1"));
    }

    private Class<?> choose(String ssid, String ip) {
        GlobalData.CAMERA_DEVICE.initProtocol(ssid, ip);
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().getClass();
    }

    /** No camera listens (it went out of reach): each call the preview repeats reports failure, none stale data. */
    @Test
    public void cameraThatDoesNotAnswerReadsAsFailure() {
        CameraDevice camera = GlobalData.CAMERA_DEVICE;
        camera.clientIP = "127.0.0.2";
        camera.ip = "127.0.0.1";
        camera.initProtocol("HiDvr_1234", camera.ip);
        assertEquals(-1, camera.registerClient());
        assertEquals(-1, camera.getDeviceAttr(new DeviceAttr()));
        assertEquals(-1, camera.getWorkState(new Common.WorkState()));
        camera.sdCardInfo = new SdInfo();
        assertEquals(-1, camera.getSdCardInfo());
        assertNull(camera.sdCardInfo);
        // Mstar finds the camera by asking for its device info
        camera.ip = "192.168.1.1";
        camera.initProtocol("HimDvr_1234", camera.ip);
        IDeviceProtocol protocol = camera.getDeviceProtocol();
        assertEquals(-1, protocol.enterPreviewPageBefore());
        assertFalse(protocol.heartPackage());
        assertEquals(-1, camera.getSdCardInfo());
    }
}
