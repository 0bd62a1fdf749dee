/*
 * Tests the camera firmware update from start to finish. The auto-download manager asks the update
 * server, downloads a firmware newer than the camera's and saves an '&'-separated offer in
 * preferences. The preview prompts with that offer, and accepting opens an upgrade screen that
 * uploads the file to the camera. Every test starts connected through CameraSettingsTest.connect
 * and releases the manager singleton afterwards so its state cannot reach the next test. Several
 * tests edit the offer string to cover a missing description, a declined version, a different
 * package and a different upload screen.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.lorvivan.hicam.activitys.UpgradeFirmwareActivityBackUp;
import com.lorvivan.hicam.activitys.UpgradeFirmwareEeasytechActivity;
import com.lorvivan.hicam.manager.AutoDownloadDevManager;
import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The firmware update. The update server is outside; the stand-in behind the proxy setting holds a
 * firmware newer than the camera's.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * The version the server offers. The downloaded file name is built from it, and after a
     * decline the saved record holds 1006 for it.
     */
    private static final String NEW_VERSION = "1.0.0.6.20230601";
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void start() throws Exception {
        CameraSettingsTest.connect(run);
    }

    @After
    public void end() {
        run.end();
        // The manager is a process-wide singleton, so it must be released along with the runner.
        AutoDownloadDevManager.getInstance().release();
    }

    /** As the home screen does on its return with a saved camera: ask the server, download what is newer. */
    private void checkServer() {
        // autoDownload runs off the main thread. The loop polls up to 40 times at 100 ms, so 4 s
        // of app time, until the offer preference is non-empty. It returns either way, and the
        // caller's assertions catch a failure.
        AutoDownloadDevManager.getInstance().autoDownload(run.app);
        for (int i = 0; i < 40 && SharedPreferencesUtil.getAutoDownloadDevInfo(run.app).isEmpty(); i++) {
            run.settle(100);
        }
    }

    private void openPreview() {
        run.start(new Intent(run.app, PreviewMainActivity.class));
        // 3000 ms lets the preview reach the camera and show its update dialog.
        run.settle(3000);
    }

    @Test
    public void newerFirmwareIsDownloadedPromptedAndUploaded() {
        checkServer();
        // The file name is the download directory, then the package prefix, the offered version
        // and ".sw".
        assertTrue(new File(UpgradeDevice.getDownloadDevPath(run.app) + "HiDvr_GPS_1CH_" + NEW_VERSION + ".sw").exists());
        openPreview();
        assertEquals(run.app.getString(R.string.dev_upgrade_title), text("tvDialogTitle"));
        run.click("rightBtn").settle(3000);
        assertTrue(run.current() instanceof UpgradeFirmwareActivityBackUp);
        assertEquals(run.app.getString(R.string.dev_upgrade_tips_content), text("content"));
        // After the upload the camera itself reports the new version as its softversion.
        assertEquals(NEW_VERSION, CameraSettingsTest.ask("getdeviceattr.cgi?", "softversion"));
    }

    @Test
    public void firmwareWithoutDescriptionIsOfferedAndItsScreenOpens() {
        checkServer();
        String info = SharedPreferencesUtil.getAutoDownloadDevInfo(run.app);
        // Keeps the text up to and including the last '&'. For example, "a&b&c&d&desc" becomes
        // "a&b&c&d&", which drops the last field, the description.
        SharedPreferencesUtil.setAutoDownloadDevInfo(run.app, info.substring(0, info.lastIndexOf('&') + 1));
        openPreview();
        run.click("rightBtn").settle(3000);
        assertTrue(run.current() instanceof UpgradeFirmwareActivityBackUp);
    }

    @Test
    public void declinedVersionIsNotPromptedAgain() {
        checkServer();
        openPreview();
        run.click("leftBtn");
        // leftBtn declines. The record pairs the version with true, and the second preview open
        // checks it by showing no dialog.
        assertEquals("1006&true", SharedPreferencesUtil.getDevUpgradeDialogInfo(run.app));
        run.back();
        openPreview();
        assertNull(run.topDialog());
    }

    @Test
    public void serverWithNothingNewerClearsTheOffer() {
        // An offer for a package other than this camera's, with that same package saved as the
        // local one. The check finds nothing newer and empties the offer.
        SharedPreferencesUtil.setAutoDownloadDevInfo(run.app, "Other_1CH&1006&HiDvr_1234&x&y");
        SharedPreferencesUtil.setLocalDevPackageName(run.app, "Other_1CH");
        AutoDownloadDevManager.getInstance().autoDownload(run.app);
        run.settle(1500);
        assertEquals("", SharedPreferencesUtil.getAutoDownloadDevInfo(run.app));
    }

    @Test
    public void checkOnTheCameraWifiLeavesItThenDownloadsAndUploadsBackOnIt() throws Exception {
        WifiManager wm = (WifiManager) run.app.getSystemService(Context.WIFI_SERVICE);
        // Granting the permissions up front lets the Wi-Fi switch go ahead without a permission
        // request.
        shadowOf(run.app).grantPermissions(DeviceManageActivity.needPermissions33); // granted on the first connect
        run.start(new Intent(run.app, UpgradeFirmwareActivityBackUp.class));
        // The check first offers to leave the camera's Wi-Fi through close_wifi. getSSID returns
        // the name wrapped in double quotes, so the comparison includes them.
        run.click("layoutCheckDevUpgrade").click("close_wifi");
        assertNotEquals("\"HiDvr_1234\"", wm.getConnectionInfo().getSSID());
        run.click("layoutCheckDevUpgrade");
        assertTrue(run.await(() -> run.topDialog() != null));
        assertEquals(run.app.getString(R.string.dev_upgrade_title), text("tvDialogTitle"));
        run.click("rightBtn");
        // Waits until the camera has received firmware bytes, which happens only after the
        // download has finished.
        assertTrue(run.await(() -> run.camera.firmware != null));
        File downloaded = new File(UpgradeDevice.getDownloadDevPath(run.app) + "HiDvr_GPS_1CH_" + NEW_VERSION + ".sw");
        assertArrayEquals(java.nio.file.Files.readAllBytes(downloaded.toPath()), run.camera.firmware);
        // After the upload the phone is back on the camera's Wi-Fi.
        assertEquals("\"HiDvr_1234\"", wm.getConnectionInfo().getSSID());
    }

    @Test
    public void eeasytechFirmwareOfferedInThePreviewIsPostedWhole() throws Exception {
        // the phone on an Eeasytech camera's Wi-Fi, and the firmware for its package downloaded
        CameraDevice camera = GlobalData.CAMERA_DEVICE;
        // The address pair and this SSID are passed to initProtocol. getDeviceAttr must return 0
        // before deviceAttr is used to build the offer below.
        camera.ip = "192.168.169.1";
        camera.clientIP = "192.168.169.2";
        camera.initProtocol("CARDV_1234", camera.ip);
        assertEquals(0, camera.getDeviceAttr(camera.deviceAttr));
        byte[] data = new byte[4096];
        // A fixed seed gives the same 4096 bytes on every run, so the bytes read back can be
        // compared exactly.
        new Random(1).nextBytes(data);
        File firmware = new File(UpgradeDevice.getDownloadDevPath(run.app) + "CarDV_V1.1.0.bin");
        firmware.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(data);
        }
        // The offer fields are the camera's package name, 110, 1.1.0, a URL whose last segment
        // matches the file written above, and a description.
        SharedPreferencesUtil.setAutoDownloadDevInfo(run.app, camera.deviceAttr.getVersionPackageName()
                + "&110&1.1.0&http://x/CarDV_V1.1.0.bin&new");
        openPreview();
        run.click("rightBtn").settle(3000);
        assertTrue(run.current() instanceof UpgradeFirmwareEeasytechActivity);
        assertTrue(text("msg").contains("upload OK"));
        // Reads the uploaded firmware back from the camera at this fixed path and compares it with
        // the whole file.
        try (InputStream in = new URL("http://192.168.169.1/sd/otafirmware.bin").openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        assertEquals(run.app.getString(R.string.dev_upgrade_tips_content), text("content"));
        // A start time above 0 marks an upgrade in progress. HomeTest shows that such a time makes
        // the app refuse to connect.
        assertTrue(SharedPreferencesUtil.getDevUpgradeStartTime(run.app) > 0);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private String text(String id) {
        return ((TextView) run.view(id)).getText().toString();
    }
}
