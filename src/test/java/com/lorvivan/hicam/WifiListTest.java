package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;
import android.widget.Adapter;
import android.widget.GridView;

import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the camera Wi-Fi name list update. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    private final AppRunner run = new AppRunner(System.out);
    private HttpServer updateServer;

    @After
    public void end() {
        run.end();
        updateServer.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        GlobalData.CAMERA_DEVICE.wifiHeadList = null;
    }

    @Test
    public void updatedListIsStoredAndScanUsesIt() throws Exception {
        // the app server, reached through the proxy setting: a newer list with one more name head
        updateServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        updateServer.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().toString().contains("check-update")
                    ? "{\"code\":0,\"data\":{\"version_code\":2,\"version\":\"2\",\"app_desc\":\"\","
                    + "\"path\":\"http://www.feedback-server.example/wifi/head_list_2.txt\"}}"
                    : "HiDvr,NewCam").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8089");
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        run.wifi("NewCam_1", "NewCam_1", "HiDvr_1234", "HomeNet");
        run.launch();
        assertTrue(run.await(() -> "HiDvr,NewCam".equals(SharedPreferencesUtil.getWifiHeadList(run.app))));
        run.click("addDevBig").click("btn_test").click("btn_test").click("rightBtn");
        Adapter list = ((GridView) run.view("gvDeviceList")).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ScanResult) list.getItem(i)).SSID);
        }
        assertEquals(List.of("NewCam_1", "HiDvr_1234"), names);
    }
}
