// Stand-in for the internet servers the app calls (not the camera, not part of the app): the app
// server's firmware check and downloads, and the speech engine's activation (licence) server. Runs and
// tests reach it through the JVM's HTTP proxy setting, which points at CameraStandIn's port.
package standin.camera;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.camera.CameraStandIn.Request;
import standin.camera.CameraStandIn.Response;

/**
 * A request sent through the proxy to a host that is not a camera address comes here. The app server
 * (/watch/index.php?r=api/package/check-update&amp;package=P) answers its envelope
 * {"code":0,"msg":..,"data":{"version_code","version","app_desc","path"}} for the one camera
 * firmware it holds, or code 1011 (no newer version) for any other package; the firmware file is
 * served from its path. The firmware is a made-up image in the layout the uploader reads: the
 * hardware model in bytes 18-80 and the version in bytes 80-145, zero-padded, then filler. The
 * speech activation server refuses every device: it hands out no activation.
 */
class OutsideServers {
    private static final String SERVER = "http://www.feedback-server.example/watch/";
    /** Package, hardware model, version, version code: a firmware newer than the camera's own. */
    static final String[] FIRMWARE = {"HiDvr_GPS_1CH", "Hi3516EV200-CARRECORDER-SC2335", "1.0.0.6.20230601", "1006"};
    private static final int FIRMWARE_SIZE = 100 * 1024;

    Response handle(Request request) {
        if (request.path.equals("/watch/index.php") && "api/package/check-update".equals(request.arg("r"))) {
            if (!FIRMWARE[0].equals(request.arg("package"))) {
                return json("{\"code\":1011,\"msg\":\"no newer version\"}");
            }
            return json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"version_code\":" + FIRMWARE[3] + ",\"version\":\""
                    + FIRMWARE[2] + "\",\"app_desc\":\"Firmware " + FIRMWARE[2] + "\",\"path\":\"" + SERVER
                    + firmwarePath() + "\"}}");
        }
        if (request.path.equals("/watch/" + firmwarePath())) {
            return new Response(200, "application/octet-stream", firmware());
        }
        if (request.path.equals("/speech/activation")) {
            // The code takes a reply that names an error as the server's refusal.
            return json("{\"error\":\"no activation for this device\"}");
        }
        return Response.notFound();
    }

    private static String firmwarePath() {
        return "firmware/" + FIRMWARE[0] + "_" + FIRMWARE[2] + ".sw";
    }

    private static byte[] firmware() {
        byte[] data = new byte[FIRMWARE_SIZE];
        Arrays.fill(data, 145, data.length, (byte) 0x5a);
        byte[] model = FIRMWARE[1].getBytes(StandardCharsets.US_ASCII);
        byte[] version = FIRMWARE[2].getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(model, 0, data, 18, model.length);
        System.arraycopy(version, 0, data, 80, version.length);
        return data;
    }

    private static Response json(String text) {
        return new Response(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }
}
