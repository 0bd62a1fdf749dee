/*
 * Opens the speech activation screen against a camera reached through CameraSettingsTest.connect
 * and checks what it shows. Each test starts the activity, runs the looper for a fixed time with
 * settle, and then reads views by their id names. Camera state lives in GlobalData.CAMERA_DEVICE,
 * so the second test turns the camera's SPEECH parameter to 0 before the screen opens.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.SpeechActivateActivity;
import com.selnelor.cameralib.utils.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speech engine's activation. Its activation is a licence from the engine's server, named by the
 * camera; the stand-in for that server refuses every device, so the flow ends at the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechActivationTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own runner, which
     * end() closes.
     */
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void start() throws Exception {
        CameraSettingsTest.connect(run);
    }

    @After
    public void end() {
        run.end();
    }

    @Test
    public void refusedActivationIsShownAndNothingIsWritten() {
        run.start(new Intent(run.app, SpeechActivateActivity.class));
        // Gives the activation request time to be refused before the state view is read.
        run.settle(1500);
        String refusal = "{\"error\":\"no activation for this device\"}";
        assertEquals(refusal, ((TextView) run.view("tvActivateState")).getText().toString());
        String tips = ((TextView) run.view("tips")).getText().toString();
        assertTrue(tips.contains("http://speech-activation.example/"));
        assertFalse(tips.contains("设置ID"));
        assertTrue(run.view("btnActivate").isEnabled());
        // SPEECH still reads 1 on the camera, so the refusal changed nothing there.
        assertEquals("1", CameraSettingsTest.ask("getcommparam.cgi?&-type=SPEECH", "value"));
    }

    @Test
    public void cameraWithoutSpeechEngineSaysSo() {
        // 0 is the success code of setParameter, and the screen is opened only after the change.
        assertEquals(0, GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter("127.0.0.1", "NORM_REC", "SPEECH", "0"));
        run.start(new Intent(run.app, SpeechActivateActivity.class));
        run.settle(500);
        String notSupported = run.app.getString(R.string.not_supper_speech);
        assertEquals(notSupported, ((TextView) run.view("tvActivateState")).getText().toString());
        assertTrue(run.view("btnActivate").isEnabled());
    }
}
