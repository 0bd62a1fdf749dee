package com.selnelor.cameralib.utils.net;

/**
 * The outcome of an HTTP GET: statusCode is the HTTP code, -1 on an exception, -2 when the
 * request was filtered as too frequent; content is the body text.
 */
public class HttpResult {
    public int statusCode;
    public String content;
}
