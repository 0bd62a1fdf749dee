// Stand-in for the Wi-Fi dash camera (a device), for runs and tests on this machine: a small HTTP
// server on 127.0.0.1 that answers the camera requests of the app's protocols, and the JVM's HTTP and
// SOCKS5 proxy that takes the camera addresses to it and other hosts to the outside servers'
// replacement (OutsideServers). Not part of the app.
package standin.camera;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A HiSilicon-type GPS dash camera with one lens (or two) and an SD card (and an eMMC beside it), as the
 * HiDvr protocol talks to it: the CGI requests under /cgi-bin/hisnet answer key="value"; pairs, ';' lists, or
 * SvrFuncResult="Success"; / SvrFuncResult="&lt;code&gt;";. The card's files are GET by path (the
 * protocol's file and thumbnail URLs), firmware blocks arrive as raw POST /sd. A registered phone on
 * this machine gets the camera's state events and a GPS line each second as JSON on its message
 * port (9002). {@link OtherProtocols} answers the Mstar, Eeasytech and fvDvr requests from the same state.
 * <p>
 * The camera keeps what it is told: settings, Wi-Fi name and key, clock, recording; a snapshot adds
 * a photo, a stopped recording a clip, a delete or a format removes files. It starts with a few small
 * generated files (solid-colour JPEGs, one-minute test-picture videos made with ffmpeg, GPS
 * tracks). Every connection carries one request and is closed after the answer. It serves no RTSP
 * stream (the players are stand-ins too) and dials no other machine. Requests sent to it as the JVM's HTTP proxy for a
 * host that is not a camera address go to {@link OutsideServers}. It is the JVM's SOCKS5 proxy too (CONNECT, no
 * authentication, on the same port): each connection is joined to the same port on 127.0.0.1, whatever address the
 * app named. A phone that registers with an address in a camera's segment is this machine as well.
 * <p>
 * Start: {@code java standin.camera.CameraStandIn [port]} (default: system property camera.port, else
 * 80, the port of the app's raw sockets; -Dcamera.card=full or out starts it with a full card or none,
 * -Dcamera.product=X makes it a camera of product X; -Dcamera.lenses=2 with a rear lens; -Dcamera.emmc=in or
 * format with an eMMC beside the card, ready or needing a format), or in a test
 * {@code new CameraStandIn(port[, lenses, emmc]).start()} and {@code stop()}. Started so, it prints each request
 * and the first line of its answer, and takes commands on its standard input: out, in, full (the card pulled,
 * put back, full), emr (a G-sensor event).
 */
public class CameraStandIn {
    /** The phone's message server that the camera connects to. */
    private static final int PHONE_MESSAGE_PORT = 9002;
    private static final String SUCCESS = "SvrFuncResult=\"Success\";";
    private static final String FAILURE = "SvrFuncResult=\"-1000\";";
    /** The camera does not know the client (heartbeat). */
    private static final String NOT_REGISTERED = "SvrFuncResult=\"-2222\";";
    private static final int UPGRADE_UNIT_SIZE = 64 * 1024;
    static final int SD_TOTAL_MB = 30436;
    static final int EMMC_TOTAL_MB = 7456;
    static final long CLIP_MILLIS = 60 * 1000;
    private static final String FIRST_SOFT_VERSION = "1.0.0.5.20230516";
    /** Setting key, default value, option list. */
    private static final String[][] SETTINGS = {
            {"AUDIO", "1", "0,1"},
            {"LOW_FPS_REC", "0", "0,1"},
            {"LOW_FPS_REC_TIME", "0", "0,1,2,3"},
            {"LOW_POWER_PROTECT", "1", "0,1,2"},
            {"Rec_Split_Time", "1MIN", "1MIN,3MIN,5MIN"},
            {"VOLUME", "MIDDLE", "MUTE,LOW,MIDDLE,HIGH"},
            {"SCREEN_DORMANT", "OFF", "OFF,1MIN,3MIN"},
            {"GSR_SENSITIVITY", "MIDDLE", "OFF,LOW,MIDDLE,HIGH"},
            {"MD_SENSITIVITY", "OFF", "OFF,LOW,MIDDLE,HIGH"},
            {"ANTIFLICKER", "50", "NONE,50,60"},
            {"MEDIAMODE", "1080P30", "1080P30,720P30"},
            {"ENC_PAYLOAD_TYPE", "H264", "H264,H265"},
            {"FLIP", "0", "0,1"},
            {"LDC", "0", "0,1"},
            {"OSD", "1", "0,1"},
            {"TIME_OSD", "1", "0,1"},
            {"BACK_REC", "0", "0,1"},
            {"KEYTONE", "ON", "ON,OFF"},
            {"DIS", "OFF", "ON,OFF"},
            {"USB_MODE", "CHARGE", "CHARGE,STORAGE"},
            {"LOG", "1", "0,1"},
            // 1: the speech engine still needs its activation; a body the camera is sent is kept, not checked.
            {"SPEECH", "1", "0,1,2"},
            {"Camera.Menu.RecordWithAudio", "ON", "ON,OFF"},
    };

    private final int port;
    private ServerSocket serverSocket;
    private ExecutorService workers;
    private ScheduledExecutorService timer;
    private final OtherProtocols otherProtocols = new OtherProtocols(this);
    private final OutsideServers outsideServers = new OutsideServers();
    /** The camera's product line (-Dcamera.product); GNR is the general one. */
    final String product = System.getProperty("camera.product", "GNR");
    /** Where each answered request is told (main()), or null. */
    private PrintStream log;

    // The camera's state; every access holds the lock of this object.
    final Map<String, String> settings = new HashMap<>();
    /** The card: path without leading '/' and with single slashes (e.g. sd/norm/x.MP4) to bytes. */
    final TreeMap<String, byte[]> files = new TreeMap<>();
    private final Set<String> clients = new HashSet<>();
    private String phoneIp;
    private Socket phoneSocket;
    String workMode = "NORM_REC";
    boolean recording = true;
    /** The card slot: "in" (a card with room), "full" or "out" (no card). */
    String card = "in";
    /** 1, or 2 with a rear lens; rear clips lie in an R folder beside the front ones (e.g. sd/norm/R/x.MP4). */
    final int lenses;
    /** The eMMC beside the card: null (none), "in" (ready) or "format" (needs a format); its files under emmc/. */
    String emmc;
    /** The lens whose stream is live (Eeasytech switchcam). */
    int liveLens;
    private long recordStart;
    private boolean emrRecording;
    private long clockOffset;
    String softVersion = FIRST_SOFT_VERSION;
    String wifiSsid;
    String wifiKey;
    String wifiChannel;
    String speechBody;
    private String packageVersion;
    private long packageSize;
    private ByteArrayOutputStream packageData;
    /** The last whole package that arrived: the camera's firmware now. */
    public byte[] firmware;
    private int fileCount;
    private int gpsStep;

    public CameraStandIn(int port) {
        this(port, 1, null);
    }

    public CameraStandIn(int port, int lenses, String emmc) {
        this.port = port;
        this.lenses = lenses;
        this.emmc = emmc;
        resetSettings();
        long now = System.currentTimeMillis();
        recordStart = now;
        if ("in".equals(emmc)) {
            addClip("emmc", "norm", now - 4 * 3600 * 1000);
        }
        addClip("norm", now - 3 * 3600 * 1000);
        addClip("norm", now - 2 * 3600 * 1000);
        addClip("emr", now - 3600 * 1000);
        addPhoto(now - 1800 * 1000);
        files.put("sd/log/camera_log.txt", "camera stand-in log\n".getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("camera.port", 80);
        CameraStandIn camera = new CameraStandIn(port, Integer.getInteger("camera.lenses", 1), System.getProperty("camera.emmc"));
        camera.card(System.getProperty("camera.card", "in"));
        camera.log = System.out;
        camera.start();
        System.out.println("camera stand-in on 127.0.0.1:" + port);
        // A person handling the camera: the card pulled, put back, full; a jolt (G-sensor).
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String command = line.trim();
            if (command.equals("in") || command.equals("out") || command.equals("full")) {
                camera.card(command);
            } else if (command.equals("emr")) {
                synchronized (camera) {
                    camera.command("emrbegin");
                }
            } else if (!command.isEmpty()) {
                System.out.println("commands: out (card pulled), in (card put back), full (card full), emr (G-sensor event)");
                continue;
            }
            System.out.println("camera: " + command);
        }
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        workers = Executors.newCachedThreadPool();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::pushGps, 1, 1, TimeUnit.SECONDS);
        new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException | RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        }, "CameraStandIn").start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        timer.shutdownNow();
        workers.shutdownNow();
        synchronized (this) {
            closePhone();
        }
    }

    // ---- HTTP: one request per connection -------------------------------------------------------

    /** A parsed request: path, query pairs in order (values decoded), headers in lower case, body. */
    static class Request {
        String method;
        /** The host the request names: a proxy request's absolute form, else its Host header (null without one). */
        String host;
        String path;
        final List<String[]> query = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body;

        /** The first value of the query key, or null. */
        String arg(String key) {
            for (String[] pair : query) {
                if (pair[0].equals(key)) {
                    return pair[1];
                }
            }
            return null;
        }
    }

    static class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response text(String text) {
            return new Response(200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        }

        /** The first line of a text answer; the type and size of other data. */
        String firstLine() {
            return contentType.startsWith("text/") || contentType.endsWith("json")
                    ? new String(body, StandardCharsets.UTF_8).split("\r?\n", 2)[0] : contentType + ", " + body.length + " bytes";
        }

        static Response notFound() {
            return new Response(404, "text/plain", "404 Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            int first = in.read();
            if (first == 5) {
                socks(s, in);
                return;
            }
            String requestLine = first == -1 ? null : (char) first + readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Request request = new Request();
            request.method = parts[0];
            String target = parts[1];
            // A proxy sends the absolute form: http://host/path
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                request.host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int mark = target.indexOf('?');
            request.path = mark < 0 ? target : target.substring(0, mark);
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    if (!pair.isEmpty()) {
                        int equals = pair.indexOf('=');
                        String key = equals < 0 ? pair : pair.substring(0, equals);
                        String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                        request.query.add(new String[]{key, value});
                    }
                }
            }
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            if (request.host == null) {
                // a request that came through the SOCKS proxy names its server here
                request.host = request.headers.get("host");
            }
            String length = request.headers.get("content-length");
            request.body = readFully(in, length == null ? 0 : Integer.parseInt(length));
            OutputStream out = s.getOutputStream();
            if ("POST".equals(request.method) && request.path.equals("/sd")) {
                // The firmware uploader reads only the first line of the answer.
                String answer = firmwareBlock(request) ? "HTTP/1.1 200 OK" : "HTTP 1.1 500 Error";
                told(request, target, answer);
                out.write((answer + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            Response response;
            try {
                response = handle(request);
            } catch (RuntimeException e) {
                response = new Response(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
            told(request, target, response.status + " " + response.firstLine());
            String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(request.method)) {
                out.write(response.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no HTTP; nothing to answer
        }
    }

    /**
     * A SOCKS5 client (its greeting's version byte already read): no authentication, CONNECT only; the
     * connection is joined to the same port on 127.0.0.1, and bytes flow both ways until either side ends.
     */
    private void socks(Socket client, InputStream in) throws IOException {
        OutputStream out = client.getOutputStream();
        readFully(in, in.read()); // the methods it offers
        out.write(new byte[]{5, 0});
        byte[] head = readFully(in, 4); // version, command, reserved, address type
        readFully(in, head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.read()); // the address it named: not dialled
        byte[] port = readFully(in, 2);
        Socket target = new Socket(Proxy.NO_PROXY);
        try {
            if (head[1] != 1) {
                throw new IOException("not CONNECT");
            }
            target.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), (port[0] & 0xff) << 8 | port[1] & 0xff), 5000);
        } catch (IOException e) {
            target.close();
            out.write(new byte[]{5, (byte) (head[1] != 1 ? 7 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
            return;
        }
        out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        client.setSoTimeout(0);
        try (Socket t = target) {
            workers.execute(() -> {
                try {
                    in.transferTo(t.getOutputStream());
                    t.shutdownOutput();
                } catch (IOException e) {
                    // one side closed
                }
            });
            t.getInputStream().transferTo(out);
        }
    }

    /** Tells the log a request and the first line of its answer. */
    private void told(Request request, String target, String answer) {
        if (log != null) {
            log.println(request.method + " " + (request.host == null ? "" : request.host) + target + " -> " + answer);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n == -1) {
                throw new IOException("body ended at " + read + " of " + length);
            }
            read += n;
        }
        return data;
    }

    private synchronized Response handle(Request request) {
        String path = request.path;
        if (request.host != null && !isCameraAddress(request.host.replaceFirst(":\\d+$", ""))) {
            return outsideServers.handle(request);
        }
        if (path.startsWith("/cgi-bin/hisnet/")) {
            return hisnet(path.substring("/cgi-bin/hisnet/".length()), request);
        }
        Response other = otherProtocols.handle(request);
        if (other != null) {
            return other;
        }
        byte[] data = files.get(cardPath(path));
        if (data == null) {
            return Response.notFound();
        }
        return new Response(200, contentType(path), data);
    }

    private static String cardPath(String path) {
        String p = path.replaceAll("/+", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private static String contentType(String path) {
        String p = path.toUpperCase(Locale.ROOT);
        if (p.endsWith(".JPG") || p.endsWith(".THM")) {
            return "image/jpeg";
        }
        if (p.endsWith(".MP4")) {
            return "video/mp4";
        }
        if (p.endsWith(".TS")) {
            return "video/mp2t";
        }
        return "text/plain";
    }

    // ---- HiDvr: /cgi-bin/hisnet/<name>.cgi?&-key=value ------------------------------------------

    private Response hisnet(String cgi, Request request) {
        // arguments come as "&-key=value"
        Map<String, String> args = new HashMap<>();
        for (String[] pair : request.query) {
            args.put(pair[0].startsWith("-") ? pair[0].substring(1) : pair[0], pair[1]);
        }
        String type = args.get("type");
        switch (cgi) {
            case "client.cgi":
                return Response.text(client(args.get("operation"), args.get("ip")));
            case "checkconnect.cgi":
                return Response.text(clients.contains(args.get("ip")) ? SUCCESS : NOT_REGISTERED);
            case "getdeviceattr.cgi":
                return Response.text(pairs("model", "Hi3516EV200-CARRECORDER-SC2335", "softversion", softVersion,
                        "boardversion", "HiDvr_GPS_1CH", "product", product, "rtc", clock("yyyy/MM/dd HH:mm:ss")));
            case "setsystime.cgi":
                return Response.text(setClock(args.get("time"), "yyyyMMddHHmmss") ? SUCCESS : FAILURE);
            case "getsdstatus.cgi":
                if ("out".equals(card)) {
                    return Response.text(pairs("sdstatus", "0", "partitionnum", "0"));
                }
                return Response.text(pairs("sdstatus", "1", "sdtotalspace", SD_TOTAL_MB + " MB",
                        "sdfreespace", ("full".equals(card) ? 0 : sdFreeMb()) + " MB", "partitionnum", "1"));
            case "getsdpromptinfo.cgi":
                return Response.text(pairs("sdPromptDesc", "out".equals(card) ? "SDPROMPT_OUT" : "SDPROMPT_AVAILABLE"));
            case "sdcommand.cgi":
                formatCard();
                return Response.text(SUCCESS);
            case "getworkstate.cgi":
                return Response.text(pairs("workmode", workMode, "running", String.valueOf(recording),
                        "emrrecord", String.valueOf(emrRecording)));
            case "getworkmode.cgi":
                return Response.text(pairs("workmode", workMode));
            case "setworkmode.cgi":
                if (args.get("workmode") == null) {
                    return Response.text(FAILURE);
                }
                workMode = args.get("workmode");
                return Response.text(SUCCESS);
            case "workmodecmd.cgi":
                return Response.text(command(args.get("cmd")) ? SUCCESS : FAILURE);
            case "getcommparam.cgi":
            case "getcamparam.cgi":
            case "getworkmodeparam.cgi":
                return Response.text(settings.containsKey(type) ? pairs("value", settings.get(type)) : FAILURE);
            case "setcommparam.cgi":
            case "setcamparam.cgi":
            case "setworkmodeparam.cgi":
                return Response.text(setSetting(type, args.get("value")) ? SUCCESS : FAILURE);
            case "setscreenautosleep.cgi":
                return Response.text(setSetting("SCREEN_DORMANT", "0".equals(args.get("time")) ? "OFF" : args.get("time") + "MIN") ? SUCCESS : FAILURE);
            case "getcommparamcapability.cgi":
            case "getcamparamcapability.cgi":
                String capability = capability(type);
                return Response.text(capability == null ? FAILURE : pairs("capability", capability));
            case "getwifi.cgi":
                return Response.text(pairs("wifissid", wifiSsid, "enablewifi", "1", "wifichannel", wifiChannel, "links", String.valueOf(clients.size())));
            case "setwifi.cgi":
                return Response.text(setWifi(args.get("wifissid"), args.get("wifikey"), args.get("wifichannel")) ? SUCCESS : FAILURE);
            case "getcamnum.cgi":
                return Response.text(pairs("camnum", String.valueOf(lenses)));
            case "getcamchnl.cgi":
                return Response.text(pairs("camchnl", "0"));
            case "getbatteryinfo.cgi":
                return Response.text(pairs("capacity", "100", "charging", "0", "ac", "1"));
            case "getdirfilelist.cgi":
                return Response.text(dirList(args.get("dir"), args.get("start"), args.get("end")));
            case "getdirfilecount.cgi":
                return Response.text(pairs("count", String.valueOf(dirFiles(args.get("dir")).size())));
            case "getfileinfo.cgi":
                return Response.text(fileInfo(cardPath(args.get("name"))));
            case "deletefile.cgi":
                return Response.text(deleteFile(cardPath(args.get("name"))) ? SUCCESS : FAILURE);
            case "getlogfilelist.cgi":
                return Response.text(String.join(";", listUnder("sd/log/", "/")));
            case "getspeechurl.cgi":
                return Response.text(pairs("url", "http://speech-activation.example/speech/activation"));
            case "setspeechbody.cgi":
                speechBody = args.get("body");
                return Response.text(speechBody == null ? FAILURE : SUCCESS);
            case "checkupgradepktinfo.cgi":
                return Response.text(checkPackage(args.get("version"), args.get("size")));
            case "upgrade.cgi":
                return Response.text(packageVersion == null ? FAILURE : SUCCESS);
            case "reset.cgi":
                resetSettings();
                return Response.text(SUCCESS);
            default:
                return Response.notFound();
        }
    }

    /** key="value"; pairs, one a line. */
    private static String pairs(String... keysAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            text.append(keysAndValues[i]).append("=\"").append(keysAndValues[i + 1]).append("\";\r\n");
        }
        return text.toString();
    }

    private String client(String operation, String ip) {
        if (ip == null || ip.isEmpty()) {
            return FAILURE;
        }
        if ("register".equals(operation)) {
            clients.add(ip);
            if (!ip.equals(phoneIp) && isCameraAddress(ip)) {
                closePhone();
                phoneIp = ip;
            }
            return SUCCESS;
        }
        if ("unregister".equals(operation)) {
            clients.remove(ip);
            if (ip.equals(phoneIp)) {
                closePhone();
                phoneIp = null;
            }
            return SUCCESS;
        }
        return FAILURE;
    }

    /** The camera's own addresses (the fixed private ones of the protocols, and this machine), and its phone's. */
    private static boolean isCameraAddress(String host) {
        return host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && (host.startsWith("192.168.") || isThisMachine(host));
    }

    /** The stand-in talks to no other machine. */
    private static boolean isThisMachine(String ip) {
        try {
            return InetAddress.getByName(ip).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    boolean command(String cmd) {
        long now = now();
        if (!"in".equals(card) && ("start".equals(cmd) || "trigger".equals(cmd))) {
            return false;
        }
        if ("start".equals(cmd)) {
            if (!recording) {
                recording = true;
                recordStart = now;
            }
            pushState("STATEMNG_START", "");
            return true;
        }
        if ("stop".equals(cmd)) {
            if (recording) {
                recording = false;
                addClip("norm", recordStart);
            }
            pushState("STATEMNG_STOP", "");
            return true;
        }
        if ("trigger".equals(cmd)) {
            addPhoto(now);
            pushState("STATEMNG_TRIGGER", "");
            return true;
        }
        if ("emrbegin".equals(cmd)) {
            if (!emrRecording) {
                emrRecording = true;
                addClip("emr", now);
                pushState("STATEMNG_EMR_BEGIN", "");
                timer.schedule(this::endEmergency, 10, TimeUnit.SECONDS);
            }
            return true;
        }
        return false;
    }

    /**
     * Puts a card in ("in"), a full one ("full") or takes it out ("out"). Out or full stops the
     * recording, a card with room starts it again; a registered phone hears each change.
     */
    public synchronized void card(String state) {
        if (state.equals(card)) {
            return;
        }
        card = state;
        recording = "in".equals(state);
        recordStart = now();
        if ("out".equals(state)) {
            pushState("STORAGEMNG_DEV_UNPLUGED", "", "SDPROMPT_OUT");
        } else if ("in".equals(state)) {
            pushState("STORAGEMNG_MOUNTED", "", "SDPROMPT_AVAILABLE");
            timer.schedule(this::recordingAgain, 1, TimeUnit.SECONDS);
        } else {
            pushState("STATEMNG_STOP", "");
        }
    }

    /** The camera records again once a card it was given is mounted. */
    private synchronized void recordingAgain() {
        pushState("STATEMNG_START", "");
    }

    private synchronized void endEmergency() {
        emrRecording = false;
        pushState("STATEMNG_EMR_END", "");
    }

    void resetSettings() {
        settings.clear();
        for (String[] setting : SETTINGS) {
            settings.put(setting[0], setting[1]);
        }
        wifiSsid = "HiDvr_StandIn";
        wifiKey = "12345678";
        wifiChannel = "6";
    }

    /** The option list of a setting key, or null for a key the camera does not have. */
    static String capability(String key) {
        for (String[] setting : SETTINGS) {
            if (setting[0].equals(key)) {
                return setting[2];
            }
        }
        return null;
    }

    boolean setSetting(String key, String value) {
        String capability = capability(key);
        if (capability == null || value == null || !("," + capability + ",").contains("," + value + ",")) {
            return false;
        }
        settings.put(key, value);
        pushState("STATEMNG_SETTING", key);
        return true;
    }

    boolean setWifi(String ssid, String key, String channel) {
        if (ssid == null && key == null && channel == null) {
            return false;
        }
        if (ssid != null) {
            wifiSsid = ssid;
        }
        if (key != null) {
            if (key.length() < 8) {
                return false;
            }
            wifiKey = key;
        }
        if (channel != null) {
            wifiChannel = channel;
        }
        return true;
    }

    // ---- clock ------------------------------------------------------------------------------------

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String clock(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(now()));
    }

    boolean setClock(String time, String pattern) {
        try {
            clockOffset = new SimpleDateFormat(pattern, Locale.US).parse(time).getTime() - System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- the card -------------------------------------------------------------------------------

    private String newName(long time) {
        return new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US).format(new Date(time))
                + String.format(Locale.US, "_%03d", ++fileCount);
    }

    private void addClip(String dir, long time) {
        addClip("sd", dir, time);
    }

    /** A clip on the card or the eMMC, with its GPS track, and one of the rear lens beside it. */
    private void addClip(String storage, String dir, long time) {
        String name = newName(time);
        files.put(storage + "/" + dir + "/" + name + ".MP4", mp4());
        files.put(storage + "/" + dir + "/" + name + ".THM", jpeg("emr".equals(dir) ? Color.RED : Color.BLUE));
        StringBuilder track = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            track.append(gpsLine(time + i * 6000, i)).append('\n');
        }
        files.put("sd/GPSdata/" + name + ".TXT", track.toString().getBytes(StandardCharsets.UTF_8));
        if (lenses > 1) {
            String rear = newName(time);
            files.put(storage + "/" + dir + "/R/" + rear + ".MP4", mp4());
            files.put(storage + "/" + dir + "/R/" + rear + ".THM", jpeg(Color.ORANGE));
        }
    }

    private void addPhoto(long time) {
        String name = newName(time);
        files.put("sd/photo/" + name + ".JPG", jpeg(Color.GREEN));
        files.put("sd/photo/" + name + ".THM", jpeg(Color.GREEN));
    }

    /** The photos and clips of a folder (no thumbnails), newest first, as device paths "sd//dir/name". */
    private List<String> dirFiles(String dir) {
        List<String> list = new ArrayList<>();
        for (String path : listUnder("sd/" + dir + "/", "")) {
            if (!path.endsWith(".THM")) {
                list.add(0, "sd//" + path.substring(3));
            }
        }
        return list;
    }

    /** The paths under a folder, each with prefix put before it. */
    private List<String> listUnder(String folder, String prefix) {
        List<String> list = new ArrayList<>();
        for (String path : files.keySet()) {
            if (path.startsWith(folder) && path.indexOf('/', folder.length()) < 0) {
                list.add(prefix + path);
            }
        }
        return list;
    }

    private String dirList(String dir, String start, String end) {
        List<String> all = dirFiles(dir);
        int from = Math.min(parse(start, 0), all.size());
        int to = Math.max(from, Math.min(parse(end, all.size()), all.size()));
        return String.join(";", all.subList(from, to));
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private String fileInfo(String path) {
        byte[] data = files.get(path);
        if (data == null) {
            return FAILURE;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String create;
        try {
            Date date = new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US).parse(name.substring(0, 17));
            create = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(date);
        } catch (Exception e) {
            create = clock("yyyy/MM/dd HH:mm:ss");
        }
        long duration = name.endsWith(".JPG") ? 0 : CLIP_MILLIS;
        return pairs("create", create, "size", String.valueOf(data.length), "time", String.valueOf(duration));
    }

    /** Removes a photo or clip with its thumbnail and GPS track. */
    boolean deleteFile(String path) {
        if (files.remove(path) == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        String base = path.substring(0, dot);
        files.remove(base + ".THM");
        files.remove("sd/GPSdata/" + base.substring(base.lastIndexOf('/') + 1) + ".TXT");
        return true;
    }

    void formatCard() {
        files.keySet().removeIf(path -> path.startsWith("sd/"));
    }

    int sdFreeMb() {
        return freeMb("sd/", SD_TOTAL_MB);
    }

    /** What the files under the storage's folder leave free of its size. */
    int freeMb(String storage, int totalMb) {
        long used = 0;
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            used += file.getKey().startsWith(storage) ? file.getValue().length : 0;
        }
        return (int) (totalMb - (used + 1024 * 1024 - 1) / (1024 * 1024));
    }

    static byte[] jpeg(Color color) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The clip every recording leaves, made once for all the stand-ins of a JVM. */
    private static byte[] clip;

    /**
     * A real short video of the clip's length: a 160x90 H.264 test picture at 10 frames a second,
     * a key frame each second and no B-frames, header first, made by the machine's ffmpeg.
     */
    private static synchronized byte[] mp4() {
        if (clip == null) {
            try {
                Path file = Files.createTempFile("clip", ".mp4");
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi",
                        "-i", "testsrc=size=160x90:rate=10:duration=" + CLIP_MILLIS / 1000, "-c:v", "libx264", "-crf", "40",
                        "-g", "10", "-bf", "0", "-pix_fmt", "yuv420p", "-movflags", "+faststart", file.toString())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (ffmpeg.waitFor() != 0) {
                    throw new IOException("ffmpeg made no clip");
                }
                clip = Files.readAllBytes(file);
                Files.delete(file);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return clip;
    }

    /** One GPS line as the camera writes it (time, position, speed, heading, altitude, satellites, g-sensor). */
    private static String gpsLine(long time, int step) {
        return String.format(Locale.US, "%s N:%.6f E:%.6f %d km/h %.2f %d %d x:0.01 y:0.02 z:0.98",
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(time)),
                22.609558 + step * 0.0002, 113.841445 + step * 0.0002, 40 + step % 20, 45.0, 30, 9);
    }

    // ---- firmware -------------------------------------------------------------------------------

    /** The package to come (its version and size); offset is what already arrived of it. */
    private String checkPackage(String version, String size) {
        long length = parse(size, -1);
        if (version == null || length <= 0) {
            return FAILURE;
        }
        if (!version.equals(packageVersion) || length != packageSize) {
            packageVersion = version;
            packageSize = length;
            packageData = new ByteArrayOutputStream();
        }
        return pairs("offset", String.valueOf(packageData.size()), "unitsize", String.valueOf(UPGRADE_UNIT_SIZE));
    }

    /** One multipart block of the announced package; the whole package makes it the camera's firmware. */
    private synchronized boolean firmwareBlock(Request request) {
        byte[] block = formPart(request);
        if (packageData == null || block == null || packageData.size() + block.length > packageSize) {
            return false;
        }
        packageData.write(block, 0, block.length);
        if (packageData.size() == packageSize) {
            softVersion = packageVersion;
            firmware = packageData.toByteArray();
            packageVersion = null;
            packageData = null;
        }
        return true;
    }

    /** The content of a multipart/form-data body of one part, or null. */
    static byte[] formPart(Request request) {
        String type = request.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] body = request.body;
        String end = "\r\n--" + type.substring(type.indexOf("boundary=") + 9) + "--\r\n";
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII)) + 4;
        int stop = body.length - end.length();
        return start < 4 || stop < start ? null : Arrays.copyOfRange(body, start, stop);
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    // ---- messages to the phone ------------------------------------------------------------------

    private void pushState(String eventId, String arg1) {
        pushState(eventId, arg1, "");
    }

    private void pushState(String eventId, String arg1, String payload) {
        push("{\"eventid\":\"" + eventId + "\",\"arg1\":\"" + arg1 + "\",\"arg2\":\"" + workMode
                + "\",\"result\":\"SUCCESS\",\"payload\":\"" + payload + "\"}");
    }

    private synchronized void pushGps() {
        if (phoneIp != null) {
            push("{\"eventid\":\"GPS_RTDATA\",\"info\":\"" + gpsLine(now(), gpsStep++ % 100) + "\"}");
        }
    }

    /** Writes one message to the registered phone; a lost link is opened again once. */
    private void push(String message) {
        if (phoneIp == null) {
            return;
        }
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                if (phoneSocket == null) {
                    // a phone on the camera's Wi-Fi is this machine
                    phoneSocket = new Socket(Proxy.NO_PROXY);
                    phoneSocket.connect(new InetSocketAddress(isThisMachine(phoneIp) ? phoneIp : "127.0.0.1", PHONE_MESSAGE_PORT), 1000);
                }
                OutputStream out = phoneSocket.getOutputStream();
                out.write(message.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return;
            } catch (IOException e) {
                closePhone();
            }
        }
    }

    private void closePhone() {
        if (phoneSocket != null) {
            try {
                phoneSocket.close();
            } catch (IOException e) {
                // closed anyway
            }
            phoneSocket = null;
        }
    }
}
