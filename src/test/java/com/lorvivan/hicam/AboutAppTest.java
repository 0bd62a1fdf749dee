package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.lorvivan.hicam.activitys.setting.AboutClientActivity;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.robolectric.RobolectricTestRunner;

/** J18: about the app (version, update check, withdrawing consent). */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    private final AppRunner run = new AppRunner(System.out);

    private HttpServer server;
    private volatile int serverVersionCode;

    @After
    public void end() {
        run.end();
        if (server != null) {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private String text(String id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void showsVersionChecksUpdateAndWithdrawsConsent() {
        run.launch();
        run.click("tv_ok").click("ibsetting").item("list", 2);
        assertTrue(run.current() instanceof AboutClientActivity);
        // versionName is "<build date>_<version>"
        assertEquals(BuildConfig.VERSION_NAME, text("textBuildDate") + "_" + text("textClientVersion"));
        run.offline().click("layoutCheckUpgrade");
        assertEquals(run.app.getString(R.string.not_networrk), run.toasts.get(run.toasts.size() - 1));
        run.click("layout_xieyi").click("tv_cancle");
        assertNull(run.current());
        assertFalse(SharedPreferencesUtil.isAgreeXieyi(run.app));
        run.launch();
        assertTrue(run.topDialog().isShowing());
    }

    /** The check compares the server's version code with the app's: newer offers the update, the same is latest. */
    @Test
    public void updateCheckComparesVersionCodes() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // the update server, reached through the proxy setting
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"data\":{\"version_code\":" + serverVersionCode
                    + ",\"version\":\"v9\",\"app_desc\":\"new\",\"path\":\"https://example.com/app.apk\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.start(new Intent(run.app, AboutClientActivity.class));
        serverVersionCode = BuildConfig.VERSION_CODE;
        run.click("layoutCheckUpgrade").settle(1000);
        assertEquals(run.app.getString(R.string.the_latest_version), run.toasts.get(run.toasts.size() - 1));
        serverVersionCode = BuildConfig.VERSION_CODE + 1;
        run.click("layoutCheckUpgrade").settle(1000);
        assertEquals("v9", text("tvDialogTitle"));
        run.click("rightBtn");
        assertEquals("https://example.com/app.apk", run.external.get(0).getDataString());
    }
}
