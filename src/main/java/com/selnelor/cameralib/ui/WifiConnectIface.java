package com.selnelor.cameralib.ui;

import android.os.Handler;

import com.selnelor.cameralib.ui.WifiAutoConnectManager.WifiCipherType;

/**
 * Wi-Fi connector the scan and upgrade screens hold; WifiAutoConnectManager implements it.
 */
public interface WifiConnectIface {
    void connect(String ssid, String password, WifiCipherType type);

    void setHandler(Handler handler);

    void setExit();

    boolean isAndroid10();
}
