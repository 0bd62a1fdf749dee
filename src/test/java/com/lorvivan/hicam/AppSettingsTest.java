/*
 * Drives the phone's own settings screen from the home screen through an AppRunner, with the
 * agreement pre-accepted so that launch reaches the home. One test picks options in the settings
 * list and checks that they land in SharedPreferencesUtil. It then checks that two rows open the
 * about and offline map screens, and that a reopened screen shows the saved decoder. The other
 * test checks that the offline map row follows the stored map choice.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.lorvivan.hicam.activitys.setting.AboutClientActivity;
import com.lorvivan.hicam.activitys.setting.PhonePreferActivity;
import com.lorvivan.mapoper.activity.OfflineMapActivityGoogle;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App settings, reached from home. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * Each test instance gets its own runner, which logs to standard out.
     */
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        // Ends the runner after every test so no screen or state carries into the next one.
        run.end();
    }

    @Test
    public void choicesSaveAndItemsOpenTheirScreens() {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        // Lets start-up work finish before the first click reaches the home screen.
        run.settle(1500);
        run.click("ibsetting");
        assertTrue(run.current() instanceof PhonePreferActivity);
        // rows: decoder, GPS mode, about, offline map (AMap is the map; feedback shows only in Chinese), help
        run.item("list", 0).item("select_dialog_listview", 1);
        assertEquals(1, SharedPreferencesUtil.getDecodeModel(run.app));
        run.item("list", 1);
        assertTrue(SharedPreferencesUtil.isGpsModel(run.app));
        run.item("list", 2);
        assertTrue(run.current() instanceof AboutClientActivity);
        run.click("backLayout");
        run.item("list", 3);
        // With no map choice stored, the offline row opens AMap's own offline activity.
        assertTrue(run.current() instanceof OfflineMapActivity);
        // Leaves the map screen and returns to the settings list.
        run.back();
        // the screen opened again shows what was saved
        run.click("backLayout").click("ibsetting");
        ListView list = (ListView) run.view("list");
        // Decoder option 1 is shown in row 0's value view as the soft decode label.
        assertEquals(run.app.getString(R.string.decode_model_soft),
                ((TextView) list.getChildAt(0).findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void withTheGoogleMapTheOfflineRowOpensItsScreen() {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        // Map choice 3 makes row 3 open the Google offline screen instead of AMap's.
        SharedPreferencesUtil.setMapSelect(run.app, 3);
        run.launch();
        run.settle(1500);
        run.click("ibsetting").item("list", 3);
        assertTrue(run.current() instanceof OfflineMapActivityGoogle);
        // backLayout closes the offline screen and returns to the settings list.
        run.click("backLayout");
        assertTrue(run.current() instanceof PhonePreferActivity);
    }
}
