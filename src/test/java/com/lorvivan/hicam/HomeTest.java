/*
 * Tests the home screen with one saved camera. @Before stores consent and the camera's password,
 * grants the permissions and sets up the Wi-Fi networks, so every test opens home showing that
 * camera. The tests cover deleting the camera, slides fetched from the server, connecting through
 * to the preview, and the guidance shown for Wi-Fi off, a wrong password or an upgrade in
 * progress. They also cover quitting by pressing back twice. Only the tests that call run.camera()
 * have a camera answering the handshake.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home with the saved camera, connect to it, quit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void savedCamera() {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        // This password matches the key given to the camera's network below. The stale-password
        // test overwrites it.
        LocalDevicePwdManager.getInstance().addPwd("HiDvr_1234", "12345678", run.app);
        shadowOf(run.app).grantPermissions(DeviceManageActivity.needPermissions33);
        // Sets up two networks, the camera's with key 12345678 and a home network.
        run.wifi("HiDvr_1234", "HiDvr_1234:12345678", "HomeNet");
    }

    @After
    public void end() {
        run.end();
        // Clears the property set by the slides test so that later tests see the default slides.
        System.clearProperty("server.slides.K5");
    }

    private void home() {
        run.launch();
        run.settle(1500);
        assertTrue(run.current() instanceof DeviceManageActivity);
    }

    @Test
    public void homeShowsSavedCameraAndDeletesIt() {
        home();
        assertEquals("HiDvr_1234", ((TextView) run.view("tvWifiName")).getText().toString());
        assertEquals(run.app.getString(R.string.un_connect), ((TextView) run.view("connectState")).getText().toString());
        // With no product saved, the banner shows 2 slides.
        assertEquals(2, ((Banner) run.view("banner")).getRealCount());
        run.click("device_more").click("ibdelete");
        assertTrue(LocalDevicePwdManager.getInstance().getLocalDevice(run.app).isEmpty());
        assertEquals(View.VISIBLE, run.view("layout_dev_empty").getVisibility());
    }

    @Test
    public void slidesOfTheCamerasProductComeFromTheServer() throws Exception {
        // The server reads this property for product K5. Its three titles should become three
        // banner items.
        System.setProperty("server.slides.K5", "Night vision,Parking guard,Voice control");
        SharedPreferencesUtil.setLocalDevProduct(run.app, "K5"); // as the preview kept it from the camera
        run.camera();
        home();
        // The slides arrive asynchronously, so the test waits for the count instead of reading it
        // once.
        assertTrue(run.await(() -> ((Banner) run.view("banner")).getRealCount() == 3));
        assertTrue(SharedPreferencesUtil.getSlidesCache(run.app).contains("/watch/slides/K5/1.jpg"));
    }

    @Test
    public void connectGuessesCameraHandshakesAndOpensPreview() throws Exception {
        run.camera();
        home();
        run.click("btnConnect");
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        // The phone is at .2 and the app guesses the camera at .1 of the same segment.
        assertEquals("192.168.0.2", GlobalData.CAMERA_DEVICE.clientIP);
        assertEquals("192.168.0.1", GlobalData.CAMERA_DEVICE.ip);
        assertEquals("HiDvr", GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());
        // the handshake read the camera's attributes: its firmware is a GPS one
        assertTrue(SharedPreferencesUtil.isGpsModel(run.app));
    }

    @Test
    public void connectWithWifiOffShowsGuidance() {
        ((WifiManager) run.app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        home();
        run.click("btnConnect").settle(16000);
        assertTrue(run.current() instanceof DeviceManageActivity);
        String tips = ((TextView) run.view("content")).getText().toString();
        assertTrue(tips, tips.contains(run.app.getString(R.string.connect_timeout)));
    }

    @Test
    public void connectWithAStalePasswordShowsGuidanceToWifiSettings() {
        // Overwrites the saved password with one that does not match the network's key.
        LocalDevicePwdManager.getInstance().addPwd("HiDvr_1234", "87654321", run.app);
        home();
        run.click("btnConnect");
        String tips = ((TextView) run.view("content")).getText().toString();
        assertTrue(tips, tips.contains(run.app.getString(R.string.connect_failed)));
        run.click("rightBtn");
        // The dialog's right button sends the user to the system Wi-Fi settings, which is the last
        // intent sent outside the app.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, run.external.get(run.external.size() - 1).getAction());
    }

    @Test
    public void connectRefusedWhileFirmwareUpgrades() {
        // The start time is in seconds and cast to int. Set 30 s ago, it counts as an upgrade
        // under way, so the connect is refused with a toast.
        SharedPreferencesUtil.setDevUpgradeStartTime(run.app, (int) (System.currentTimeMillis() / 1000) - 30);
        home();
        run.click("btnConnect").settle(1000);
        assertEquals(run.app.getString(R.string.dev_upgrade_tips_content), run.toasts.get(run.toasts.size() - 1));
        assertTrue(run.current() instanceof DeviceManageActivity);
    }

    @Test
    public void backTwiceQuitsDisconnectsAndStopsService() throws Exception {
        run.camera();
        home();
        run.click("btnConnect");
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        run.click("title_back");
        assertTrue(run.current() instanceof DeviceManageActivity);
        // The first back press only warns with a toast, and the second one quits.
        run.back();
        assertEquals(run.app.getString(R.string.press_again_quit), run.toasts.get(run.toasts.size() - 1));
        run.back();
        assertNull(run.current());
        // Quitting also stops the message service and takes the phone off the camera's Wi-Fi.
        assertNull(run.service(MessageService.class));
        WifiManager wm = (WifiManager) run.app.getSystemService(Context.WIFI_SERVICE);
        assertNotEquals("\"HiDvr_1234\"", wm.getConnectionInfo().getSSID());
    }
}
