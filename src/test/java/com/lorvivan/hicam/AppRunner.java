package com.lorvivan.hicam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.utils.GlobalData;

import standin.camera.CameraStandIn;

/**
 * The host's part of a run under Robolectric: it starts the app's activities and services as Android
 * would, follows each one the app starts, presses views named by id, answers permission prompts and
 * network requests as a user and the phone would, and shows the current screen.
 */
public class AppRunner {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> external = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Object> answered = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private String cameraSsid;
    /** The networks the phone sees while its Wi-Fi is on, the password of each that has one, and the one it is on. */
    private final List<ScanResult> seen = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private String joined;
    private boolean wifiOn = true;
    /** No mobile data either. */
    private boolean offline;
    /** The app's request that the phone joined the camera for; released, the phone leaves. */
    private ConnectivityManager.NetworkCallback joinedFor;
    /** The network the phone had before it joined the camera's Wi-Fi; it has it again when it leaves. */
    private NetworkInfo beforeCamera;
    private PrintStream out;
    public CameraStandIn camera;
    /** The phone's address on the camera's Wi-Fi; in a camera family's segment (e.g. 192.168.1.2) the app picks that family. */
    public String phoneIp = "192.168.0.2";

    public AppRunner(PrintStream out) {
        this.out = out;
        // The phone's shared storage is there, as on any phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        beforeCamera = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * The phone sees these networks; joining one (as the app asks) gives it an address on this machine. A network
     * given as name:password joins only with that password; one without, with any.
     */
    public AppRunner wifi(String cameraSsid, String... scanned) {
        this.cameraSsid = cameraSsid.split(":")[0];
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        for (String network : scanned) {
            String ssid = network.split(":", 2)[0];
            if (network.contains(":")) {
                passwords.put(ssid, network.split(":", 2)[1]);
            }
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            r.BSSID = "02:00:00:00:00:" + String.format("%02x", results.size() + 1);
            r.capabilities = "[WPA2-PSK-CCMP][ESS]";
            r.level = -40 - results.size();
            r.frequency = 2412;
            results.add(r);
        }
        seen.addAll(results);
        shadowOf(wm).setScanResults(results);
        return this;
    }

    /** The phone is on the camera's Wi-Fi (phoneIp, so the camera is guessed at .1 of its segment). */
    public AppRunner joinCamera() {
        return join(cameraSsid);
    }

    /** The phone is on this network of those it sees (at phoneIp, so a camera is guessed at .1 of its segment). */
    private AppRunner join(String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(seen.stream().filter(r -> r.SSID.equals(ssid)).findFirst().map(r -> r.BSSID)
                .orElse("02:00:00:00:00:01"));
        shadowOf(info).setRssi(-40);
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(phoneIp));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || cm.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI) {
            beforeCamera = cm.getActiveNetworkInfo();
        }
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(ni);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ni);
        app.sendBroadcast(changed);
        joined = ssid;
        return this;
    }

    /** The phone has no network at all (no Wi-Fi, no mobile data). */
    public AppRunner offline() {
        offline = true;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        return this;
    }

    /** The phone leaves its Wi-Fi network and has the one it had before again (mobile data; none once offline). */
    private void leaveCamera() {
        joined = null;
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(offline ? null : beforeCamera);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ni);
        app.sendBroadcast(changed);
    }

    /**
     * Starts the camera stand-in on 127.0.0.1:80; URLs and sockets to the code's fixed camera addresses reach it
     * through the JVM's proxy settings that the pom sets (requests to 127.0.0.1 go to it directly).
     */
    public AppRunner camera() throws IOException {
        camera = new CameraStandIn(80);
        camera.start();
        return this;
    }

    /** Ends the run: closes every screen and service, stops the camera, and the app forgets the camera it knew. */
    public void end() {
        try {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
            for (ServiceController<? extends Service> s : services.values()) {
                s.destroy();
            }
            services.clear();
            shadowOf(Looper.getMainLooper()).idle();
        } finally { // a screen that fails to close leaves no camera behind for the next test
            if (camera != null) {
                camera.stop();
            }
            GlobalData.CAMERA_DEVICE = new CameraDevice(GlobalData.DEFAULTE_IP);
        }
    }

    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        open(intent);
        settle(300);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the app run for ms of its clock: main-looper work, its threads, and what it starts. */
    public AppRunner settle(long ms) {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /** Lets the app run until the condition holds (its threads and the camera work in real time); false after ~10 s. */
    public boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(250);
        }
        return condition.getAsBoolean();
    }

    /** A view of the top screen (or its dialogs and popups) by its id's name; name@n: the one in row n of a list. */
    public View view(String idName) {
        if (idName.contains("@")) {
            return inRow(idName.split("@")[0], Integer.parseInt(idName.split("@")[1]));
        }
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : windows()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        for (View root : windows()) {
            View v = id == 0 ? null : root.findViewById(id);
            v = v == null ? byName(root, idName) : v;
            if (v != null) {
                return v;
            }
        }
        int platformId = app.getResources().getIdentifier(idName, "id", "android");
        for (View root : windows()) { // a platform id that the app's resources also name (an AlertDialog's list)
            View v = platformId == id ? null : root.findViewById(platformId);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + idName + " on " + current());
    }

    private View inRow(String idName, int pos) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : windows()) {
            for (View list : lists(root, new ArrayList<>())) {
                int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                        : ((RecyclerView) list).getAdapter().getItemCount();
                View v = pos < count ? row(list, pos).findViewById(id) : null;
                if (v != null) {
                    return v;
                }
            }
        }
        throw new AssertionError("no view " + idName + " in row " + pos + " of a list on " + current());
    }

    private static List<View> lists(View v, List<View> found) {
        if ((v instanceof AdapterView || v instanceof RecyclerView) && v.isShown()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A view whose id is internal to Android (e.g. a list dialog's select_dialog_listview), by its id's name. */
    private static View byName(View v, String idName) {
        try {
            if (v.getId() > 0 && idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
                return v;
            }
        } catch (RuntimeException noName) {
            // an id made at run time
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byName(((ViewGroup) v).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a view as a finger would: one that is disabled or not shown fails the run. */
    public AppRunner click(String idName) {
        View v = view(idName);
        if (!v.isEnabled() || !v.isShown()) {
            throw new AssertionError(idName + " not enabled (disabled or hidden) on " + current());
        }
        if (!v.performClick()) {
            v.callOnClick();
        }
        return settle(300);
    }

    /** The n-th link (clickable span) of a text view. */
    public AppRunner link(String idName, int n) {
        TextView v = (TextView) view(idName);
        Spanned text = (Spanned) v.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[n].onClick(v);
        return settle(300);
    }

    public AppRunner type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return settle(100);
    }

    /** Taps row pos of a list (AdapterView or RecyclerView). */
    public AppRunner item(String idName, int pos) {
        View list = view(idName);
        View row = row(list, pos);
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).performItemClick(row, pos, ((AdapterView<?>) list).getItemIdAtPosition(pos));
        } else {
            row.performClick();
        }
        return settle(300);
    }

    /** Row pos of a list (an AdapterView or a RecyclerView), scrolled into view. */
    private View row(View list, int pos) {
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.setSelection(pos);
            settle(0);
            return av.getChildAt(pos - av.getFirstVisiblePosition());
        }
        ((RecyclerView) list).scrollToPosition(pos);
        settle(0);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Holds a finger on row pos of a list (a long press). */
    public AppRunner hold(String idName, int pos) {
        row(view(idName), pos).performLongClick();
        return settle(300);
    }

    /** Drags a finger across a view at mid height, from and to the given fractions of its width. */
    public AppRunner drag(String idName, float from, float to) {
        View v = view(idName);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        int w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2 * w, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to * w, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to * w, y, 0));
        return settle(300);
    }

    public AppRunner back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            Activity a = current();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle(300);
    }

    /** The top screen's topmost showing dialog. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        List<View> windows = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && windows.contains(shown.get(i).getWindow().getDecorView())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The windows of the top screen, the topmost first: its showing popups and dialogs, then the screen. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (current() == null) {
            return roots;
        }
        View screen = current().getWindow().getDecorView();
        // a dialog's window carries the screen's token, a popup's the window token of the window it shows on
        Set<IBinder> tokens = new HashSet<>(java.util.Arrays.asList(current().getWindow().getAttributes().token,
                screen.getWindowToken()));
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w != screen && w.isShown() && tokens.contains(((WindowManager.LayoutParams) w.getLayoutParams()).token)) {
                roots.add(0, w);
                tokens.add(w.getWindowToken());
            }
        }
        roots.add(screen);
        return roots;
    }

    /** An intent for another app (a chooser with the intent it offers) is kept and printed. */
    private void outside(Intent intent) {
        external.add(intent);
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        out.println("(outside the app: " + intent + (offered == null ? "" : " offering " + offered) + ")");
    }

    private void open(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                outside(intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            outside(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls) {
                    while (stack.peek() != c) {
                        close(stack.pop());
                    }
                    c.newIntent(intent).restart().resume();
                    out.println("-> " + cls.getSimpleName() + " (again)");
                    return;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        out.println("-> " + cls.getSimpleName());
        onTop(new ComponentName(app, cls));
        c.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
    }

    private void follow() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            open(started);
        }
        boolean topGone = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity a = c.get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = stack.peek() == c;
                stack.remove(c);
                close(c);
                out.println("<- " + a.getClass().getSimpleName() + " finished");
                if (wasTop && !stack.isEmpty()) {
                    Activity parent = stack.peek().get();
                    if (shadowOf(a).getResultIntent() != null || shadowOf(a).getResultCode() != Activity.RESULT_CANCELED) {
                        try {
                            shadowOf(parent).receiveResult(a.getIntent(), shadowOf(a).getResultCode(),
                                    shadowOf(a).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // the parent did not ask for a result
                        }
                    }
                    topGone = true;
                }
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            startService(started);
        }
        while ((started = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> s = services.remove(classOf(started));
            if (s != null) {
                s.destroy();
            }
        }
        Activity top = current();
        if (top != null) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
            if (req != null && answered.add(req)) {
                shadowOf(app).grantPermissions(req.requestedPermissions);
                int[] granted = new int[req.requestedPermissions.length];
                top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
            }
            // the phone turns as the screen asks
            int asked = top.getRequestedOrientation();
            int now = top.getResources().getConfiguration().orientation;
            if ((asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && now != Configuration.ORIENTATION_LANDSCAPE)
                    || (asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && now != Configuration.ORIENTATION_PORTRAIT)) {
                RuntimeEnvironment.setQualifiers(asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
                stack.peek().configurationChange();
                top = current();
            }
            onTop(top.getComponentName());
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (wifiOn != wm.isWifiEnabled()) { // the app turned Wi-Fi off (the phone leaves its network, sees none) or on
            wifiOn = wm.isWifiEnabled();
            shadowOf(wm).setScanResults(wifiOn ? new ArrayList<>(seen) : new ArrayList<>());
            if (!wifiOn && joined != null) {
                if (joinedFor != null) {
                    joinedFor.onLost(cm.getActiveNetwork());
                    joinedFor = null;
                }
                leaveCamera();
            }
        }
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            WifiNetworkSpecifier asked = asksToJoin(cb);
            if (asked != null && wifiOn && answered.add(cb) && sees(asked.ssidPatternMatcher.getPath())) {
                if (takes(asked.ssidPatternMatcher.getPath(), asked.wifiConfiguration.preSharedKey)) {
                    join(asked.ssidPatternMatcher.getPath());
                    joinedFor = cb;
                    cb.onAvailable(cm.getActiveNetwork());
                } else {
                    cb.onUnavailable(); // as Android answers a request whose network refused it
                }
            }
        }
        if (joinedFor != null && !shadowOf(cm).getNetworkCallbacks().contains(joinedFor)) {
            joinedFor = null;
            leaveCamera();
        }
        // A network the app added and enabled (WifiManager.addNetwork, enableNetwork, reconnect): Robolectric's
        // reconnect puts its id on the phone's Wi-Fi info; the phone joins it if it sees it and the password matches.
        Pair<Integer, Boolean> enabled = shadowOf(wm).getLastEnabledNetwork();
        if (enabled != null && (answered.add(enabled) || wm.getConnectionInfo().getNetworkId() != -1)) {
            WifiConfiguration config = shadowOf(wm).getWifiConfiguration(enabled.first);
            String ssid = config == null ? null : config.SSID.replace("\"", "");
            if (ssid != null && sees(ssid) && takes(ssid, config.preSharedKey)) {
                join(ssid);
            } else if (ssid != null) {
                leaveCamera();
                if (sees(ssid)) { // a wrong password
                    app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
                }
            }
        }
        for (Toast t : shadowOf(app).getShownToasts()) {
            if (answered.add(t)) {
                String text = ShadowToast.getTextOfLatestToast();
                View v = t.getView();
                if (v instanceof TextView) {
                    text = ((TextView) v).getText().toString();
                }
                toasts.add(text);
                out.println("(toast: " + text + ")");
            }
        }
    }

    /** The activity Android reports at the top of the task (from its start on). */
    private void onTop(ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** A request that names a Wi-Fi network (a specifier) is the app asking the phone to join it; null for others. */
    private static WifiNetworkSpecifier asksToJoin(ConnectivityManager.NetworkCallback cb) {
        try {
            Field callbacks = ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
            callbacks.setAccessible(true);
            Object registration = ((Map<?, ?>) callbacks.get(null)).get(cb);
            Field request = registration.getClass().getDeclaredField("request");
            request.setAccessible(true);
            return (WifiNetworkSpecifier) ((NetworkRequest) request.get(registration)).getNetworkSpecifier();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean sees(String ssid) {
        return wifiOn && seen.stream().anyMatch(r -> r.SSID.equals(ssid));
    }

    /** Whether the network takes this key (as the app quotes it); one given no password takes any. */
    private boolean takes(String ssid, String key) {
        return !passwords.containsKey(ssid) || ("\"" + passwords.get(ssid) + "\"").equals(key);
    }

    private Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) classOf(intent);
        ServiceController<? extends Service> s = services.get(cls);
        if (s == null) {
            out.println("(service " + cls.getSimpleName() + ")");
            s = Robolectric.buildService(cls, intent).create();
            services.put(cls, s);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                    s.get().onBind(intent));
        }
        s.withIntent(intent).startCommand(0, services.size());
    }

    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> s = services.get(cls);
        return s == null ? null : cls.cast(s.get());
    }

    /** Prints the current screen: the activity and any dialog or popup on it. */
    public void dump() {
        List<View> roots = windows();
        out.println("== " + (current() == null ? "(no screen)" : current().getClass().getName()));
        int shown = roots.size() - 1;
        for (int i = shown - 1; i >= 0; i--) {
            out.println("-- dialog/popup");
            dump(roots.get(i), 1);
        }
        if (current() != null) {
            dump(current().getWindow().getDecorView(), 1);
        }
    }

    private void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        String name = v.getClass().getName();
        sb.append(name.startsWith("android.") ? v.getClass().getSimpleName() : name);
        if (v.getId() > 0) {
            try {
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        out.println(sb);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    /** Saves the current screen (needs -Drobolectric.graphicsMode=NATIVE for a real rendering). */
    public void png(String path) throws Exception {
        View root = windows().get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream o = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("Screenshot: " + path);
    }
}
