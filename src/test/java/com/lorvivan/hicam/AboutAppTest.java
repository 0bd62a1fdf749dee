/*
 * Drives the app on Robolectric through AppRunner to check the About screen. The first test reads
 * the version labels, runs the update check online and then offline, and withdraws consent. The
 * second sets a newer version through the server.app property, then follows the red dots to the
 * update dialog and the link to its package. After each test, run.end() runs and the property is
 * cleared.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.setting.AboutClientActivity;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About the app (version, update check, withdrawing consent). */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
        // Cleared so the next test starts with no newer version set.
        System.clearProperty("server.app");
    }

    private String text(String id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void showsVersionChecksUpdateAndWithdrawsConsent() throws Exception {
        run.camera();
        run.launch();
        // This test stores no agreement, so tv_ok is clicked on the first screen before opening
        // settings; item 2 of the settings list leads to AboutClientActivity.
        run.click("tv_ok").click("ibsetting").item("list", 2);
        assertTrue(run.current() instanceof AboutClientActivity);
        // versionName is "<build date>_<version>"
        assertEquals(BuildConfig.VERSION_NAME, text("textBuildDate") + "_" + text("textClientVersion"));
        run.click("layoutCheckUpgrade").settle(1000);
        assertEquals(run.app.getString(R.string.the_latest_version), run.toasts.get(run.toasts.size() - 1));
        // With the network off, the same check must toast not_networrk instead of the
        // latest-version message.
        run.offline().click("layoutCheckUpgrade");
        assertEquals(run.app.getString(R.string.not_networrk), run.toasts.get(run.toasts.size() - 1));
        // Cancelling the agreement is expected to close every activity (current() is null) and
        // clear the stored consent, so the next launch shows the dialog again.
        run.click("layout_xieyi").click("tv_cancle");
        assertNull(run.current());
        assertFalse(SharedPreferencesUtil.isAgreeXieyi(run.app));
        run.launch();
        assertTrue(run.topDialog().isShowing());
    }

    /** The app server holds a newer version: the home and About show red dots, the check offers its package. */
    @Test
    public void newerVersionShowsRedDotsAndOffersItsPackage() throws Exception {
        // VERSION_CODE + 1 is one above the running build, so the check sees it as newer; "v9" is
        // the name the dialog title shows and the package file name ends with.
        System.setProperty("server.app", (BuildConfig.VERSION_CODE + 1) + ":v9");
        run.camera();
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        run.settle(3000);
        assertEquals(View.VISIBLE, run.view("redDot").getVisibility());
        run.click("ibsetting").item("list", 2);
        assertEquals(View.VISIBLE, run.view("redDot").getVisibility());
        run.click("layoutCheckUpgrade").settle(1000);
        assertEquals("v9", text("tvDialogTitle"));
        run.click("rightBtn");
        assertEquals(Intent.ACTION_VIEW, run.external.get(0).getAction());
        assertEquals("http://www.feedback-server.example/watch/app/hicam_v9.apk", run.external.get(0).getDataString());
    }
}
