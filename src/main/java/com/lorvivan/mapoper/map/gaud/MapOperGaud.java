package com.lorvivan.mapoper.map.gaud;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Bean.MapLatLng;
import com.lorvivan.mapoper.Bean.SmoothMoveBean;
import com.lorvivan.mapoper.Iface.IMapReadyCallback;
import com.lorvivan.mapoper.Iface.IMoveListener;
import com.lorvivan.mapoper.Iface.ITrackPlayer;
import com.lorvivan.mapoper.manager.SmoothMoveManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;
import com.prirolix.mapoper.map.gaud.GaudUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap operator of MyMapView. Live fixes move a marker that the camera follows; a recorded track
 * is drawn as a polyline and played back by moving the marker from sample to sample in the
 * samples' own timing. The bound dashboard shows the speed of each sample reached.
 */
public class MapOperGaud extends SmoothMoveManager implements ITrackPlayer {
    private static final float ZOOM = 17;//地图缩放级别。

    private final Activity mActivity;
    private final AMap aMap;
    private Marker marker;//当前位置。
    private List<DevGpsBean> trackList;//回放轨迹。
    private DashboardView dashboardView;
    private boolean isPlaying = false;

    public MapOperGaud(MyMapView mapView, Activity activity) {
        this.mActivity = activity;
        this.aMap = mapView.getMapViewGaud().getMap();
    }

    /**
     * 更新实时位置。The device reports WGS-84; AMap draws GCJ-02.
     */
    @Override
    public void updatePos(DevGpsBean bean) {
        LatLng latLng = GaudUtils.toGaudLatLng(mActivity, bean.getLatitude(), bean.getLongitude());
        showMarker(latLng, bean.getPosition());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        showDashboard(bean);
    }

    /**
     * 绘制轨迹。The samples are already in GCJ-02 (the protocols convert GPS files). Each pair of
     * neighbouring samples becomes one playback segment lasting their time difference.
     */
    @Override
    public void addPolyline(List<DevGpsBean> list) {
        clearMap();
        trackList = list;
        List<LatLng> points = new ArrayList<>();
        for (DevGpsBean bean : list) {
            points.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
        }
        aMap.addPolyline(new PolylineOptions().addAll(points));
        showMarker(points.get(0), list.get(0).getPosition());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), ZOOM));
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
        mActivity.runOnUiThread(() -> {
            if (track == trackList && marker != null) {
                MapLatLng end = list.get(list.size() - 1);
                showMarker(new LatLng(end.getLatitude(), end.getLongitude()), track.get(currentPos).getPosition());
                marker.setTitle(info);
                showDashboard(track.get(currentPos));
            }
        });
        mIMoveListener.finish();
    }

    /**
     * AMap turns a marker counter-clockwise from north; the heading is clockwise.
     */
    private void showMarker(LatLng latLng, float heading) {
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        marker.setRotateAngle(360 - heading);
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

    @Override
    public void privacyAgree(Context context) {
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
    }

    /**
     * The AMap map is ready as soon as its view exists.
     */
    @Override
    public void setOnMapReadyCallback(IMapReadyCallback callback) {
        if (callback != null) {
            callback.onMapReady(true);
        }
    }

    @Override
    public void clearMap() {
        isPlaying = false;
        onRelease();
        aMap.clear();
        marker = null;
        trackList = null;
    }

    @Override
    public void bindDashboardView(DashboardView view) {
        this.dashboardView = view;
    }
}
