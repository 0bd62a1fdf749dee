package com.selnelor.cameralib.utils.okhttp.exception;

/**
 * A failed server call: the error code the server sent, or -1 when the call itself failed
 * (no network, bad reply) with the cause's text as message.
 */
public class ApiException extends Exception {
    private static final int CODE_REQUEST_FAILED = -1;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause) {
        super(cause.toString(), cause);
        this.code = CODE_REQUEST_FAILED;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + "}";
    }
}
