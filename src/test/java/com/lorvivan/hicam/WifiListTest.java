/*
 * Checks that a Wi-Fi name-head list served by the app server is saved at launch and then filters
 * the scan on the add-device screen. The server list comes from a system property set before
 * launch. end() clears both that property and the cached wifiHeadList, so no later test sees them.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;
import android.widget.Adapter;
import android.widget.GridView;

import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera Wi-Fi name list update. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
        System.clearProperty("server.wifilist");
        GlobalData.CAMERA_DEVICE.wifiHeadList = null;
    }

    @Test
    public void updatedListIsStoredAndScanUsesIt() throws Exception {
        // the app server holds a list with one more name head
        System.setProperty("server.wifilist", "2:HiDvr,NewCam");
        run.camera();
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.wifi("NewCam_1", "NewCam_1", "HiDvr_1234", "HomeNet");
        run.launch();
        // The list is stored some time after launch, so the test polls with await instead of
        // reading it once.
        assertTrue(run.await(() -> "HiDvr,NewCam".equals(SharedPreferencesUtil.getWifiHeadList(run.app))));
        run.click("addDevBig").click("btn_test").click("btn_test").click("rightBtn");
        Adapter list = ((GridView) run.view("gvDeviceList")).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ScanResult) list.getItem(i)).SSID);
        }
        // HomeNet matches neither stored head, so only the two camera names remain.
        assertEquals(List.of("NewCam_1", "HiDvr_1234"), names);
    }
}
