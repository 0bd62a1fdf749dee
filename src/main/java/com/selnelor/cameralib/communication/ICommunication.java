package com.selnelor.cameralib.communication;

/**
 * A push-message link to the camera. The owner calls init, then startMonitor, then
 * receiveMessage; onDestroy closes the link and ends its thread.
 */
public interface ICommunication {
    void init(String ip, int port);

    void startMonitor();

    void receiveMessage(ICallBack callBack);

    void onDestroy();
}
