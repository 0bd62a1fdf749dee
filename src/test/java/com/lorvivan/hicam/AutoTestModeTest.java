/*
 * Exercises a test mode in which the next start opens the scan screen instead of the device list.
 * From there the app connects to a camera once its signal or its Wi-Fi name matches what is typed
 * and switched on. The mode is flipped by row 4 of the diagnostics list or set directly through
 * SharedPreferencesUtil, and it persists across launches until switched off. Each test fakes its
 * networks through the runner before launching. The end step clears both the runner and the static
 * toggle so the next test starts clean.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.lorvivan.hicam.activitys.DeviceScanfActivity;
import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The factory auto-test mode, switched in diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class AutoTestModeTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
        // This static flag outlives the runner, so it is reset by hand.
        Confecting.isAutoTestToggle = false;
    }

    /** The scan screen of the next start, the location prompt answered. */
    private void startInTestMode() {
        run.launch();
        run.settle(1500);
        // In test mode the launch must land on the scan screen, and everything after this depends
        // on it.
        assertTrue(run.current() instanceof DeviceScanfActivity);
        // rightBtn answers the location prompt that the scan screen raises.
        run.click("rightBtn");
    }

    @Test
    public void nextStartScansAndConnectsByRssiUntilSwitchedOff() throws Exception {
        // Sets up three networks, two of them carrying the same camera-style name, plus a home
        // network.
        run.camera().wifi("HiDvr_1234", "HiDvr_1234", "HomeNet"); // the camera's signal shows as 80
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        run.settle(1500);
        run.start(new Intent(run.app, DebugPreferActivity.class));
        // Row 4 of the diagnostics list toggles test mode, here turning it on.
        run.item("recycler_view", 4);
        assertTrue(SharedPreferencesUtil.isTestModel(run.app));
        startInTestMode();
        // With threshold 81 and a signal of 80, the camera counts as too weak once the RSSI switch
        // is on.
        run.type("edTextRssi", "81").click("btnSetRssi").click("switchRssi").settle(1000);
        assertTrue(run.current() instanceof DeviceScanfActivity); // too weak
        // Two switch clicks turn the match off and back on, so the lowered threshold of 80 takes
        // effect. 80 reaches the signal and the preview opens.
        run.type("edTextRssi", "80").click("btnSetRssi").click("switchRssi").click("switchRssi").settle(1000);
        assertTrue(run.current() instanceof PreviewMainActivity);
        // switched off in the diagnostics that the preview offers in this mode
        run.click("goDebugModel").item("recycler_view", 4).back();
        assertFalse(SharedPreferencesUtil.isTestModel(run.app));
        run.launch();
        run.settle(1500);
        // With the mode off, a fresh launch goes to the device list rather than the scan screen.
        assertTrue(run.current() instanceof DeviceManageActivity);
    }

    @Test
    public void clearedThresholdFieldKeepsTheThreshold() {
        run.wifi("HiDvr_1234", "HiDvr_1234");
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        SharedPreferencesUtil.setTestModel(run.app, true);
        startInTestMode();
        int threshold = SharedPreferencesUtil.getRssiValue(run.app);
        // An empty field with Set pressed leaves the stored RSSI threshold unchanged and stays on
        // the scan screen.
        run.type("edTextRssi", "").click("btnSetRssi");
        assertTrue(run.current() instanceof DeviceScanfActivity);
        assertEquals(threshold, SharedPreferencesUtil.getRssiValue(run.app));
    }

    @Test
    public void rtcTestOfAnMstarCameraPasses() throws Exception {
        run.phoneIp = "192.168.1.2";
        run.camera().wifi("HimDvr_1234", "HimDvr_1234");
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        SharedPreferencesUtil.setTestModel(run.app, true);
        startInTestMode();
        run.type("edTextWifiName", "HimDvr_1234").click("btnSetWifiName").click("switchWifiName");
        // the preview asks the camera's clock chip once it has set the camera's time (its button shows only for
        // "him." packages)
        assertTrue(run.await(() -> run.toasts.contains("pass")));
        // The testrtc label carries the Chinese pass text, compared verbatim.
        assertEquals("RTC 测试通过", ((TextView) run.view("testrtc")).getText().toString());
    }

    @Test
    public void connectsByWifiName() throws Exception {
        // HiDvr_5678 is the target, while HiDvr_1234 is a second camera that is also visible.
        run.camera().wifi("HiDvr_5678", "HiDvr_1234", "HiDvr_5678");
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        SharedPreferencesUtil.setTestModel(run.app, true);
        startInTestMode();
        // Matching by name picks HiDvr_5678 even though another camera is in range.
        run.type("edTextWifiName", "HiDvr_5678").click("btnSetWifiName").click("switchWifiName");
        run.click("btnHideOrShow").settle(1000); // the panel folded, the list shows the weaker camera too
        assertTrue(run.current() instanceof PreviewMainActivity);
    }
}
