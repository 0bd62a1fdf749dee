/*
 * Tests commands on the live preview of a connected camera. The snapshot test counts the camera's
 * photos through the protocol's file list before and after the tap. The toggle test checks that
 * the player switches to the second RTSP address. The GPS test waits for the map marker to move,
 * then checks its rotation, the altitude text, the dashboard speed and the offline-map entry.
 * position() waits for a marker to exist and returns its latitude.
 */
package com.lorvivan.hicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.CameraStandIn;

/** The live preview's snapshot, front/rear camera switch, GPS map and speed dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PreviewCommandsTest {
    private final AppRunner run = new AppRunner(System.out);

    @After
    public void end() {
        run.end();
    }

    @Test
    public void snapshotIsSavedOnTheCamera() throws Exception {
        PreviewTest.connect(run);
        PreviewTest.openPreview(run);
        // The photo count is taken before the tap so that the check below works whatever the
        // camera already holds.
        int before = photos().size();
        run.click("ivCommand");
        assertEquals(run.app.getString(R.string.saved), PreviewTest.text(run, "tvPrompt"));
        assertEquals(before + 1, photos().size());
    }

    private List<FileItem> photos() {
        List<FileItem> items = new ArrayList<>();
        // The call fills items. Only the size of the list matters here.
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileList(GlobalData.CAMERA_DEVICE.ip, "single_front", "photo",
                "sd", 0, 0, items, 2);
        return items;
    }

    @Test
    public void switchPlaysTheRearCameraAndSaysSo() throws Exception {
        // an Mstar camera tells of its rear lens (its model, the rear's state)
        PreviewTest.connectFromStart(run, new CameraStandIn(80, 2, null), "HimDvr_1234", "192.168.1");
        // The preview starts on the front camera.
        assertEquals(run.app.getString(R.string.front_sensor), PreviewTest.text(run, "currentCamera"));
        String front = PreviewTest.stream(run);
        run.click("imgCameraToggle");
        assertEquals(run.app.getString(R.string.back_sensor), PreviewTest.text(run, "currentCamera"));
        // After the toggle the player plays the second RTSP address from the protocol's list.
        assertEquals(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(1).getRtsp(), PreviewTest.stream(run));
        assertNotEquals(front, PreviewTest.stream(run));
    }

    @Test
    public void gpsMovesTheMarkerAndDashboardAndTheOfflineMapOpens() throws Exception {
        PreviewTest.connect(run);
        PreviewTest.openPreview(run);
        AMap map = ((MyMapView) run.view("mapView")).getMapViewGaud().getMap();
        double first = position(map);
        // Polls up to 50 times at 200 ms, so 10 s, until the marker's latitude differs from the
        // first reading.
        for (int i = 0; i < 50 && position(map) == first; i++) {
            run.settle(200);
        }
        Marker marker = map.getMapScreenMarkers().get(0);
        assertTrue(marker.getPosition().latitude > first);
        // The marker's angle is 360 minus the heading, so a heading of 45 degrees gives 315, with
        // 0.01 tolerance.
        assertEquals(360 - 45, marker.getRotateAngle(), 0.01);
        assertEquals("30.0", PreviewTest.text(run, "valueAltitude"));
        // speed is a private field of the dashboard, read by reflection.
        float speed = (float) PreviewTest.field(DashboardView.class, run.view("dashboardView"), "speed");
        assertTrue(speed >= 40 && speed < 60);
        run.click("offlineMap");
        // rightBtn confirms the dialog that leads to the offline map.
        run.click("rightBtn");
        assertTrue(run.current() instanceof OfflineMapActivity);
    }

    private double position(AMap map) {
        for (int i = 0; i < 50 && map.getMapScreenMarkers().isEmpty(); i++) {
            run.settle(200);
        }
        // If no marker appears within 10 s, get(0) throws and the test fails.
        return map.getMapScreenMarkers().get(0).getPosition().latitude;
    }
}
