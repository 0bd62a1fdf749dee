package com.lorvivan.mapoper.map.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Bean.MapLatLng;
import com.lorvivan.mapoper.Bean.SmoothMoveBean;
import com.lorvivan.mapoper.Iface.IMapReadyCallback;
import com.lorvivan.mapoper.Iface.IMoveListener;
import com.lorvivan.mapoper.Iface.ITrackPlayer;
import com.lorvivan.mapoper.manager.SmoothMoveManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Google map operator of MyMapView, the same player as MapOperGaud over a map that becomes ready
 * later: the ready callback fires then, and until then the map calls are skipped.
 */
public class MapOperGoogle extends SmoothMoveManager implements ITrackPlayer, OnMapReadyCallback {
    private static final float ZOOM = 17;//地图缩放级别。

    private GoogleMap googleMap;
    private IMapReadyCallback iMapReadyCallback;
    private Marker marker;//当前位置。
    private List<DevGpsBean> trackList;//回放轨迹。
    private DashboardView dashboardView;
    private boolean isPlaying = false;
    private final Object mapLock = new Object();

    public MapOperGoogle(MyMapView mapView, Activity activity) {
        mapView.getMapViewGoogle().getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (iMapReadyCallback != null) {
            iMapReadyCallback.onMapReady(true);
        }
    }

    /**
     * 更新实时位置。Google maps take the device's WGS-84 as it is.
     */
    @Override
    public void updatePos(DevGpsBean bean) {
        if (googleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
        showMarker(latLng, bean.getPosition());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        showDashboard(bean);
    }

    /**
     * 绘制轨迹。Each pair of neighbouring samples becomes one playback segment lasting their time
     * difference.
     */
    @Override
    public void addPolyline(List<DevGpsBean> list) {
        if (googleMap == null) {
            return;
        }
        clearMap();
        trackList = list;
        List<LatLng> points = new ArrayList<>();
        for (DevGpsBean bean : list) {
            points.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
        }
        googleMap.addPolyline(new PolylineOptions().addAll(points));
        showMarker(points.get(0), list.get(0).getPosition());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), ZOOM));
        showDashboard(list.get(0));

        List<SmoothMoveBean> moveList = new ArrayList<>();
        for (int i = 1; i < list.size(); i++) {
            DevGpsBean from = list.get(i - 1);
            DevGpsBean to = list.get(i);
            List<MapLatLng> segment = new ArrayList<>();
            segment.add(new MapLatLng(from.getLatitude(), from.getLongitude(), from.getTime()));
            segment.add(new MapLatLng(to.getLatitude(), to.getLongitude(), to.getTime()));
            moveList.add(new SmoothMoveBean(to.getSpeed() + to.getSpeedUnit(), segment, (int) (to.getTime() - from.getTime())));
        }
        setList(moveList);
    }

    /**
     * Runs on the segment's own thread: after the segment's duration the marker reaches its end.
     * currentPos is the 1-based segment number, which is also the index of its end sample.
     */
    @Override
    protected void move(String info, List<MapLatLng> list, int duration, int currentPos, IMoveListener mIMoveListener) {
        List<DevGpsBean> track = trackList;
        try {
            Thread.sleep(Math.max(duration, 0));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A map cleared or given another track meanwhile is left alone.
        synchronized (mapLock) {
            if (track == trackList && marker != null) {
                MapLatLng end = list.get(list.size() - 1);
                showMarker(new LatLng(end.getLatitude(), end.getLongitude()), track.get(currentPos).getPosition());
                marker.setTitle(info);
                showDashboard(track.get(currentPos));
            }
        }
        mIMoveListener.finish();
    }

    /**
     * Google turns a marker clockwise, as the heading is counted.
     */
    private void showMarker(LatLng latLng, float heading) {
        if (marker == null) {
            marker = googleMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        marker.setRotation(heading);
    }

    private void showDashboard(DevGpsBean bean) {
        if (dashboardView != null) {
            dashboardView.setValue(bean);
        }
    }

    @Override
    public void pause() {
        isPlaying = false;
        onPause();
    }

    @Override
    public void play() {
        isPlaying = true;
        onPlay();
    }

    @Override
    public void stop() {
        pause();
        currentPos = 0;
    }

    @Override
    public long getDuration() {
        if (trackList == null) {
            return 0;
        }
        return trackList.get(trackList.size() - 1).getTime() - trackList.get(0).getTime();
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void reset() {
        stop();
    }

    @Override
    public void seekTo(long time) {
        // A track with too few samples was never added, so there is nothing to seek in.
        if (trackList == null) {
            return;
        }
        onSeekTo(time);
    }

    @Override
    public void release() {
        clearMap();
        dashboardView = null;
    }

    @Override
    public long getCurrentPosition() {
        if (trackList == null) {
            return 0;
        }
        return trackList.get(currentPos).getTime() - trackList.get(0).getTime();
    }

    /**
     * The privacy consent belongs to the AMap SDK; the Google map asks for none.
     */
    @Override
    public void privacyAgree(Context context) {
    }

    @Override
    public void setOnMapReadyCallback(IMapReadyCallback callback) {
        this.iMapReadyCallback = callback;
    }

    @Override
    public void clearMap() {
        isPlaying = false;
        onRelease();
        synchronized (mapLock) {
            if (googleMap != null) {
                googleMap.clear();
            }
            marker = null;
            trackList = null;
        }
    }

    @Override
    public void bindDashboardView(DashboardView view) {
        this.dashboardView = view;
    }
}
