/*
 * Tests the live preview of a connected camera and holds helpers that other test classes share.
 * connect sets up the state a finished connect flow leaves behind, while connectFromStart walks
 * the whole first-run flow up to the preview. openPreview starts the preview and waits, and stream
 * and field read private fields by reflection. The tests cover what the preview syncs on opening,
 * SD card removal and reinsertion, an emergency recording kept through an album tap, an EMMC that
 * needs formatting, the full-screen and decoder switch, and LiveActivity's controls.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.lorvivan.hicam.media.IjkVideoView;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;

import standin.camera.CameraStandIn;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live preview of a connected camera (PreviewMainActivity, or LiveActivity by the preview model). */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private static final String SSID = "HiDvr_1234";
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
    }

    /** As the connect flow leaves it: phone on the camera's Wi-Fi, camera at .1, the message service up. */
    static void connect(AppRunner run) throws Exception {
        run.camera();
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        SharedPreferencesUtil.setGpsModel(run.app, true); // the handshake finds a GPS firmware
        // Sets up the camera's network and a home network, then puts the phone on the camera's
        // network.
        run.wifi(SSID, SSID, "Home").joinCamera();
        GlobalData.CAMERA_DEVICE.ip = "192.168.0.1";
        GlobalData.CAMERA_DEVICE.clientIP = "192.168.0.2";
        GlobalData.CAMERA_DEVICE.SSID = SSID;
        // Runs after ip is set, because the protocol is built for that address.
        GlobalData.CAMERA_DEVICE.initProtocol(SSID, GlobalData.CAMERA_DEVICE.ip);
        // The service starts last. The 100 ms settle gives it time to come up.
        run.app.startService(new Intent(run.app, MessageService.class));
        run.settle(100);
    }

    /**
     * From the app's start to the preview, as a new user: consent, the guide, the scan and the camera's password,
     * the phone at .2 of the camera family's segment, so the app guesses the camera at .1 and speaks its protocol.
     */
    static void connectFromStart(AppRunner run, CameraStandIn camera, String ssid, String segment) throws Exception {
        // The camera is assigned to the runner before it starts, so later run.camera calls reach
        // this one.
        run.camera = camera;
        camera.start();
        run.phoneIp = segment + ".2";
        run.wifi(ssid, ssid).launch();
        // Accepts consent, adds a device, passes two btn_test steps and confirms the dialog.
        run.click("tv_ok").click("addDevBig").click("btn_test").click("btn_test").click("rightBtn");
        run.type("etPasswd", "12345678").click("btnConnect");
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        // Gives the preview 5000 ms to finish syncing with the camera.
        run.settle(5000);
    }

    static void openPreview(AppRunner run) {
        run.start(new Intent(run.app, PreviewMainActivity.class));
        run.settle(5000);
    }

    static String text(AppRunner run, String id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    /** The data source of the ijk player (a stand-in that keeps it). */
    static String stream(AppRunner run) throws Exception {
        // Two reflection steps: first the view's player, then that player's dataSource.
        Object player = field(IjkVideoView.class, run.view("video_view"), "mMediaPlayer");
        return (String) field(IjkMediaPlayer.class, player, "dataSource");
    }

    static Object field(Class<?> cls, Object o, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        // setAccessible is needed because the fields are private. A missing field throws
        // NoSuchFieldException.
        f.setAccessible(true);
        return f.get(o);
    }

    private boolean cameraRecording() {
        Common.WorkState ws = new Common.WorkState();
        GlobalData.CAMERA_DEVICE.getWorkState(ws);
        // The state counts as recording only when running is exactly "true". Any other value, null
        // included, gives false.
        return "true".equals(ws.running);
    }

    @Test
    public void previewSyncsWithTheCameraStartsRecordingAndPlaysItsStream() throws Exception {
        connect(run);
        SharedPreferencesUtil.setGpsModel(run.app, false); // the user turned GPS mode off: no map
        // Recording is stopped first, so the recording seen after opening can only have been
        // started by the preview.
        GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
        openPreview(run);
        // With GPS mode off the layout has no map view at all, not merely a hidden one.
        assertNull(run.current().findViewById(R.id.mapView));
        assertEquals("1.0.0.5.20230516", SharedPreferencesUtil.getLocalDevVersion(run.app));
        assertTrue(cameraRecording());
        assertEquals(View.VISIBLE, run.view("tvRec").getVisibility());
        // The storage text ends with a space, where other layouts append a storage label.
        assertEquals("0.0G/30.4G ", text(run, "tvStorageAvailable"));
        assertEquals(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsp(), stream(run));
    }

    @Test
    public void cardTakenOutShowsThePromptAndNoCardPutBackClearsIt() throws Exception {
        connect(run);
        openPreview(run);
        run.camera.card("out");
        // 5000 ms gives the preview time to notice that the card is gone.
        run.settle(5000);
        assertEquals(run.app.getString(R.string.sd_prompt_out), text(run, "tvPrompt"));
        assertEquals(run.app.getString(R.string.error_no_sd), text(run, "tvStorageAvailable"));
        assertNotEquals(View.VISIBLE, run.view("tvRec").getVisibility());
        assertFalse(run.view("ivCommand").isEnabled());
        run.camera.card("in");
        assertTrue(run.await(() -> run.view("tvRec").getVisibility() == View.VISIBLE));
        assertEquals("", text(run, "tvPrompt"));
        assertTrue(run.view("ivCommand").isEnabled());
    }

    @Test
    public void albumTappedDuringAnEmergencyRecordingLeavesItRunning() throws Exception {
        connect(run);
        openPreview(run);
        CameraSettingsTest.ask("workmodecmd.cgi?cmd=emrbegin", "SvrFuncResult"); // a G-sensor event
        // Opening the album during the emergency recording must leave the preview on top and the
        // camera recording.
        run.click("ivBrowseFile").settle(2000);
        assertTrue(run.current() instanceof PreviewMainActivity);
        assertTrue(cameraRecording());
    }

    @Test
    public void emmcThatNeedsAFormatIsPromptedBesideTheCard() throws Exception {
        connectFromStart(run, new CameraStandIn(80, 1, "format"), "HimDvr_1234", "192.168.1");
        // The result of the wait is ignored. If the prompt never appears, the equality check below
        // fails instead.
        run.await(() -> !text(run, "tvPrompt").isEmpty());
        assertEquals("EMMC:" + run.app.getString(R.string.sd_prompt_need_format_emmc), text(run, "tvPrompt"));
        assertEquals(run.app.getString(R.string.no_memory_storage), text(run, "emmcTvStorageAvailable"));
        // Because an EMMC is present, the card's line gains the external-storage label after the
        // trailing space.
        assertEquals("0.0G/30.4G " + run.app.getString(R.string.external_storage), text(run, "tvStorageAvailable"));
    }

    @Test
    public void fullScreenTurnsThePhoneAndTheDecoderSwitches() throws Exception {
        connect(run);
        openPreview(run);
        run.click("imgFullScreen");
        assertEquals(View.VISIBLE, run.view("layoutFragLand").getVisibility());
        assertEquals(View.GONE, run.view("mapView").getVisibility());
        run.click("imgFullScreenLand");
        assertEquals(View.VISIBLE, run.view("layoutFragPort").getVisibility());
        // Back in portrait, the decoder choice is shown again.
        assertTrue(run.view("radioSoft").isShown());
        run.click("radioSoft");
        // Soft decoding is stored as 1 and also applied to the running video view.
        assertEquals(1, SharedPreferencesUtil.getDecodeModel(run.app));
        assertEquals(1, ((IjkVideoView) run.view("video_view")).getVideoDecode());
    }


    @Test
    public void liveActivityShowsTheCameraAndItsControls() throws Exception {
        connect(run);
        run.start(new Intent(run.app, LiveActivity.class));
        for (String id : new String[]{"video_layout", "snapshot", "record", "audio", "full_screen"}) {
            assertTrue(id, run.view(id).isShown());
        }
        // Only the main video is shown here, and the second video layout stays hidden.
        assertEquals(View.GONE, run.view("video_layout_back").getVisibility());
        run.click("snapshot");
        assertEquals(run.app.getString(R.string.saved), run.toasts.get(run.toasts.size() - 1));
        // record and audio turn over the camera's own state: it records, with audio on
        assertTrue(run.await(() -> run.view("record").isSelected()));
        run.click("record");
        // Waits for both the camera to stop and the button to turn off, since either may lag the
        // other.
        assertTrue(run.await(() -> !cameraRecording() && !run.view("record").isSelected()));
        run.click("audio");
        // The audio tap turns the camera's audio encoding off.
        assertTrue(run.await(() -> Boolean.FALSE.equals(GlobalData.CAMERA_DEVICE.getAudioEncode())));
    }
}
