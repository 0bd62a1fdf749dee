/*
 * Wraps HTTP calls to a device over HttpURLConnection and OkHttp: a JSON POST, a filtered GET,
 * key-value readers built on that GET, and two file-upload styles. doHttpGetForContent is the
 * shared path for every doFor* helper, which parse its body through StringParser into a map and
 * pick one key's value. That GET consults HttpManager, which may refuse a URL, and records each
 * URL it lets through. It also raises HeartbeatManager's request flag while it runs and clears it
 * in its finally block. Failures come back as sentinel values (-1, null or false) rather than
 * exceptions, except in upload and doPostOkhttp.
 */
package com.selnelor.cameralib.utils.net;

import android.text.TextUtils;

import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.manager.HttpManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.StringParser;
import com.selnelor.cameralib.utils.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpProxy {

    /**
     * Holds HttpURLConnection's simple name, so every log line from this class carries that tag.
     */
    private static String TAG = HttpURLConnection.class.getSimpleName();

    /**
     * 功能描述：向服务器发送请求json数据请求数据
     *
     * @param session 请求地址
     * @param reqJsonObj 请求的json数据
     * @return 服务器返回的数据
     */
    public static String doPost(String session, String reqJsonObj) {
        // Collects the reply lines; if any step throws, the text read so far is returned, and that
        // may be an empty string.
        StringBuffer sb = new StringBuffer();
        PrintWriter out = null;
        BufferedReader in = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(session);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setReadTimeout(30000);
            con.setConnectTimeout(30000);
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("content-Type", "application/json");
            // The request body is encoded as UTF-8 before being sent as the JSON payload.
            out = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            out.print(reqJsonObj);
            out.flush();
            // 读取服务器返回过来的json字符串数据
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String tmp;
            // readLine drops line terminators, so a reply spread over several lines comes back
            // joined without newlines.
            while ((tmp = in.readLine()) != null) {
                sb.append(tmp);
            }
            LogHelper.d(TAG, sb.toString());
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                out.close();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs on both success and failure, so each connection opened here is disconnected.
            if (con != null) {
                con.disconnect();
            }
        }
        return sb.toString();
    }
    public static HttpResult doHttpGetForContent(String url) {
        // Uses a 10000 ms default, applied to both the connect and the read timeout.
        return doHttpGetForContent(url, 10 * 1000);
    }

    public static HttpResult doHttpGetForContent(String url, int timeout) {
        // statusCode is the HTTP code, -2 when the filter refuses the URL, or -1 when an exception
        // is thrown; content is the body on 200, the code as text on other codes, or the exception
        // text.
        HttpResult result = new HttpResult();
        //注意过滤
        if (HttpManager.getInstance().isFilter(url)) {
            result.statusCode = -2;
            result.content = "1234143 请求 url 太频繁 过滤 " + url;

            LogHelper.d(TAG, result.content);
            LogWriteFile.w(TAG, result.content);
            return result;
        }
        HttpManager.getInstance().setUrl(url);
        if (!TextUtils.isEmpty(url)) {
            LogWriteFile.w(TAG, "url123 " + url);
        }
        // url must not be null here, since contains would throw outside the try. Heartbeat,
        // cmd=501 and copy requests do not raise the flag, but the finally block still clears it
        // for them.
        if (!(url.contains("Heart") || url.contains("cmd=501") || url.contains("action=copy")))
            HeartbeatManager.getInstance().setHttpRequeststatus(true);
//校验
        if (url.contains("checkupgradepktinfo")) {
            LogHelper.d("12233", "校验url " + url);
        }
        StringBuilder content = new StringBuilder();
        long startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();

            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);

            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1, es-CN;q=0.9, vi-CN;q=0.8, zh-Hant-CN;q=0.7, en-CN;q=0.6");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("User-Agent", "CarMate/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");

            // getResponseCode performs the request itself, so connection and socket errors surface
            // here and land in the catch block.
            result.statusCode = connection.getResponseCode();
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                // The body is decoded as UTF-8 and its lines are concatenated without separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                result.content = content.toString();

            } else if (result.statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                // On 408 the method waits out the remaining timeout; e.g. with timeout 10000 and a
                // reply after 2500 ms it sleeps 7500 ms, so the call lasts about the full timeout.
                long processTime = System.currentTimeMillis() - startTime;
                if (processTime < timeout)
                    Thread.sleep(timeout - processTime);
                // A copy request that times out is reported as 200 with fixed text. Any other 408
                // keeps statusCode 408 and leaves content null.
                if (url.contains("action=copy")) {
                    result.statusCode = HttpURLConnection.HTTP_OK;
                    result.content = "SD card normal";
                }
            } else {
                result.content = result.statusCode + "";
                LogWriteFile.w(TAG, "请求失败 result.statusCode " + result.statusCode);
                LogHelper.d(TAG, "url456 请求失败 result.statusCode " + result.statusCode);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // An InterruptedException from the sleep above is also caught here and reported as -1.
            result.statusCode = -1;
            result.content = exception.toString();
            LogHelper.e(TAG, url + " Exception " + exception.toString());
            LogWriteFile.w(TAG, url + " Exception " + exception.toString());
        } finally {
            LogWriteFile.w(TAG, "返回数据 url123 " + result.content + " result.statusCode " + result.statusCode);
            LogHelper.d(TAG, "url456 返回数据 " + result.content+ " result.statusCode " + result.statusCode);
            //验证
            if (url.contains("checkupgradepktinfo")) {
                LogHelper.d("12233", "url 返回:" + result.content + " result.statusCode " + result.statusCode);
            }
            // Clears the flag raised before the request, even when the request threw.
            HeartbeatManager.getInstance().setHttpRequeststatus(false);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns 0 on a reply containing Success, or the number embedded in an SvrFuncResult reply,
     * and -1 on a non-200 status, null content or any other text.
     */
    public static int doForSuccess(String url) {
        LogHelper.d(TAG, "doForSuccess " + url);
        int value = -1;
        HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
        if ((httpResult.statusCode != HttpURLConnection.HTTP_OK) || (httpResult.content == null)) {
            value = -1;
        } else if (httpResult.content.contains("Success")) {
            value = 0;
        } else if (httpResult.content.contains("SvrFuncResult")) {
            // Takes the five characters at indexes 15 to 19. A reply too short to hold them, or
            // one where they are not a number, gives -1.
            String strNum = httpResult.content.length() >= 20 ? httpResult.content.substring(15, 20) : "";
            try {
                value = Integer.parseInt(strNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                value = -1;
            }
        } else {
            value = -1;
        }
        LogHelper.d(TAG, "doForSuccess value" + value);
        return value;
    }

    public static Boolean doForBoolean(String url) {
        // Yields true only for exactly 1 or ON; a failed request, a missing key or any other
        // value, including lowercase on, gives false.
        String valueString = doForStringByKey(url, "value");
        if (valueString == null) {
            return false;
        } else {
            switch (valueString) {
                case "1":
                case "ON":
                    return true;
                case "0":
                case "OFF":
                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * @param url
     * @return 正常返回integer
     */
    public static int doForInt(String url) {
        // Only 0, 1 and 2 pass through; any other value, such as 3, returns -1, the same as a
        // failed request.
        String valueString = doForStringByKey(url, "value");
        if (valueString == null) {
            return -1;
        } else {
            switch (valueString) {
                case "0":
                    return 0;
                case "1":
                    return 1;
                case "2":
                    return 2;
                default:
                    return -1;
            }
        }
    }

    /**
     * Fills the caller's map with every key-value pair parsed from the reply and returns 0 when at
     * least one pair was found, otherwise -1.
     */
    public static int doForMap(String url, Map<String, String> map) {
        int value = -1;
        HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
        if (httpResult.statusCode != HttpURLConnection.HTTP_OK) {
            LogHelper.e(TAG, "格式化 SD卡超时 httpResult.statusCode " + httpResult.statusCode + "　httpResult　"
                    + httpResult.content);
            //格式化SD卡时返回超时视为成功
            if (httpResult.content != null && httpResult.content.contains("timeout") &&
                    (url.contains("sdcommand.cgi?&-format"))) {
                value = 0;
            } else
                value = -1;
            return value;
        }
        // count is the number of pairs StringParser reports; zero or less means the reply held
        // nothing usable.
        int count = StringParser.getKeyValueMap(httpResult.content, map);
        if (count <= 0) {
            LogHelper.e(TAG, "count <= 0");
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param url
     * @param key
     * @return 正常返回integer
     */
    public static int doForIntByKey(String url, String key) {
        // Parses the key's value as an int; e.g. 12 gives 12, while -5, non-numeric text or a
        // failed request all give -1.
        int value = -1;
        String strValue = doForStringByKey(url, key);

        if (strValue == null) {
            return -1;
        } else {
            try {
                value = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
            if (value < 0) {
                value = -1;
            }
        }
        return value;
    }

    /**
     * @param url
     * @param key
     * @return 休眠时间，OFF 返回0，正常返回integer
     */
    public static int doForIntBySysDormantKey(String url, String key) {
        // Returns the dormant time with its unit removed, 0 for OFF, or -1 on failure.
        int value = -1;
        String tempStr = doForStringByKey(url, key);
        String strValue = tempStr;

        if (strValue != null) {
            if (!tempStr.equals("OFF")){
                //去掉末尾三位单位字符，求出真实的数字。
                strValue = tempStr.substring(0, strValue.length() - 3);
            }else {
                strValue = "0";
            }
        }
        LogHelper.d(TAG, "strValue = " + strValue);
        if (strValue == null) {
            return -1;
        } else {
            try {
                value = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
            // Negative numbers collapse to -1, so any negative return means failure.
            if (value < 0) {
                value = -1;
            }
        }
        return value;
    }

    public static Boolean doForBooleanPlay(String url) {
        // Reads the camchnl key from the reply; a failed request or missing key gives false.
        String valueString = doForStringByKey(url, "camchnl");
        if (valueString == null) {
            return false;
        }
        //仅 camchnl 为 5 时返回 true
        switch (valueString) {
            case "0":
                return false;
            case "5":
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取 serialNumber 的值
     *
     * @param url url
     * @return serialNumber
     */
    public static String doForSpeechPlay(String url) {
        // Returns null when the request fails or the reply has no serialNumber.
        return doForStringByKey(url, "serialNumber");
    }

    /**
     * @param url
     * @param key 关键字
     * @return 关键字对应的字符串值，请求失败返回 null
     */
    public static String doForStringByKey(String url, String key) {
        LogHelper.d(TAG, "url " + url + " key " + key);
        if (key.contains("camnum")){
            LogHelper.d(TAG, "获取摄像头数量 url " + url + " key " + key);
        }
        HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
        if (httpResult.statusCode != HttpURLConnection.HTTP_OK) {
            // null signals both a non-200 status and, further down, a key absent from the reply.
            return null;
        }

        // Lookup is an exact, case-sensitive match on the parsed key.
        Map<String, String> keyValue = new TreeMap<String, String>();
        StringParser.getKeyValueMap(httpResult.content,keyValue);
        LogHelper.d("设置选项格式 " + keyValue.get(key));
        return keyValue.get(key);
    }

    public static String upload(String url, File file) throws IOException {
        // Builds a fresh client with OkHttp's default timeouts on each call and sends the file as
        // a multipart part named bin.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("bin", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            LogHelper.d("DevOtaHttp", "post 请求失败");
            response.close();
            // The response is closed before throwing, so a non-2xx reply does not leave its body
            // open.
            throw new IOException("Unexpected code " + response);
        }
        LogHelper.d("DevOtaHttp", "post 请求成功");
        // string() reads and closes the body; the literal text null is returned when there is no
        // body.
        return response.body() != null ? response.body().string() : "null";
    }

    /**
     * Reads the whole stream into memory and posts it as raw application/octet-stream bytes; the
     * caller keeps ownership of fileInputStream, which is not closed here.
     */
    public static String sendPostByUpload(FileInputStream fileInputStream, String url) {
        URL url_value;
        URLConnection httpURL = null;
        DataOutputStream dataOut = null;
        String content = "";
        try {
            url_value = new URL(url);
            httpURL = url_value.openConnection();
            httpURL.setRequestProperty("accept", "*/*");
            httpURL.setRequestProperty("connection", "Keep-Alive");
            httpURL.setRequestProperty("user-agent", "PostmanRuntime17.29.0");
            httpURL.setRequestProperty("Content-Type", "application/octet-stream");
            httpURL.setDoOutput(true);
            httpURL.setDoInput(true);
            dataOut = new DataOutputStream(httpURL.getOutputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = fileInputStream.read(cache, 0, 1024)) != -1) {
                bos.write(cache, 0, nRead);
            }
            byte[] result_file = bos.toByteArray();
            // Logs the entire file as hex, so the log grows in step with the file's size.
            LogHelper.d("DevOtaHttp","二进制文件  " + Utility.bytesToHexString(result_file));
            dataOut.write(result_file);
            dataOut.flush();
            dataOut.close();
            // Opening the input stream makes the connection complete the exchange and wait for the
            // reply, whose body is closed unread.
            httpURL.getInputStream().close();
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets the same return value
            // whether or not the upload reached the server.
            LogHelper.d("DevOtaHttp","异常  " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dataOut != null) {
                try {
                    dataOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The instanceof check is needed because openConnection returns a URLConnection, and
            // only an HTTP connection can be disconnected.
            if (httpURL instanceof HttpURLConnection) {
                ((HttpURLConnection) httpURL).disconnect();
            }
        }

        LogHelper.d("DevOtaHttp","return result " + content);
        return content;
    }

    public static String doPostOkhttp(String url, File file) throws IOException {
        // 90000 in SECONDS is 90000 seconds, or 25 hours, for connecting and writing; the read
        // timeout stays at OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(90000, TimeUnit.SECONDS)
                .writeTimeout(90000, TimeUnit.SECONDS)
                .build();
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(mediaType, file);
        // The file goes in a multipart part named file, typed application/octet-stream.
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            LogHelper.d("DevOtaHttp", "post 请求失败");
            response.close();
            // Closes the response before throwing on a non-2xx reply, so its body is not left
            // open.
            throw new IOException("Unexpected code " + response);
        }
        LogHelper.d("DevOtaHttp", "post 请求成功");
        return response.body() != null ? response.body().string() : "null";
    }
}
