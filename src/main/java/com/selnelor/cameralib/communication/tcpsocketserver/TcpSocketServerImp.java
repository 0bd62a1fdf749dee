package com.selnelor.cameralib.communication.tcpsocketserver;

import android.content.Context;

import com.selnelor.cameralib.communication.serversocket.ServersSocketImp;

/**
 * TCP server on the phone for cameras that connect to it (eeasytech, port 5000); it accepts and
 * reads connections the same way as ServersSocketImp.
 */
public class TcpSocketServerImp extends ServersSocketImp {

    public TcpSocketServerImp(Context context) {
        super(context);
    }
}
