package com.selnelor.cameralib.communication;

/**
 * Receives what an ICommunication link reads. call gets each message as text, keyed by the
 * address it came from; event reports that the link was lost.
 */
public interface ICallBack {
    int EVENT_DISCONNECTED = 1;

    void call(String key, String socketMessage);

    void event(int type, String messageUp);
}
