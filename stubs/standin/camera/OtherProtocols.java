// Stand-in for the Wi-Fi dash camera (a device), part of CameraStandIn: the requests of the Mstar
// (/cgi-bin/Config.cgi, /cammenu.xml), Eeasytech (/app/..., /upload/...) and fvDvr (/?cmd=) protocols. Not part
// of the app.
package standin.camera;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.camera.CameraStandIn.Request;
import standin.camera.CameraStandIn.Response;

/**
 * The same camera seen through the two other protocols: the same card, settings, clock and
 * recording. A photo or clip at sd/&lt;dir&gt;/yyyy_MM_dd_HHmmss_NNN.ext is named
 * mmc/&lt;Normal|Event|Photo&gt;/F/&lt;NOR|EVE|PHO&gt;yyyyMMdd-HHmmss_NNNF.ext for Mstar and
 * /mnt/sdcard/&lt;loop|emr|event&gt;/yyyyMMddHHmmss_NNN_f.ext for Eeasytech; its GPS track has the same
 * name with .TXT. A rear lens's file (sd/&lt;dir&gt;/R/...) has R and /R/ for Mstar, _b for Eeasytech; a file of
 * the eMMC (emmc/&lt;dir&gt;/...) is under mmc/EMMC/ for Mstar, unseen by Eeasytech. Mstar answers in lines
 * ("0", "OK", key=value); Eeasytech in JSON with "result". Called with the camera's lock held.
 */
class OtherProtocols {
    private static final String MSTAR_OK = "0\nOK\n";
    private static final String EEASY_OK = "{\"result\":0}";
    private static final String EEASY_FAILED = "{\"result\":-1}";
    /** The Mstar menu: menu id and the camera setting behind it. */
    private static final String[][] MSTAR_MENU = {{"Camera.Menu.RecordWithAudio", "Camera.Menu.RecordWithAudio"},
            {"Camera.Menu.VideoRes", "MEDIAMODE"}, {"Camera.Menu.VoiceSwitch", "VOLUME"},
            {"Camera.Menu.VideoClipTime", "Rec_Split_Time"}, {"Camera.Menu.GSensor", "GSR_SENSITIVITY"},
            {"Camera.Menu.Flicker", "ANTIFLICKER"}};
    /** The Mstar model by the camera's lenses and eMMC: one lens, two, one with an eMMC, two with an eMMC. */
    private static final String[] MSTAR_MODELS = {"STANDIN_1SENSOR_GPS", "HY_2SENSOR", "HY_EMMC", "HY_2SENSOR_EMMC"};
    /** Eeasytech parameter name and the camera setting behind it; values travel as option indexes. */
    private static final String[][] EEASY_PARAMS = {{"mic", "AUDIO"}, {"rec_resolution", "MEDIAMODE"},
            {"encodec", "ENC_PAYLOAD_TYPE"}, {"speaker", "VOLUME"}, {"rec_split_duration", "Rec_Split_Time"},
            {"gsr_sensitivity", "GSR_SENSITIVITY"}, {"light_fre", "ANTIFLICKER"}};

    private final CameraStandIn camera;

    OtherProtocols(CameraStandIn camera) {
        this.camera = camera;
    }

    /** The answer, or null when the request is none of these protocols'. */
    Response handle(Request request) {
        String path = request.path;
        if (path.equals("/cgi-bin/Config.cgi")) {
            return mstar(request);
        }
        if (path.equals("/cammenu.xml")) {
            return new Response(200, "text/xml", mstarMenu().getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/thumb/")) {
            return file(thumbnail(names(true).get(path.substring(7))));
        }
        if (path.startsWith("/mmc/")) {
            return file(viewFile(path.substring(1), true));
        }
        if (path.startsWith("/app/")) {
            return eeasytech(path.substring(5), request);
        }
        if (path.startsWith("/mnt/sdcard/")) {
            return file(viewFile(path, false));
        }
        if (path.equals("/") && "501".equals(request.arg("cmd"))) {
            // the fvDvr heartbeat
            return json("{\"status\":0}");
        }
        if (path.equals("/") && "555".equals(request.arg("cmd"))) {
            // the fvDvr factory test of the clock chip: the stand-in's clock runs
            return json("{\"status\":0,\"value\":1}");
        }
        if ("POST".equals(request.method) && path.startsWith("/upload/")) {
            // Firmware for the camera to install itself, kept as it arrived; the uploader needs "OK".
            byte[] firmware = CameraStandIn.formPart(request);
            if (firmware != null) {
                camera.files.put("sd/otafirmware.bin", firmware);
            }
            return Response.text(firmware != null ? "upload OK" : "upload failed");
        }
        return null;
    }

    private Response file(String cardPath) {
        byte[] data = cardPath == null ? null : camera.files.get(cardPath);
        return data == null ? Response.notFound() : new Response(200, "application/octet-stream", data);
    }

    // ---- Mstar ----------------------------------------------------------------------------------

    private Response mstar(Request request) {
        String action = request.arg("action");
        String property = request.arg("property");
        if (action == null || property == null) {
            return Response.notFound();
        }
        switch (action) {
            case "get":
                return mstarGet(property, request.arg("value"));
            case "set":
                return mstarSet(request) ? Response.text(MSTAR_OK) : Response.notFound();
            case "del":
                return camera.deleteFile(names(true).getOrDefault(property.replace('$', '/'), ""))
                        ? Response.text(MSTAR_OK) : Response.notFound();
            case "copy":
                return mstarCopy(names(true).get(property.replace('$', '/')));
            default:
                // dir, reardir, thirddir (no third lens: empty), and emmcdir, sddir, emmcreardir, sdreardir
                String folder = (action.startsWith("emmc") ? "mmc/EMMC/" : "mmc/") + property
                        + (action.contains("rear") ? "/R/" : action.equals("thirddir") ? "/T/" : "/F/");
                return action.endsWith("dir") ? Response.text(mstarList(property, folder, parse(request.arg("from")),
                        parse(request.arg("count")))) : Response.notFound();
        }
    }

    /** Copies a file of the eMMC (and its thumbnail) to the same folder of the card. */
    private Response mstarCopy(String emmcPath) {
        if (emmcPath == null || !emmcPath.startsWith("emmc/")) {
            return Response.notFound();
        }
        if (!"in".equals(camera.card)) {
            return Response.text("out".equals(camera.card) ? "No SD card" : "SD card full");
        }
        for (String path : new String[]{emmcPath, withExtension(emmcPath, ".THM")}) {
            camera.files.put("sd/" + path.substring(5), camera.files.get(path));
        }
        return Response.text("SD card normal");
    }

    private Response mstarGet(String property, String value) {
        StringBuilder text = new StringBuilder(MSTAR_OK);
        switch (property) {
            case "Camera.Menu.DevInfo.*":
                line(text, "Camera.Menu.DevInfo.ver", "STANDIN_v1.0.5");
                line(text, "Camera.Menu.DevInfo.name", "HimDvr_STANDIN_GPS");
                line(text, "Camera.Menu.DevInfo.model", MSTAR_MODELS[(camera.lenses > 1 ? 1 : 0) + (camera.emmc != null ? 2 : 0)]);
                line(text, "Camera.Menu.DevInfo.product", "GNR");
                break;
            case "Camera.Menu.CardInfo.*":
                line(text, "Camera.Menu.CardInfo.CardStatus", "NORMAL");
                line(text, "Camera.Menu.CardInfo.LifeTimeTotal", gigabytes(CameraStandIn.SD_TOTAL_MB));
                line(text, "Camera.Menu.CardInfo.RemainLifeTime", gigabytes(camera.sdFreeMb()));
                break;
            case "Camera.Menu.EmmcInfo.*":
                line(text, "Camera.Menu.EmmcInfo.EmmcStatus", camera.emmc == null ? "EMMC_NONE"
                        : "in".equals(camera.emmc) ? "EMMC_NORMAL" : "EMMC_NEED_FORMAT");
                line(text, "Camera.Menu.EmmcInfo.LifeTimeTotal", gigabytes(CameraStandIn.EMMC_TOTAL_MB));
                line(text, "Camera.Menu.EmmcInfo.RemainLifeTime", gigabytes(camera.freeMb("emmc/", CameraStandIn.EMMC_TOTAL_MB)));
                break;
            case "Camera.Preview.MJPEG.status.*":
                line(text, "Camera.Preview.MJPEG.status.mode", "Videomode");
                line(text, "Camera.Preview.MJPEG.status.record", camera.recording ? "Recording" : "Standby");
                line(text, "Camera.Preview.MJPEG.status.MovieAudio", camera.settings.get("Camera.Menu.RecordWithAudio"));
                line(text, "Camera.Preview.MJPEG.status.ahd_one", camera.lenses > 1 ? "Standby" : "Nonexist");
                break;
            case "RtcCheck":
                // the factory test of the clock chip: the stand-in's clock runs
                line(text, "RtcCheck", "pass");
                break;
            case "duration":
                // microseconds, then the end marker
                return Response.text(CameraStandIn.CLIP_MILLIS * 1000 + "\n" + MSTAR_OK);
            default:
                String setting = mstarSetting(property);
                if (!camera.settings.containsKey(setting)) {
                    return Response.notFound();
                }
                line(text, property, camera.settings.get(setting));
        }
        return Response.text(text.toString());
    }

    private static void line(StringBuilder text, String key, String value) {
        text.append(key).append('=').append(value).append('\n');
    }

    private static String gigabytes(int megabytes) {
        return String.format(Locale.US, "%.1fG", megabytes / 1024f);
    }

    private boolean mstarSet(Request request) {
        String property = request.arg("property");
        String value = request.arg("value");
        switch (property) {
            case "Heartbeat":
                return true;
            case "EMMC":
                camera.files.keySet().removeIf(path -> path.startsWith("emmc/"));
                camera.emmc = camera.emmc == null ? null : "in";
                return camera.emmc != null;
            case "SD0":
                camera.formatCard();
                return true;
            case "reset_to_default":
                camera.resetSettings();
                return true;
            case "TimeSettings":
                return camera.setClock(value, "yyyy$MM$dd$HH$mm$ss$");
            case "Video":
                return camera.command("recordon".equals(value) ? "start" : "recordoff".equals(value) ? "stop"
                        : "capture".equals(value) ? "trigger" : value);
            case "Net.WIFI_AP.SSID":
                // property=Net.WIFI_AP.SSID&value=..&property=Net.WIFI_AP.CryptoKey&value=..
                String key = null;
                for (int i = 0; i + 1 < request.query.size(); i++) {
                    if ("Net.WIFI_AP.CryptoKey".equals(request.query.get(i)[1])) {
                        key = request.query.get(i + 1)[1];
                    }
                }
                return camera.setWifi(value, key, null);
            default:
                // the menu keys lose their "Camera.Menu." on the way
                String setting = camera.settings.containsKey(property) ? property : mstarSetting("Camera.Menu." + property);
                return camera.setSetting(setting, value);
        }
    }

    /** A folder (of a storage and lens) as the XML the Mstar list request gets: root element = property, amount, files. */
    private String mstarList(String property, String folder, int from, int count) {
        List<String> names = newestFirst(names(true), folder);
        List<String> page = names.subList(Math.min(from, names.size()), Math.min(from + count, names.size()));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + property + ">\n");
        xml.append("<amount>").append(page.size()).append("</amount>\n");
        Map<String, String> cardPaths = names(true);
        for (String name : page) {
            String cardPath = cardPaths.get(name);
            xml.append("<file><name>").append(name).append("</name><format>")
                    .append(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))
                    .append("</format><size>").append(camera.files.get(cardPath).length)
                    .append("</size><attr>RW</attr><time>").append(time(cardPath, "yyyy-MM-dd HH:mm:ss")).append("</time>");
            if (camera.files.containsKey(gpsTrack(cardPath))) {
                xml.append("<GPSPATH>").append(withExtension(name, ".TXT")).append("</GPSPATH>");
            }
            xml.append("</file>\n");
        }
        return xml.append("</").append(property).append(">\n").toString();
    }

    /** The camera setting behind a Mstar menu id; any other key as it is. */
    private static String mstarSetting(String key) {
        for (String[] pair : MSTAR_MENU) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return key;
    }

    /** The menu file: menu id, item id = value, item text = value. */
    private String mstarMenu() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<camera>\n");
        for (String[] pair : MSTAR_MENU) {
            xml.append("<menu id=\"").append(pair[0]).append("\">");
            for (String option : CameraStandIn.capability(pair[1]).split(",")) {
                xml.append("<item id=\"").append(option).append("\">").append(option).append("</item>");
            }
            xml.append("</menu>\n");
        }
        return xml.append("</camera>\n").toString();
    }

    // ---- Eeasytech ------------------------------------------------------------------------------

    private Response eeasytech(String command, Request request) {
        String param = request.arg("param");
        String value = request.arg("value");
        switch (command) {
            case "getdeviceattr":
                return json("{\"result\":0,\"info\":{\"uuid\":\"standin-0001\",\"softver\":\"STANDIN_V1.0.9\","
                        + "\"hwver\":\"eeasytech_STANDIN_GPS\",\"ssid\":\"" + camera.wifiSsid
                        + "\",\"bssid\":\"02:00:00:00:00:01\",\"camnum\":" + camera.lenses + ",\"curcamid\":" + camera.liveLens + ",\"gps\":1,\"product\":\"general\",\"park\":0}}");
            case "enterrecorder":
            case "exitrecorder":
            case "getrecduration":
            case "setting":
            case "playback":
            case "wifireboot":
                return json(EEASY_OK);
            case "setsystime":
                return json(camera.setClock(request.arg("date"), "yyyyMMddHHmmss") ? EEASY_OK : EEASY_FAILED);
            case "getsdinfo":
                return json("{\"result\":0,\"info\":{\"status\":0,\"free\":" + camera.sdFreeMb() + ",\"total\":"
                        + CameraStandIn.SD_TOTAL_MB + "}}");
            case "sdformat":
                camera.formatCard();
                return json(EEASY_OK);
            case "snapshot":
                camera.command("trigger");
                return json(EEASY_OK);
            case "reset":
                camera.resetSettings();
                return json(EEASY_OK);
            case "setwifi":
                return json(camera.setWifi(request.arg("wifissid"), request.arg("wifipwd"), null) ? EEASY_OK : EEASY_FAILED);
            case "getparamitems":
                return json(eeasytechItems());
            case "getparamvalue":
                int index = eeasytechValue(param);
                return json(index < 0 ? EEASY_FAILED : "{\"result\":0,\"info\":{\"value\":" + index + "}}");
            case "setparamvalue":
                return json(eeasytechSet(param, value) ? EEASY_OK : EEASY_FAILED);
            case "getfilelist":
                return json(eeasytechList(request.arg("folder"), parse(request.arg("start")), parse(request.arg("end"))));
            case "getthumbnail":
                return file(thumbnail(names(false).get(request.arg("file"))));
            case "deletefile":
                return json(camera.deleteFile(names(false).getOrDefault(request.arg("file"), "")) ? EEASY_OK : EEASY_FAILED);
            case "getduration":
                return json(names(false).containsKey(request.arg("file"))
                        ? "{\"result\":0,\"info\":{\"duratiron\":" + CameraStandIn.CLIP_MILLIS + "}}" : EEASY_FAILED);
            default:
                return Response.notFound();
        }
    }

    private static Response json(String text) {
        return new Response(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String setting(String param) {
        for (String[] pair : EEASY_PARAMS) {
            if (pair[0].equals(param)) {
                return pair[1];
            }
        }
        return null;
    }

    /** Index of the current option, -1 for an unknown parameter. */
    private int eeasytechValue(String param) {
        if ("rec".equals(param)) {
            return camera.recording ? 1 : 0;
        }
        if ("switchcam".equals(param)) {
            return camera.liveLens;
        }
        String key = setting(param);
        if (key == null) {
            return -1;
        }
        String[] options = CameraStandIn.capability(key).split(",");
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(camera.settings.get(key))) {
                return i;
            }
        }
        return -1;
    }

    private boolean eeasytechSet(String param, String value) {
        int index = parse(value);
        if ("rec".equals(param)) {
            return camera.command(index == 1 ? "start" : "stop");
        }
        if ("switchcam".equals(param)) {
            camera.liveLens = index >= 0 && index < camera.lenses ? index : camera.liveLens;
            return camera.liveLens == index;
        }
        String key = setting(param);
        if (key == null) {
            return false;
        }
        String[] options = CameraStandIn.capability(key).split(",");
        return index >= 0 && index < options.length && camera.setSetting(key, options[index]);
    }

    private String eeasytechItems() {
        StringBuilder json = new StringBuilder("{\"result\":0,\"info\":[");
        json.append("{\"name\":\"rec\",\"items\":[\"off\",\"on\"],\"index\":[0,1]}");
        for (String[] pair : EEASY_PARAMS) {
            String[] options = CameraStandIn.capability(pair[1]).split(",");
            json.append(",{\"name\":\"").append(pair[0]).append("\",\"items\":[");
            StringBuilder indexes = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                json.append(i > 0 ? "," : "").append('"').append(options[i].toLowerCase(Locale.ROOT)).append('"');
                indexes.append(i > 0 ? "," : "").append(i);
            }
            json.append("],\"index\":[").append(indexes).append("]}");
        }
        return json.append("]}").toString();
    }

    private String eeasytechList(String folder, int start, int end) {
        List<String> names = newestFirst(names(false), "/mnt/sdcard/" + folder + "/");
        List<String> page = names.subList(Math.min(start, names.size()), Math.max(Math.min(start, names.size()), Math.min(end, names.size())));
        Map<String, String> cardPaths = names(false);
        StringBuilder json = new StringBuilder("{\"result\":0,\"info\":[{\"folder\":\"" + folder + "\",\"count\":"
                + page.size() + ",\"files\":[");
        for (int i = 0; i < page.size(); i++) {
            String name = page.get(i);
            String cardPath = cardPaths.get(name);
            boolean photo = name.endsWith(".JPG");
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(name)
                    .append("\",\"size\":\"").append((camera.files.get(cardPath).length + 1023) / 1024)
                    .append("\",\"createtime\":").append(parseTime(cardPath) / 1000)
                    .append(",\"duration\":").append(photo ? 0 : CameraStandIn.CLIP_MILLIS / 1000)
                    .append(",\"type\":").append(photo ? 0 : 1);
            if (camera.files.containsKey(gpsTrack(cardPath))) {
                json.append(",\"GPSPATH\":\"").append(withExtension(name, ".TXT")).append('"');
            }
            json.append('}');
        }
        return json.append("]}]}").toString();
    }

    // ---- the card through the protocols' names ----------------------------------------------------

    /** Each photo and clip of the card (and the eMMC, for Mstar) under its Mstar (or Eeasytech) name, to its path. */
    private Map<String, String> names(boolean mstar) {
        Map<String, String> names = new TreeMap<>();
        for (String cardPath : camera.files.keySet()) {
            String[] parts = cardPath.split("/");
            boolean rear = parts.length == 4 && parts[2].equals("R");
            if ((parts.length != 3 && !rear) || !(parts[0].equals("sd") || mstar && parts[0].equals("emmc"))
                    || cardPath.endsWith(".THM")) {
                continue;
            }
            String folder = mstar ? (parts[1].equals("norm") ? "Normal" : parts[1].equals("emr") ? "Event" : parts[1].equals("photo") ? "Photo" : null)
                    : (parts[1].equals("norm") ? "loop" : parts[1].equals("emr") ? "emr" : parts[1].equals("photo") ? "event" : null);
            if (folder == null) {
                continue;
            }
            String name = parts[parts.length - 1];
            String date = name.substring(0, 17).replace("_", "");
            String number = name.substring(18, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.'));
            String lens = rear ? "R" : "F";
            names.put(mstar ? (parts[0].equals("emmc") ? "mmc/EMMC/" : "mmc/") + folder + "/" + lens + "/"
                            + folder.substring(0, 3).toUpperCase(Locale.ROOT)
                            + date.substring(0, 8) + "-" + date.substring(8) + "_" + number + lens + extension
                            : "/mnt/sdcard/" + folder + "/" + date + "_" + number + "_" + (rear ? "b" : "f") + extension,
                    cardPath);
        }
        return names;
    }

    private static List<String> newestFirst(Map<String, String> names, String folder) {
        List<String> list = new ArrayList<>();
        for (String name : names.keySet()) {
            if (name.startsWith(folder)) {
                list.add(name);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** A file by its protocol name: a photo or clip, or the GPS track beside a clip. */
    private String viewFile(String name, boolean mstar) {
        Map<String, String> names = names(mstar);
        if (names.containsKey(name)) {
            return names.get(name);
        }
        if (name.endsWith(".TXT")) {
            for (Map.Entry<String, String> entry : names.entrySet()) {
                if (withExtension(entry.getKey(), ".TXT").equals(name)) {
                    return gpsTrack(entry.getValue());
                }
            }
        }
        return null;
    }

    private static String thumbnail(String cardPath) {
        return cardPath == null ? null : withExtension(cardPath, ".THM");
    }

    private static String gpsTrack(String cardPath) {
        String name = cardPath.substring(cardPath.lastIndexOf('/') + 1);
        return "sd/GPSdata/" + withExtension(name, ".TXT");
    }

    private static String withExtension(String path, String extension) {
        return path.substring(0, path.lastIndexOf('.')) + extension;
    }

    private static long parseTime(String cardPath) {
        try {
            return new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US)
                    .parse(cardPath.substring(cardPath.lastIndexOf('/') + 1, cardPath.lastIndexOf('/') + 18)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String time(String cardPath, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(parseTime(cardPath));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
