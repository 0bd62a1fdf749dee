/*
 * Turns MessageService's control broadcasts into calls on the one callback given by
 * setOnServiceCallBack; any other action is ignored.
 */
package com.selnelor.cameralib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MessageService's receiver for its two control broadcasts: ACTION_COMMUNICATION_INIT opens a
 * link of the type, address and port in the extras, ACTION_EXIT_SERVICE stops the service.
 */
public class MessageServiceReceiver extends BroadcastReceiver {
    private OnServiceCallBack onServiceCallBack;

    public void setOnServiceCallBack(OnServiceCallBack onServiceCallBack) {
        this.onServiceCallBack = onServiceCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so a broadcast that arrives before the callback is set is dropped, not
        // held back.
        if (onServiceCallBack == null) {
            return;
        }
        if (MessageService.ACTION_COMMUNICATION_INIT.equals(intent.getAction())) {
            // Missing extras fall back to the socket link type and port 0, while a missing address
            // is passed on as null.
            onServiceCallBack.initCommunication(
                    intent.getIntExtra(MessageService.EXTRA_COMMUNICATION_TYPE, MessageService.COMMUNICATION_TYPE_SOCKET),
                    intent.getStringExtra(MessageService.EXTRA_COMMUNICATION_IP),
                    intent.getIntExtra(MessageService.EXTRA_COMMUNICATION_PORT, 0));
        } else if (MessageService.ACTION_EXIT_SERVICE.equals(intent.getAction())) {
            onServiceCallBack.exitService();
        }
    }

    public interface OnServiceCallBack {
        void initCommunication(int communicationType, String serviceIp, int socketPort);

        void exitService();
    }
}
