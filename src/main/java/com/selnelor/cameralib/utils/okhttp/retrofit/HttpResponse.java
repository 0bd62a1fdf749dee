package com.selnelor.cameralib.utils.okhttp.retrofit;

import com.google.gson.JsonElement;

/**
 * The reply envelope of the app server: {"code": 0, "msg": "...", "data": {...}}; code 0 is
 * success, any other code an error the server reports (1011: no newer version).
 */
public class HttpResponse {
    private static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
