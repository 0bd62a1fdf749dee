/*
 * Opens the app settings list from home and checks two of its entries. The feedback entry opens a
 * page that posts the phone and app details to a web address. The connect-help entry loads a
 * bundled HTML file. The feedback test runs with the zh qualifier, where feedback sits at list
 * position 3, and with a WebView shadow that records postUrl, because the standard shadow keeps
 * only loadUrl's address.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lorvivan.hicam.activitys.UserFeedbackActivity;
import com.lorvivan.hicam.activitys.WebViewActivity;
import com.lorvivan.hicam.activitys.setting.PhonePreferActivity;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The feedback page and the connect-help page, opened from the app settings. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private final AppRunner run = new AppRunner(System.out);

    /** Robolectric's WebView keeps loadUrl's address; this one also keeps postUrl's. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // Decodes the posted bytes with the platform default charset.
            postedData = new String(data);
        }
    }

    @After
    public void end() {
        run.end();
    }

    private void openSettings() {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.launch();
        run.settle(1500);
        // ibsetting is the settings button on the home screen.
        run.click("ibsetting");
    }

    @Test
    @Config(qualifiers = "zh", shadows = PostingWebView.class)
    public void feedbackPostsThePhoneAndAppToItsPage() {
        openSettings();
        run.item("list", 3); // shown in Chinese: decoder, GPS mode, about, feedback, ...
        assertTrue(run.current() instanceof UserFeedbackActivity);
        PostingWebView web = Shadow.extract(run.view("web_view"));
        // The URL doubles as the failure message, so a failed assertion shows what was posted.
        assertTrue(web.postedUrl, web.postedUrl.startsWith("https://support.qq.com/product/"));
        // Checks that the post carries the app's own version name.
        assertTrue(web.postedData, web.postedData.contains("clientVersion=" + BuildConfig.VERSION_NAME));
        // the bar asks for storage permission (to attach files) and goes once it is granted
        run.click("topBar");
        assertEquals(View.GONE, run.view("topBar").getVisibility());
        run.back();
        // One back press returns to the settings list.
        assertTrue(run.current() instanceof PhonePreferActivity);
    }

    @Test
    public void connectHelpLoadsItsPage() {
        openSettings();
        // Under the default locale, position 4 is connect help, and the English asset is loaded.
        run.item("list", 4);
        assertTrue(run.current() instanceof WebViewActivity);
        assertEquals("file:///android_asset/linkhelp_en.html", shadowOf((WebView) run.view("web_view")).getLastLoadedUrl());
    }
}
