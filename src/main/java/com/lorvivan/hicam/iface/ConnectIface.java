package com.lorvivan.hicam.iface;

/**
 * Progress of a Wi-Fi connection made by WififConnectManager.
 */
public interface ConnectIface {
    void startConnect();

    void connectFail(int code, String msg);

    void connected();

    void netWorkChange();
}
