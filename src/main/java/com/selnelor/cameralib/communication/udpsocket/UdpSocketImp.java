package com.selnelor.cameralib.communication.udpsocket;

import com.selnelor.cameralib.communication.BaseCommunication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * UDP listener on the given port (all local addresses; the ip is not used). Each datagram is one
 * message, keyed by its sender.
 */
public class UdpSocketImp extends BaseCommunication {
    private DatagramSocket socket;

    @Override
    protected void monitor() throws IOException {
        socket = new DatagramSocket(port);
        byte[] buffer = new byte[8192];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            deliver(packet.getAddress().getHostAddress() + ":" + packet.getPort(),
                    new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        }
    }

    @Override
    protected void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
