/*
 * Tests the camera settings list against a camera that answers HTTP CGI requests on the local
 * address, reading each change back with ask. connect builds the state these screens expect. That
 * state is the phone on the camera's Wi-Fi, with GlobalData.CAMERA_DEVICE holding addresses,
 * protocol, attributes, card info and capabilities. It also covers the password and the camera's
 * identity saved in preferences. Tests act through list rows, indexed by the constants with spacer
 * rows counted, or open the Wi-Fi dialog directly. They then check the camera's reply and what the
 * app stored.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.setting.AboutCameraActivity;
import com.lorvivan.hicam.activitys.setting.PreferActivity;
import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.ui.dialog.ModifyWifiActivity;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.net.HttpProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera settings (PreferActivity, moved from the other version) against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    // rows of the list: a space, the camera's settings, a space, then the action rows
    private static final int AUDIO = 3, SPLIT_TIME = 5, FORMAT = 13, WIFI = 14, RESTORE = 15, ABOUT = 16;
    /**
     * A fresh runner for each test instance.
     */
    private final AppRunner run = new AppRunner(System.out);

    @Before
    public void start() throws Exception {
        connect(run);
    }

    @After
    public void end() {
        run.end();
    }

    /** As after the preview's first sync: the phone on the camera's Wi-Fi, the camera's info read and saved. */
    static void connect(AppRunner run) throws Exception {
        // The phone joins the camera's Wi-Fi while HomeNet is also in range.
        run.wifi("HiDvr_1234", "HiDvr_1234", "HomeNet").joinCamera().camera();
        CameraDevice camera = GlobalData.CAMERA_DEVICE;
        camera.ip = "192.168.0.1";
        camera.clientIP = "192.168.0.2";
        // The quoted form matches WifiInfo, while prefer.wifiSSID keeps the bare name used for
        // passwords and preferences.
        camera.SSID = "\"HiDvr_1234\""; // as the preview takes it from the phone's WifiInfo
        camera.prefer.wifiSSID = "HiDvr_1234";
        camera.prefer.dvName = camera.prefer.wifiSSID;
        // The protocol is set up from the bare SSID and IP before any request below is sent.
        camera.initProtocol(camera.prefer.wifiSSID, camera.ip);
        // Each read returns 0 on success. The attributes land in deviceAttr, whose package name
        // and versions are saved further down.
        assertEquals(0, camera.getDeviceAttr(camera.deviceAttr));
        assertEquals(0, camera.getSdCardInfo());
        camera.getDeviceProtocol().getCapabilityAll(camera.ip);
        // The password stored for the SSID makes this camera a known local device.
        LocalDevicePwdManager.getInstance().addPwd(camera.prefer.wifiSSID, "12345678", run.app);
        SharedPreferencesUtil.setLocalDevSSID(run.app, camera.prefer.wifiSSID);
        SharedPreferencesUtil.setLocalDevPackageName(run.app, camera.deviceAttr.getVersionPackageName());
        SharedPreferencesUtil.setLocalDevVersion(run.app, camera.deviceAttr.getVersionName());
        SharedPreferencesUtil.setLocalDevVersionCode(run.app, camera.deviceAttr.getVersionCode());
    }

    /** A request to the camera, answered key="value"; */
    static String ask(String cgi, String key) {
        // Appends cgi to the camera's CGI root and returns the value given for key.
        return HttpProxy.doForStringByKey("http://127.0.0.1/cgi-bin/hisnet/" + cgi, key);
    }

    private void openSettings() {
        run.start(new Intent(run.app, PreferActivity.class));
        run.settle(1500);
    }

    private Preference row(int position) {
        // Adapter items are the Preferences themselves, spacer rows included, which is why the row
        // constants count them.
        return (Preference) ((ListView) run.view("list")).getAdapter().getItem(position);
    }

    /** Picks the n-th option of a list row. */
    private void choose(int position, int option) {
        // Opens the row's choice dialog and taps the option at that index.
        run.item("list", position).item("select_dialog_listview", option);
    }

    @Test
    public void settingsActionsAndAboutReachTheCamera() {
        openSettings();
        // Option 0 of the audio row reads as Off when the screen is reopened.
        choose(AUDIO, 0);
        // Option 1 of the clip length row is stored as the value 3MIN.
        choose(SPLIT_TIME, 1);
        run.click("backLayout");
        // Reopened so the rows are built afresh instead of showing the dialogs' last picks.
        openSettings();
        assertEquals("Off", ((ListPreference) row(AUDIO)).getEntry());
        assertEquals("3MIN", ((ListPreference) row(SPLIT_TIME)).getValue());

        run.item("list", FORMAT).click("btnDialogApply").settle(500);
        // After the format, the camera reports no files in its normal folder.
        assertEquals("0", ask("getdirfilecount.cgi?&-dir=norm", "count"));

        run.item("list", RESTORE).click("btnDialogApply").settle(500);
        // Restoring factory settings puts audio back to 1, overriding the Off chosen above.
        assertEquals("1", ask("getcommparam.cgi?&-type=AUDIO", "value"));
        // connecting is held off while the camera restarts
        assertTrue(System.currentTimeMillis() / 1000 - SharedPreferencesUtil.getRestoreStartTime(run.app) < 10);

        run.item("list", WIFI);
        assertTrue(run.current() instanceof ModifyWifiActivity);
        // etSSID holds only the part after HiDvr_, since the camera then reports HiDvr_Car, and
        // etChannel holds the password.
        run.type("etSSID", "Car").type("etChannel", "newpass123").click("btnDialogApply").settle(1500);
        assertEquals("HiDvr_Car", ask("getwifi.cgi?", "wifissid"));
        // The new password is stored under the new name.
        assertEquals("newpass123", LocalDevicePwdManager.getInstance().getPwd(run.app, "HiDvr_Car"));
        // the home lists the renamed camera alone
        assertEquals(1, LocalDevicePwdManager.getInstance().getLocalDevice(run.app).size());

        run.item("list", ABOUT);
        assertTrue(run.current() instanceof AboutCameraActivity);
        // The about screen shows the firmware version read from the camera's attributes.
        assertEquals("1.0.0.5.20230516", ((TextView) run.view("textFirmwareVersion")).getText().toString());
    }

    @Test
    public void preferActivityShowsTheCameraItems() {
        openSettings();
        ListAdapter rows = ((ListView) run.view("list")).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            CharSequence title = ((Preference) rows.getItem(i)).getTitle();
            // Spacer rows have no title and are skipped, so the list below holds the fifteen
            // titled rows.
            if (title != null) {
                titles.add(title.toString());
            }
        }
        assertEquals("[Video resolution, Video codec, Audio recording, Speaker volume, Clip length,"
                + " G-sensor sensitivity, Screen sleep, Light frequency, Time-lapse recording, Low voltage protection,"
                + " Camera log, Format SD card, Wi-Fi name and password, Restore factory settings, About the camera]", titles.toString());
        // Row 1, video resolution, shows the camera's current 1080P30.
        assertEquals("1080P30", ((ListPreference) row(1)).getEntry());
    }

    @Test
    public void shortWifiPasswordIsRefused() {
        run.start(new Intent(run.app, ModifyWifiActivity.class).putExtra("type", "modify_dv_name"));
        // Five characters is below the 8-character minimum, so the dialog refuses with a toast.
        run.type("etChannel", "short").click("btnDialogApply");
        assertEquals(run.app.getString(R.string.pwd_less_than_8), run.toasts.get(run.toasts.size() - 1));
        assertTrue(run.current() instanceof ModifyWifiActivity);
        // The camera's Wi-Fi name is left as it was before the dialog.
        assertEquals("HiDvr_StandIn", ask("getwifi.cgi?", "wifissid"));
    }

    @Test
    public void wifiNameWithASpaceReachesTheCameraAsTyped() {
        run.start(new Intent(run.app, ModifyWifiActivity.class).putExtra("type", "modify_dv_name"));
        run.type("etSSID", "My Car").click("btnDialogApply").settle(1500);
        // The space is kept, and the camera reports the name exactly as typed after the prefix.
        assertEquals("HiDvr_My Car", ask("getwifi.cgi?", "wifissid"));
    }

    @Test
    public void h265IsSentOnlyAfterConfirming() {
        openSettings();
        // Row 2 is the codec. Picking option 1 only raises a confirmation, so the camera still
        // reports H264.
        choose(2, 1);
        assertEquals("H264", ask("getcommparam.cgi?&-type=ENC_PAYLOAD_TYPE", "value"));
        // Confirming sends H265 to the camera.
        run.click("rightBtn").settle(500);
        assertEquals("H265", ask("getcamparam.cgi?&-type=ENC_PAYLOAD_TYPE", "value"));
    }
}
