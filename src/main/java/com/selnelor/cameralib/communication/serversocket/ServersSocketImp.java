package com.selnelor.cameralib.communication.serversocket;

import android.content.Context;

import com.selnelor.cameralib.communication.BaseCommunication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Server on the phone: listens on the given port (all local addresses; the ip is not used) and
 * reads the camera's connection until it closes, then waits for the next one.
 */
public class ServersSocketImp extends BaseCommunication {
    private ServerSocket serverSocket;
    private Socket client;

    public ServersSocketImp(Context context) {
    }

    @Override
    protected void monitor() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        while (running) {
            client = serverSocket.accept();
            String key = client.getInetAddress().getHostAddress() + ":" + client.getPort();
            try {
                readStream(client.getInputStream(), key);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.close();
            }
            if (running) {
                lost("closed " + key);
            }
        }
    }

    @Override
    protected void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
