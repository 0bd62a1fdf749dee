/*
 * Tests the first-start consent dialog by driving the app through the shared AppRunner. Each test
 * launches the app, then accepts, declines, presses back or follows the dialog's links, and checks
 * the saved consent flag and the activity on top. The flag lives in shared preferences, so after
 * an accept the next launch in the same test skips the dialog. A test that sets the flag before
 * launching sees only the splash.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.lorvivan.hicam.activitys.WelcomeActivity;
import com.lorvivan.hicam.activitys.setting.AgreementActivity;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Consent at first start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own runner and
     * no runner state carries over.
     */
    private final AppRunner run = new AppRunner(System.out);

    /**
     * Runs after every test, failed ones included, so the app is always torn down.
     */
    @After
    public void end() {
        run.end();
    }

    @Test
    public void acceptingSavesConsentAndOpensHome() {
        run.launch();
        assertTrue(run.current() instanceof WelcomeActivity);
        assertTrue(run.topDialog().isShowing());
        // Accepting has two effects, both checked below: the flag is persisted and the home
        // activity opens.
        run.click("tv_ok");
        assertTrue(SharedPreferencesUtil.isAgreeXieyi(run.app));
        assertTrue(run.current() instanceof DeviceManageActivity);
        // the next start goes on by itself
        run.launch();
        // Gives the second launch 1500 ms of app time to pass the splash with no tap at all.
        run.settle(1500);
        assertTrue(run.current() instanceof DeviceManageActivity);
    }

    @Test
    public void backDuringTheSplashLeavesTheApp() {
        // With consent already stored, the launch shows only the splash and there is no dialog to
        // dismiss first.
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        // The settle after back checks that the splash's pending move to home does not reopen an
        // activity once the app has been left.
        run.back().settle(1500);
        assertNull(run.current());
    }

    @Test
    public void decliningCloses() {
        run.launch();
        // Declining leaves no activity at all and must not store consent.
        run.click("tv_cancle");
        assertNull(run.current());
        assertFalse(SharedPreferencesUtil.isAgreeXieyi(run.app));
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        run.launch();
        // Index 0 is the first clickable link inside tv_content's text and opens the user
        // agreement. Index 1 opens the privacy page.
        run.link("tv_content", 0);
        assertTrue(run.current() instanceof AgreementActivity);
        assertEquals(run.app.getString(R.string.agreementContent1), ((TextView) run.view("title_content")).getText());
        assertEquals("file:///android_asset/UserAgreement_en.html",
                shadowOf((WebView) run.view("web_view")).getLastLoadedUrl());
        // Returns to the welcome screen so that its second link can be tapped.
        run.click("backLayout");
        run.link("tv_content", 1);
        assertEquals(run.app.getString(R.string.agreementContent3), ((TextView) run.view("title_content")).getText());
    }
}
