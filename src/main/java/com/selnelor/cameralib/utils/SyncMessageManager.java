package com.selnelor.cameralib.utils;

import android.os.Message;

import com.selnelor.cameralib.struct.SyncStateMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a message pushed by the camera (JSON) into an android.os.Message: what 0 with a
 * SyncStateMessage for a state event (it has "eventid"), what 1 with the JSONObject for any
 * other message; null when the text is not JSON.
 */
public class SyncMessageManager {
    private static final int MSG_SYNC_STATE = 0;
    private static final int MSG_OTHER = 1;

    public static Message parseSyncMessage(String socketMessage) {
        if (socketMessage == null) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(socketMessage);
        } catch (JSONException e) {
            LogHelper.e("SyncMessageManager", "not a state message " + socketMessage);
            return null;
        }
        Message message = Message.obtain();
        if (json.has("eventid")) {
            SyncStateMessage state = new SyncStateMessage();
            state.eventid = json.optString("eventid");
            state.arg1 = json.optString("arg1");
            state.arg2 = json.optString("arg2");
            state.result = json.optString("result");
            state.payload = json.optString("payload");
            message.what = MSG_SYNC_STATE;
            message.obj = state;
        } else {
            message.what = MSG_OTHER;
            message.obj = json;
        }
        return message;
    }
}
