/*
 * Tests MessageService, which turns camera traffic into app broadcasts. The first test goes
 * through the real connect flow and watches GPS and recording events reach the preview's views.
 * The second starts the service alone, opens a socket link on port 9002 and writes three JSON
 * messages into it. messages() turns every recorded broadcast into a "type data" string, so tests
 * can match by prefix or by order. awaitMessage then settles so that receivers have handled the
 * broadcast before any view is checked.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.lorvivan.hicam.activitys.PreviewMainActivity;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message service, the background link to the camera. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
    }

    /** The messages the service broadcast, as "dataType data". */
    private List<String> messages() {
        List<String> list = new ArrayList<>();
        // the service's threads broadcast meanwhile
        for (Intent i : shadowOf(run.app).getBroadcastIntents().toArray(new Intent[0])) {
            if (i != null && MessageService.MESSAGE_ACTION.equals(i.getAction())) {
                // A broadcast without a type shows as 0.
                list.add(i.getIntExtra(MessageService.EXTRA_DATA_TYPE, 0) + " " + i.getStringExtra(MessageService.EXTRA_DATA));
            }
        }
        return list;
    }

    /** Lets the app run until the service broadcast a message that starts so, and the app took it. */
    private boolean awaitMessage(String start) {
        // Polls the broadcasts until one starts with the given prefix. The extra 100 ms lets the
        // app's receivers run.
        boolean sent = run.await(() -> messages().stream().anyMatch(m -> m.startsWith(start)));
        run.settle(100);
        return sent;
    }

    @Test
    public void previewGetsCameraGpsThroughService() throws Exception {
        SharedPreferencesUtil.setAgreeXieyi(run.app, true);
        LocalDevicePwdManager.getInstance().addPwd("HiDvr_1234", "12345678", run.app);
        shadowOf(run.app).grantPermissions(DeviceManageActivity.needPermissions33);
        run.camera();
        // Only the camera's network is set up this time, with no home network.
        run.wifi("HiDvr_1234", "HiDvr_1234");
        run.launch();
        run.settle(1500).click("btnConnect");
        assertTrue(run.await(() -> run.current() instanceof PreviewMainActivity));
        // the camera sends a GPS point each second
        assertTrue(messages().toString(), awaitMessage(MessageService.DATA_TYPE_POS + " {\"eventid\":\"GPS_RTDATA\""));
        // the camera's altitude, shown by the preview's map
        assertEquals("30.0", ((TextView) run.view("valueAltitude")).getText().toString());
        // the camera stops recording (its own button): the event reaches the preview
        new URL("http://127.0.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=stop").openStream().close();
        assertTrue(awaitMessage(MessageService.DATA_TYPE_HIDVR + " {\"eventid\":\"STATEMNG_STOP\""));
        assertEquals(View.GONE, run.view("tvRec").getVisibility());
    }

    @Test
    public void socketMessagesBecomeBroadcastsByKind() throws Exception {
        // The protocol is set before the service starts, since the service runs on it.
        GlobalData.CAMERA_DEVICE.initProtocol("HiDvr_1234", "192.168.0.1");
        run.app.startService(new Intent(run.app, MessageService.class));
        run.settle(100);
        Intent init = new Intent(MessageService.ACTION_COMMUNICATION_INIT);
        // Asks the service to listen on a socket at port 9002 instead of another communication
        // type.
        init.putExtra(MessageService.EXTRA_COMMUNICATION_TYPE, MessageService.COMMUNICATION_TYPE_SOCKET);
        init.putExtra(MessageService.EXTRA_COMMUNICATION_PORT, 9002);
        run.app.sendBroadcast(init);
        run.settle(100);
        String event = "{\"eventid\":\"STATEMNG_START\",\"arg1\":\"\",\"arg2\":\"NORM_REC\",\"result\":\"SUCCESS\",\"payload\":\"\"}";
        String gps = "{\"eventid\":\"GPS_RTDATA\",\"info\":\"2024/01/02 10:30:00 N:22.609558 E:113.841445 40 km/h 45.00 30 9 x:0.01 y:0.02 z:0.98\"}";
        String satellites = "{\"msgid\":\"staellite\",\"info\":{\"value\":\"$GPGSV,1,1,01,5,52,284,30*70\"}}";
        Socket link = null;
        // Retries up to 100 times, settling 100 ms after each refused connect, which is 10 s of
        // app time at most.
        for (int i = 0; link == null && i < 100; i++) {
            try {
                link = new Socket("127.0.0.1", 9002);
            } catch (ConnectException notYet) {
                run.settle(100); // the service opens its server on its own thread
            }
        }
        try (Socket camera = link) {
            OutputStream out = camera.getOutputStream();
            for (String m : new String[]{event, gps, satellites}) {
                out.write(m.getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Pauses 200 ms between writes, keeping the three messages apart in time.
                Thread.sleep(200);
            }
        }
        // the camera closed its link: the service reports that too
        assertTrue(awaitMessage(MessageService.DATA_TYPE_CONNECT_EXCEPTION + " closed"));
        // The first three broadcasts must follow the write order, each with its kind: the event as
        // HIDVR, GPS_RTDATA as POS and the satellite message as GPS_RSSI. The closed report comes
        // later, which is why only subList(0, 3) is compared.
        assertEquals(List.of(MessageService.DATA_TYPE_HIDVR + " " + event, MessageService.DATA_TYPE_POS + " " + gps,
                MessageService.DATA_TYPE_GPS_RSSI + " " + satellites), messages().subList(0, 3));
    }
}
