/*
 * Walks through adding a camera on Robolectric. The tests open the add screen through its prompts,
 * pick a camera in the scan grid, type a password and connect. They check which cameras the grid
 * lists, that a short password is refused, that a wrong one shows failure tips, which passwords
 * get saved, and that reopening the screen leaves one network callback registered.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceScanfActivity;
import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a camera. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
    }

    @Test
    public void scanListsNewCamerasRefusesShortPasswordConnectsAndSaves() throws Exception {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        // HiDvr_5678 already has a saved password, so the grid of new cameras leaves it out. Only
        // one HiDvr_1234 entry and no HomeNet entry may appear.
        LocalDevicePwdManager.getInstance().addPwd("HiDvr_5678", "12345678", run.app);
        run.camera();
        run.wifi("HiDvr_1234", "HiDvr_1234", "HiDvr_5678", "HomeNet");
        run.launch();
        // settle lets the scan finish; btn_test twice and then rightBtn move through the add
        // screen's prompts to the grid.
        run.settle(1500).click("addDevSmall").click("btn_test").click("btn_test").click("rightBtn");
        GridView list = (GridView) run.view("gvDeviceList");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("HiDvr_1234", ((ScanResult) list.getAdapter().getItem(0)).SSID);

        // Four characters is below the required eight, so the app toasts pwd_less_than_8 and stays
        // on DeviceScanfActivity.
        run.type("etPasswd", "1234").click("btnConnect");
        assertEquals(run.app.getString(R.string.pwd_less_than_8), run.toasts.get(run.toasts.size() - 1));
        assertTrue(run.current() instanceof DeviceScanfActivity);

        run.type("etPasswd", "abcdefgh").click("btnConnect");
        // Connecting takes time, so the test waits until the preview opens, then checks that the
        // password was saved.
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        assertEquals("abcdefgh", LocalDevicePwdManager.getInstance().getPwd(run.app, "HiDvr_1234"));
        // the handshake read the camera's attributes: its firmware is a GPS one
        assertTrue(SharedPreferencesUtil.isGpsModel(run.app));
    }

    @Test
    public void wrongPasswordShowsGuidanceThenTheSecondCameraJoins() throws Exception {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.camera();
        // Here each camera name carries its password after ':', so "abcdefgh" must fail for
        // HiDvr_1234 and "87654321" must succeed for HiDvr_5678.
        run.wifi("HiDvr_1234", "HiDvr_1234:12345678", "HiDvr_5678:87654321");
        run.launch();
        run.settle(1500).click("addDevBig").click("btn_test").click("btn_test").click("rightBtn");
        // The @0 and @1 suffixes pick the field and button of the first and second grid entries.
        run.type("etPasswd@0", "abcdefgh").click("btnConnect@0");
        String tips = ((TextView) run.view("content")).getText().toString();
        assertTrue(tips, tips.contains(run.app.getString(R.string.connect_failed)));

        // leftBtn dismisses the failure tips before the second camera is tried.
        run.click("leftBtn").type("etPasswd@1", "87654321").click("btnConnect@1");
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        assertEquals("HiDvr_5678", ((TextView) run.view("title_content")).getText().toString());
        assertEquals("87654321", LocalDevicePwdManager.getInstance().getPwd(run.app, "HiDvr_5678"));
        // The failed attempt must not leave a password saved for HiDvr_1234.
        assertNull(LocalDevicePwdManager.getInstance().getPwd(run.app, "HiDvr_1234"));
    }

    @Test
    public void reopeningAddCameraHoldsOneWifiRequest() throws Exception {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.wifi("HiDvr_1234", "HiDvr_1234");
        run.launch();
        run.settle(1500).click("addDevBig").click("btn_test").click("btn_test").click("rightBtn");
        for (int i = 0; i < 2; i++) {
            // Goes back and opens the add screen again twice, so three add screens have been
            // opened in all.
            run.back().settle(500).click("addDevBig").click("btn_test").click("btn_test").settle(500);
            assertTrue(run.current() instanceof DeviceScanfActivity);
        }
        // each screen asks for the Wi-Fi network to bind to; the earlier asks are given back
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the registered callbacks whose class name starts with WifiAutoConnectManager's,
        // which covers its inner classes. Exactly one means each earlier screen gave its request
        // back.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().stream()
                .filter(cb -> cb.getClass().getName().startsWith(WifiAutoConnectManager.class.getName())).count());
    }
}
