package com.selnelor.cameralib.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvivan.base_res.utils.HiDefine;
import com.lorvivan.hicam.AppRunner;
import com.prirolix.base.R;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.eeasytech.EeasytechProtocol;
import com.selnelor.cameralib.device.hidvr.HiDvrProtocol;
import com.selnelor.cameralib.device.mstart.MstartDvrProtocol;
import com.selnelor.cameralib.device.smdvr.SmDvrProtocol;
import com.selnelor.cameralib.file.FileListManager;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera library driven as the app's screens drive it, against the camera stand-in, for each protocol
 * that CameraDevice.initProtocol selects: the connect handshake (DeviceManageActivity, DeviceScanfActivity),
 * the preview's first calls (PreviewMainActivity), the album's first list (PhotoAlbumActvity) and a setting
 * changed and read back (PreferActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceTest {
    private final AppRunner run = new AppRunner(System.out);
    private final String prefix = HiDefine.SPORT_CAMERA_NETWORK_PREFIX2;
    private CameraDevice camera;

    @Before
    public void start() throws Exception {
        run.camera();
        camera = GlobalData.CAMERA_DEVICE;
    }

    @After
    public void end() {
        run.end();
        GlobalData.CAMERA_DEVICE = new CameraDevice(GlobalData.DEFAULTE_IP);
        HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 = prefix;
    }

    @Test
    public void hiDvr() {
        IDeviceProtocol protocol = connect("HiDvr_1234", "127.0.0.2");
        assertSame(HiDvrProtocol.class, protocol.getClass());
        assertEquals("1.0.0.5.20230516", camera.deviceAttr.getVersionName());
        assertEquals(1005, camera.deviceAttr.getVersionCode());
        assertEquals("HiDvr_GPS_1CH", camera.deviceAttr.getVersionPackageName());
        assertEquals(30436, camera.sdCardInfo.getSdtotalspace());
        assertEquals(2, clips(protocol));
        assertEquals("5MIN", changeSetting("Rec_Split_Time", "5MIN").getValue());
        stopRecording();
        assertEquals(0, camera.unregisterClient());
    }

    @Test
    public void mstar() {
        IDeviceProtocol protocol = connect("HimDvr_1234", "192.168.1.2");
        assertSame(MstartDvrProtocol.class, protocol.getClass());
        assertEquals("STANDIN_v1.0.5", camera.deviceAttr.getVersionName());
        assertEquals(105, camera.deviceAttr.getVersionCode());
        assertEquals(30412, camera.sdCardInfo.getSdtotalspace());
        assertEquals(2, clips(protocol));
        CommCapability splitTime = changeSetting("Camera.Menu.VideoClipTime", "5MIN");
        assertEquals("5MIN", splitTime.getValue());
        assertEquals(run.app.getString(R.string.split_time), splitTime.getTitle());
        stopRecording();
    }

    @Test
    public void eeasytech() {
        // These cameras are known by their address; their Wi-Fi names carry no protocol prefix.
        IDeviceProtocol protocol = connect("CarDV_1234", "192.168.169.2");
        assertSame(EeasytechProtocol.class, protocol.getClass());
        assertEquals("STANDIN_V1.0.9", camera.deviceAttr.getVersionName());
        assertEquals(109, camera.deviceAttr.getVersionCode());
        assertEquals(30436, camera.sdCardInfo.getSdtotalspace());
        assertEquals(2, clips(protocol));
        // options travel as their index
        assertEquals("2", changeSetting("rec_split_duration", "2").getValue());
        stopRecording();
    }

    @Test
    public void smDvr() {
        IDeviceProtocol protocol = connect("fvDvr_1234", "192.168.201.2");
        assertSame(SmDvrProtocol.class, protocol.getClass());
        // its own heartbeat (/?cmd=501) answered in connect(); it fails once the camera no longer answers
        run.camera.stop();
        assertFalse(protocol.heartPackage());
    }

    /**
     * Joined to the camera's Wi-Fi: the camera is guessed at .1 of the phone's segment, the protocol is chosen,
     * then the handshake, registration, clock, device info, card, recording state and heartbeat.
     */
    private IDeviceProtocol connect(String ssid, String phoneIp) {
        camera.ip = phoneIp.substring(0, phoneIp.lastIndexOf('.')) + ".1";
        camera.clientIP = phoneIp;
        camera.SSID = ssid;
        camera.initProtocol(ssid, camera.ip);
        IDeviceProtocol protocol = camera.getDeviceProtocol();
        assertEquals(0, protocol.enterPreviewPageBefore());
        assertEquals(0, camera.registerClient());
        assertEquals(0, camera.setPhoneTime2Camera());
        assertEquals(0, camera.getDeviceAttr(camera.deviceAttr));
        assertEquals(0, camera.getSdCardInfo());
        assertEquals(0, camera.sdCardInfo.getSdState());
        assertTrue(camera.sdCardInfo.getSdfreespace() > 0);
        Common.WorkState state = new Common.WorkState();
        assertEquals(0, camera.getWorkState(state));
        assertEquals("true", state.running);
        assertTrue(protocol.heartPackage());
        return protocol;
    }

    /** The clips of the album's first tab. */
    private int clips(IDeviceProtocol protocol) {
        List<PathConnection> rows = new FileListManager(run.app).getImageUrl(HiDefine.FILEBROESER_TYPE_DV,
                protocol.getCameraTag(false).get(0).getDirName(), protocol.getFileTypeTag().get(0).getDirName(),
                protocol.getStorageTag(false).get(0).getDirName(), true, false);
        List<String> clips = new ArrayList<>();
        for (PathConnection row : rows) {
            if (row.getViewType() == 0) {
                assertTrue(row.getFileItem().getFileName().endsWith(".MP4"));
                clips.add(row.getFileItem().getFileHttpPath());
            }
        }
        return clips.size();
    }

    /**
     * Sets the item of the settings list, then reads it and its options back through a new protocol as at the
     * next connect.
     */
    private CommCapability changeSetting(String key, String value) {
        IDeviceProtocol protocol = camera.getDeviceProtocol();
        protocol.getCapabilityAll(camera.ip);
        assertEquals(0, protocol.setParameter(camera.ip, "NORM_REC", key, value));
        camera.initProtocol(camera.SSID, camera.ip);
        protocol = camera.getDeviceProtocol();
        assertEquals(0, camera.getDeviceAttr(camera.deviceAttr));
        protocol.getCapabilityAll(camera.ip);
        for (CommCapability item : protocol.getSetItemList()) {
            if (item.getKey().equals(key)) {
                camera.getParameter("NORM_REC", key);
                camera.getCapability("NORM_REC", key);
                assertTrue(Arrays.asList(item.getEntryValues()).contains(value));
                return item;
            }
        }
        throw new AssertionError("no setting " + key);
    }

    /** As before the album opens: recording stops and the state reads so. */
    private void stopRecording() {
        assertEquals(0, camera.recordCommandStartOrStop("stop").returnCode);
        Common.WorkState state = new Common.WorkState();
        assertEquals(0, camera.getWorkState(state));
        assertEquals("false", state.running);
    }
}
