package com.selnelor.cameralib.communication;

import com.selnelor.cameralib.utils.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shared part of the socket links: init keeps the address, startMonitor runs monitor() on its own
 * thread, and whatever that thread reads is handed to the callback set by receiveMessage.
 * Messages read before a callback is set are dropped. onDestroy closes the socket, which ends the
 * thread.
 */
public abstract class BaseCommunication implements ICommunication {
    private static final String TAG = "BaseCommunication";
    protected String ip;
    protected int port;
    protected volatile boolean running;
    private volatile ICallBack callBack;

    @Override
    public void init(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void startMonitor() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    monitor();
                } catch (IOException e) {
                    if (running) {
                        LogHelper.e(TAG, getClass().getSimpleName() + " " + e);
                        lost(e.toString());
                    }
                }
            }
        }, getClass().getSimpleName()).start();
    }

    @Override
    public void receiveMessage(ICallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroy() {
        running = false;
        close();
    }

    /**
     * Opens the socket and reads until the link ends or onDestroy closes it.
     */
    protected abstract void monitor() throws IOException;

    protected abstract void close();

    /**
     * Reads a stream until its end. Each read is one message: the camera writes one message at a
     * time, as UTF-8 text.
     */
    protected void readStream(InputStream in, String key) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while (running && (len = in.read(buffer)) != -1) {
            deliver(key, new String(buffer, 0, len, StandardCharsets.UTF_8));
        }
    }

    protected void deliver(String key, String message) {
        ICallBack cb = callBack;
        if (cb != null) {
            cb.call(key, message);
        }
    }

    protected void lost(String message) {
        ICallBack cb = callBack;
        if (cb != null) {
            cb.event(ICallBack.EVENT_DISCONNECTED, message);
        }
    }
}
