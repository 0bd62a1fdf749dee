package com.selnelor.cameralib.communication.tcpsocket;

import android.text.TextUtils;

import com.selnelor.cameralib.communication.BaseCommunication;
import com.selnelor.cameralib.utils.GlobalData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client: connects to the camera's message port and reads what it pushes. Without an ip the
 * connected camera's address is used. The end of the stream is reported as a lost link.
 */
public class TcpSocketImp extends BaseCommunication {
    private Socket socket;

    @Override
    protected void monitor() throws IOException {
        String host = TextUtils.isEmpty(ip) ? GlobalData.CAMERA_DEVICE.ip : ip;
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        readStream(socket.getInputStream(), host + ":" + port);
        if (running) {
            lost("closed " + host + ":" + port);
        }
    }

    @Override
    protected void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
