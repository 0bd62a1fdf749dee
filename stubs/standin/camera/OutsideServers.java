// Stand-in for the internet servers the app calls (not the camera, not part of the app): the app
// server (update checks, package files, home slides) and the speech engine's activation (licence)
// server. Runs and tests reach it through the JVM's HTTP proxy setting, which points at CameraStandIn's port.
package standin.camera;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.camera.CameraStandIn.Request;
import standin.camera.CameraStandIn.Response;

/**
 * A request sent through the proxy to a host that is not a camera address comes here. The app server
 * holds a catalogue: packages (the app, the camera firmware of each camera package, the list of camera
 * Wi-Fi name heads), each with a version code, a version, a description and a file, and the slides of
 * each camera product. It answers in the envelope {"code":0,"msg":..,"data":..}:
 * <ul>
 * <li>/watch/index.php?r=api/package/check-update&amp;package=P: the version it holds of P,
 * {"version_code","version","app_desc","path"} (the app compares it with its own), or code 1011 (no
 * newer version) when it holds none;</li>
 * <li>/watch/index.php?r=api/slide/get-device-slides&amp;device=D (the product, with "_" and the
 * phone's language outside Chinese): {"slides":[{"url","title","type":1}]}, empty for a product
 * without slides;</li>
 * <li>the files at their paths.</li>
 * </ul>
 * The catalogue is given by system properties when the stand-in is made:
 * server.app=&lt;version code&gt;:&lt;version&gt; (default 163:20230516_v2.5.0, what the app has);
 * server.wifilist=&lt;version code&gt;:&lt;head&gt;,&lt;head&gt;,.. (default none: the app keeps its own list);
 * server.firmware=&lt;package&gt;:&lt;hardware model&gt;:&lt;version&gt;,.. (default one firmware newer than
 * the stand-in camera's; its version code is the first four numbers of the version, as the camera
 * reports it); server.slides.&lt;product&gt;=&lt;title&gt;,&lt;title&gt;,.. (default none). The app's file
 * is a made-up package that no one installs; a firmware file is a made-up image in the layout the
 * uploader reads: the hardware model in bytes 18-80 and the version in bytes 80-145, zero-padded, then
 * filler; a slide is a made-up picture, one colour each. The speech activation server refuses every
 * device: it hands out no activation.
 */
class OutsideServers {
    private static final String SERVER = "http://www.feedback-server.example/watch/";
    private static final int FIRMWARE_SIZE = 100 * 1024;

    /** Package name to what check-update tells of it: version code, version, description, file URL. */
    private final Map<String, String[]> packages = new HashMap<>();
    /** The files, by their path under /watch/. */
    private final Map<String, Response> files = new HashMap<>();
    /** Product to its slides, as the JSON objects of the list. */
    private final Map<String, String> slides = new HashMap<>();

    OutsideServers() {
        String[] app = System.getProperty("server.app", "163:20230516_v2.5.0").split(":", 2);
        add("com.lorvivan.hicam", app[0], app[1], "HiCam " + app[1], "app/hicam_" + app[1] + ".apk",
                new Response(200, "application/vnd.android.package-archive", bytes("HiCam " + app[1])));
        String list = System.getProperty("server.wifilist");
        if (list != null) {
            String[] held = list.split(":", 2);
            add("waycam.wifi.head.list", held[0], held[0], "Camera Wi-Fi names " + held[0],
                    "wifi/head_list_" + held[0] + ".txt", Response.text(held[1]));
        }
        for (String firmware : System.getProperty("server.firmware",
                "HiDvr_GPS_1CH:Hi3516EV200-CARRECORDER-SC2335:1.0.0.6.20230601").split(",")) {
            String[] held = firmware.split(":");
            add(held[0], held[2].substring(0, 7).replace(".", ""), held[2], "Firmware " + held[2],
                    "firmware/" + held[0] + "_" + held[2] + ".sw",
                    new Response(200, "application/octet-stream", firmware(held[1], held[2])));
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("server.slides.")) {
                String product = key.substring("server.slides.".length());
                String[] titles = System.getProperty(key).split(",");
                StringBuilder json = new StringBuilder();
                for (int i = 0; i < titles.length; i++) {
                    String path = "slides/" + product + "/" + (i + 1) + ".jpg";
                    files.put(path, new Response(200, "image/jpeg",
                            CameraStandIn.jpeg(Color.getHSBColor((float) i / titles.length, 0.6f, 0.9f))));
                    json.append(i == 0 ? "" : ",").append("{\"url\":\"").append(SERVER).append(path)
                            .append("\",\"title\":\"").append(titles[i]).append("\",\"type\":1}");
                }
                slides.put(product, json.toString());
            }
        }
    }

    private void add(String name, String versionCode, String version, String description, String path, Response file) {
        packages.put(name, new String[]{versionCode, version, description, SERVER + path});
        files.put(path, file);
    }

    Response handle(Request request) {
        if (request.path.equals("/watch/index.php") && "api/package/check-update".equals(request.arg("r"))) {
            String[] held = packages.get(request.arg("package"));
            if (held == null) {
                return json("{\"code\":1011,\"msg\":\"no newer version\"}");
            }
            return data("{\"version_code\":" + held[0] + ",\"version\":\"" + held[1] + "\",\"app_desc\":\""
                    + held[2] + "\",\"path\":\"" + held[3] + "\"}");
        }
        if (request.path.equals("/watch/index.php") && "api/slide/get-device-slides".equals(request.arg("r"))) {
            String device = String.valueOf(request.arg("device"));
            String list = slides.get(device);
            if (list == null && device.contains("_")) {
                list = slides.get(device.substring(0, device.lastIndexOf('_')));
            }
            return data("{\"slides\":[" + (list == null ? "" : list) + "]}");
        }
        Response file = request.path.startsWith("/watch/") ? files.get(request.path.substring(7)) : null;
        if (file != null) {
            return file;
        }
        if (request.path.equals("/speech/activation")) {
            // The code takes a reply that names an error as the server's refusal.
            return json("{\"error\":\"no activation for this device\"}");
        }
        return Response.notFound();
    }

    private static byte[] firmware(String model, String version) {
        byte[] data = new byte[FIRMWARE_SIZE];
        Arrays.fill(data, 145, data.length, (byte) 0x5a);
        System.arraycopy(bytes(model), 0, data, 18, model.length());
        System.arraycopy(bytes(version), 0, data, 80, version.length());
        return data;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Response data(String data) {
        return json("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    private static Response json(String text) {
        return new Response(200, "application/json", bytes(text));
    }
}
