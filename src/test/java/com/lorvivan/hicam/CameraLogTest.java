/*
 * Checks the send-log action on the firmware screen. With a connected camera, it fetches the
 * camera's log, moves to the diagnostics screen and hands a zip to a share chooser. When the card
 * has been formatted first, the screen stays put and shows a failure toast. Each test starts from
 * CameraSettingsTest.connect, which leaves GlobalData.CAMERA_DEVICE connected with its info saved.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lorvivan.hicam.activitys.UpgradeFirmwareActivityBackUp;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.selnelor.cameralib.utils.GlobalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's log, fetched from the camera and offered for sharing with the app's logs. */
@RunWith(RobolectricTestRunner.class)
public class CameraLogTest {
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void start() throws Exception {
        // Reuses the shared connect step, so the format call in the second test has a camera to
        // reach.
        CameraSettingsTest.connect(run);
    }

    @After
    public void end() {
        run.end();
    }

    @Test
    public void cameraLogIsFetchedAndShared() throws Exception {
        run.start(new Intent(run.app, UpgradeFirmwareActivityBackUp.class));
        // The send-log row must be shown, or the click below would test nothing.
        assertTrue(run.view("layoutSendLog").isShown());
        run.click("layoutSendLog").settle(1000);
        assertTrue(run.current() instanceof DebugPreferActivity);
        // The runner records intents sent outside the app; the last one is the share chooser.
        Intent chooser = run.external.get(run.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream extra is the zip's Uri; its path opens
        // as a local file.
        Uri zip = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip.getPath())) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                names.add(entry.getName());
            }
        }
        // The camera's log is filed under DevLog and then the camera's SSID. The entry names go in
        // the message so that a failure shows what the zip held.
        assertTrue(names.toString(), names.contains("DevLog/HiDvr_1234/camera_log.txt"));
    }

    @Test
    public void cameraWithoutLogsSaysSo() {
        run.start(new Intent(run.app, UpgradeFirmwareActivityBackUp.class));
        // a format empties the card, its log folder too
        assertEquals(0, GlobalData.CAMERA_DEVICE.formatSdCard(null));
        run.click("layoutSendLog").settle(1000);
        assertTrue(run.current() instanceof UpgradeFirmwareActivityBackUp);
        // The newest toast must be the failure text.
        assertEquals(run.app.getString(R.string.operation_failed), run.toasts.get(run.toasts.size() - 1));
    }
}
