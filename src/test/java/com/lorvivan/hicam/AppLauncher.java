package com.lorvivan.hicam;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test (its name matches no Surefire include, so "mvn test" skips it):
 * <pre>
 * mvn -q test -Dtest=AppLauncher [-Dlaunch.steps="click:tv_ok;wait:2000"] [-Dlaunch.wifi=HiDvr_1234,Other]
 *     [-Dlaunch.activity=.activitys.WebViewActivity] [-Drobolectric.graphicsMode=NATIVE -Dlaunch.png=/abs/shot.png]
 * </pre>
 * It starts the manifest's launcher (or launch.activity) under Robolectric, runs the steps — click:id,
 * link:id:n (n-th link of a text), type:id=text, item:listId:pos, hold:listId:pos (long press),
 * drag:id:from:to (a finger across a view, in fractions of its width), back, wait:ms, tree — and prints the
 * screen it ends on. launch.wifi names the camera's Wi-Fi first, then the other networks the phone sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppRunner run = new AppRunner(System.out);
        String wifi = System.getProperty("launch.wifi", "");
        if (!wifi.isEmpty()) {
            String[] ssids = wifi.split(",");
            run.wifi(ssids[0], ssids);
        }
        String which = System.getProperty("launch.activity", "");
        if (which.isEmpty()) {
            run.launch();
        } else {
            run.start(new Intent().setClassName(run.app,
                    which.startsWith(".") ? run.app.getPackageName() + which : which));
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
                case "wait": run.settle(Long.parseLong(p[1])); break;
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
}
