package com.lorvivan.hicam;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command, not a test (its name matches no Surefire include, so "mvn test" skips it):
 * <pre>
 * mvn -q test -Dtest=AppLauncher [-Dlaunch.steps="click:tv_ok;wait:2000"] [-Dlaunch.wifi=HiDvr_1234,Other] [-Dlaunch.segment=192.168.1]
 *     [-Dlaunch.activity=.activitys.WebViewActivity] [-Dlaunch.prefs=preModel=3] [-Dlaunch.qualifiers=zh]
 *     [-Drobolectric.graphicsMode=NATIVE -Dlaunch.png=/abs/shot.png]
 * </pre>
 * It starts the manifest's launcher (or launch.activity) under Robolectric, runs the steps — click:id (id@n: the one
 * in row n of a list; a disabled or hidden view fails the run),
 * link:id:n (n-th link of a text), type:id=text, item:listId:pos, hold:listId:pos (long press), drag:id:from:to (a
 * finger across a view, in fractions of its width), back, launch (start again), wait:ms, offline (the phone loses
 * its network), start:.activitys.X (a screen opened on top, as another screen would), tree — and prints the screen
 * it ends on. launch.qualifiers sets the phone's configuration (e.g. its language). launch.wifi names (name or
 * name:password, which then alone joins it) the camera's
 * Wi-Fi first, then the other networks the phone sees; launch.prefs are settings the phone kept from before (the
 * app's settings file; numbers or true/false). launch.segment puts the phone at .2 of a camera family's segment
 * (default 192.168.0, HiDvr's), so the app guesses the camera at .1 and speaks that family's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppRunner run = new AppRunner(System.out);
        if (!System.getProperty("launch.qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers"));
        }
        String wifi = System.getProperty("launch.wifi", "");
        if (!wifi.isEmpty()) {
            String[] ssids = wifi.split(",");
            run.wifi(ssids[0], ssids);
        }
        run.phoneIp = System.getProperty("launch.segment", "192.168.0") + ".2";
        for (String pref : System.getProperty("launch.prefs", "").split(",")) {
            if (!pref.isEmpty()) {
                String[] kv = pref.split("=", 2);
                SharedPreferences.Editor edit = run.app.getSharedPreferences("cameralib_settings", 0).edit();
                if (kv[1].equals("true") || kv[1].equals("false")) {
                    edit.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    edit.putInt(kv[0], Integer.parseInt(kv[1]));
                }
                edit.commit();
            }
        }
        String which = System.getProperty("launch.activity", "");
        if (which.isEmpty()) {
            run.launch();
        } else {
            start(run, which);
        }
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            String[] p = step.split(":", 2);
            switch (p[0]) {
                case "click": run.click(p[1]); break;
                case "link": run.link(p[1].split(":")[0], Integer.parseInt(p[1].split(":")[1])); break;
                case "type": run.type(p[1].split("=", 2)[0], p[1].split("=", 2)[1]); break;
                case "item": run.item(p[1].split(":")[0], Integer.parseInt(p[1].split(":")[1])); break;
                case "hold": run.hold(p[1].split(":")[0], Integer.parseInt(p[1].split(":")[1])); break;
                case "drag": run.drag(p[1].split(":")[0], Float.parseFloat(p[1].split(":")[1]), Float.parseFloat(p[1].split(":")[2])); break;
                case "back": run.back(); break;
                case "launch": run.launch(); break;
                case "wait": run.settle(Long.parseLong(p[1])); break;
                case "offline": run.offline(); break;
                case "start": start(run, p[1]); break;
                case "tree": run.dump(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
        }
        run.settle(500);
        run.dump();
        String png = System.getProperty("launch.png", "");
        if (!png.isEmpty()) {
            run.png(png);
        }
    }

    private static void start(AppRunner run, String which) {
        run.start(new Intent().setClassName(run.app, which.startsWith(".") ? run.app.getPackageName() + which : which));
    }
}
