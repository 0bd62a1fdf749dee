package com.lorvivan.mapoper.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.view.MyMapView;
import com.prirolix.mapoper.map.gaud.GaudUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the AMap map is told by MapManager over MapOperGaud: a track, live fixes, playback mode. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

    private static DevGpsBean fix(long time, double lat, double lon, float heading) {
        DevGpsBean bean = new DevGpsBean();
        bean.setTime(time);
        bean.setLatitude(lat);
        bean.setLongitude(lon);
        bean.setPosition(heading);
        bean.setSpeedUnit("km/h");
        return bean;
    }

    private static LatLng marker(AMap map) {
        return map.getMapScreenMarkers().get(0).getPosition();
    }

    @Test
    public void trackIsDrawnAndLiveFixesMoveTheMarkerOncePerTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMapView view = new MyMapView(activity);
        MapManager manager = MapManager.getInstance();
        manager.init(view, null, activity, 1, 0, 1);
        AMap map = view.getMapViewGaud().getMap();

        // a recorded track (already in the map's coordinates): one line, the marker at its start
        manager.addPolyline(Arrays.asList(fix(1000, 22.60, 113.84, 0), fix(2000, 22.61, 113.85, 0)));
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(22.60, marker(map).latitude, 1e-9);

        // a live fix is converted from GPS and turned to its heading; a second one of the same time is dropped
        manager.updatePos(fix(5000, 22.62, 113.86, 90));
        LatLng converted = GaudUtils.toGaudLatLng(activity, 22.62, 113.86);
        assertEquals(converted.latitude, marker(map).latitude, 1e-9);
        assertEquals(270, map.getMapScreenMarkers().get(0).getRotateAngle(), 0.01);
        manager.updatePos(fix(5000, 22.70, 113.90, 90));
        assertEquals(converted.latitude, marker(map).latitude, 1e-9);

        // in playback mode live fixes leave the map alone
        manager.setGpsModel(view, 2);
        manager.updatePos(fix(6000, 22.70, 113.90, 90));
        assertEquals(converted.latitude, marker(map).latitude, 1e-9);
        manager.setGpsModel(view, 1);
    }
}
