/*
 * Shared coordinator between a MyMapView widget and a map operator implementing ITrackPlayer,
 * picked by map type: 3 gets MapOperGoogle and any other value gets MapOperGaud. init stores the
 * widget, activity and three mode values, wires the widget's offline and content-toggle buttons to
 * callbacks held here, builds the operator and binds the dashboard. Most ITrackPlayer calls then
 * forward to that operator and return quietly when none exists. updatePos additionally filters out
 * repeats and playback mode before updating both the widget and the operator. The ready callback
 * only affects the map if it is set before init.
 */
package com.lorvivan.mapoper.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Iface.IMapClickContentModel;
import com.lorvivan.mapoper.Iface.IMapClickOffline;
import com.lorvivan.mapoper.Iface.IMapReadyCallback;
import com.lorvivan.mapoper.Iface.ITrackPlayer;
import com.lorvivan.mapoper.activity.OfflineMapActivityGoogle;
import com.lorvivan.mapoper.map.gaud.MapOperGaud;
import com.lorvivan.mapoper.map.google.MapOperGoogle;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.util.List;

/**
 * 此类为单例
 */
public class MapManager implements ITrackPlayer {
    /**
     * Created on the first getInstance call and never reassigned, so state set by init survives
     * across callers, including after release.
     */
    private static MapManager instance;
    /**
     * -1 until init runs. 3 selects the Google operator and any other value the Gaud one, while
     * clickOfflineMap acts only on 1 and 3.
     */
    private int currentMapType = -1;
    private int currentContentModel = -1;
    private int currentGpsModel = -1;
    private final static String TAG = "MapManager";
    /**
     * The last accepted live fix; its time is compared with each new fix to drop repeats.
     */
    private DevGpsBean lastDevGpsBean;
    private ITrackPlayer mapOper;
    private DashboardView dashboardView;
    private IMapReadyCallback iMapReadyCallback;

    private MyMapView mapView;
    private IMapClickOffline iMapClickOffline;
    private IMapClickContentModel iMapClickContentModel;
    private Activity mactivity;

    public static MapManager getInstance() {
        if (instance == null) {
            instance = new MapManager();
        }
        return instance;
    }

    /**
     * mapView may be null, in which case initMapView skips the widget setup, but an operator is
     * still built.
     */
    public void init(MyMapView mapView
            , DashboardView dashboardView
            , Activity activity
            , int mapType
            , int contentModel
            , int gpsModel) {
        Log.d(TAG, "地图管理初始化");
        Log.d(TAG,  "MapManager init() setOnMapReadyCallback");
        this.mapView = mapView;
        this.currentMapType = mapType;
        this.currentGpsModel = gpsModel;
        this.currentContentModel = contentModel;
        this.mactivity = activity;
        initMapView(mapView);

        // For the Gaud operator, the ready callback fires synchronously right here, so it must
        // already be set through setOnMapReadyCallback. For Google, the callback is handed to the
        // operator to call once that map is ready.
        if (mapType != 3) {
            mapOper = new MapOperGaud(mapView, activity);
            // 高德地图同步回调
            if (iMapReadyCallback != null) {
                iMapReadyCallback.onMapReady(true);
            }
        } else {
            mapOper = new MapOperGoogle(mapView, activity);
            Log.d(TAG, "MapManager init() mapOper.setOnMapReadyCallback");
            mapOper.setOnMapReadyCallback(iMapReadyCallback);
        }
        // The dashboard passed to init is bound here; a bindDashboardView call made before init
        // only stores its view and logs.
        mapOper.bindDashboardView(dashboardView);
    }

    /**
     * Returns null both before init and after release, because release clears mapView. The check
     * is made on mapView, not on mapOper.
     */
    public ITrackPlayer getMapOper() {
        if (mapView == null) {
            Log.e(TAG, "地图未初始化");
            return null;
        }
        return mapOper;
    }

    public int getCurrentMapType() {
        return currentMapType;
    }

    /**
     * Releases the current operator, then builds the new one against the widget and activity
     * stored by init. The new operator is not given the ready callback or a dashboard here;
     * bindDashboardView forwards to whichever operator is current.
     */
    public void setCurrentMapType(int currentMapType) {
        this.currentMapType = currentMapType;
        if (mapOper != null) {
            mapOper.release();
        }
        if (currentMapType != 3) {
            mapOper = new MapOperGaud(mapView, mactivity);
        } else {
            mapOper = new MapOperGoogle(mapView, mactivity);
        }
    }

    private void initMapView(MyMapView mapView) {
        // 参数验证
        if (mapView == null) {
            return;
        }
        // The stored mode values are pushed into the widget before the listeners are attached.
        mapView.setContentModel(currentContentModel);
        mapView.setMapType(currentMapType);
        mapView.setGpsModel(currentGpsModel);
        mapView.getOfflineMap().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "点击离线地图");
                // A registered offline handler replaces the built-in navigation. It receives the
                // map type as it is at click time, not as it was at init.
                if (iMapClickOffline != null) {
                    iMapClickOffline.onClick(view, currentMapType);
                } else {
                    clickOfflineMap();
                }
            }
        });

        // The listener reads the field at click time, so setOnMapContentToggle works whether it is
        // called before or after init.
        mapView.setOnContentModelToggleListener(new IMapClickContentModel() {
            @Override
            public void onClick(View btn, int isBase) {
                if (iMapClickContentModel != null) {
                    iMapClickContentModel.onClick(btn, isBase);
                }
            }
        });

    }

    public void clickOfflineMap() {
        // Type 1 opens the AMap offline map screen and type 3 the Google one; any other type,
        // including 2 or -1, does nothing. Needs the activity stored by init.
        switch (currentMapType) {
            case 1: {
                Intent intent = new Intent();
                intent.setClass(mactivity, OfflineMapActivity.class);
                mactivity.startActivity(intent);
            }
            break;
            case 3: {
                Intent intent = new Intent();
                intent.setClass(mactivity, OfflineMapActivityGoogle.class);
                mactivity.startActivity(intent);
            }
            break;
        }
    }

    /**
     * Updates both the stored mode and the given widget, which need not be the one passed to init.
     * Switching to 2 makes later updatePos calls return early.
     */
    public void setGpsModel(MyMapView mapView, int gpsModel) {
        this.currentGpsModel = gpsModel;
        mapView.setGpsModel(gpsModel);
    }

    public int getGpsModel() {
        return this.currentGpsModel;
    }

    /**
     * 更新定位点
     */
    @Override
    public void updatePos(DevGpsBean bean) {
        if (bean == null) {
            Log.e(TAG, "bean == null");
            return;
        }
        if (mapOper == null) {
            Log.e(TAG, "更新实时位置失败:地图未初始化");
            return;
        }
        // 2 为回放模式
        if (currentGpsModel == 2) {
            Log.e(TAG, "更新实时位置失败:当前为回放模式");
            return;
        }
        // Repeats are detected only by a time equal to the previous accepted fix. A fix at time
        // 1000 followed by another at 1000 is ignored, while 1000 followed by 999 is accepted.
        if (lastDevGpsBean != null && lastDevGpsBean.getTime() == bean.getTime()) {
            return;
        }
        this.lastDevGpsBean = bean;
        // The widget's info panel and the operator receive the same accepted bean, with the widget
        // updated first.
        mapView.updateInfo(this.lastDevGpsBean);
        mapOper.updatePos(this.lastDevGpsBean);

    }

    @Override
    public void addPolyline(List<DevGpsBean> list) {
        if (mapOper == null) {
            return;
        }
        Log.d(TAG, "addPolyline");
        mapOper.addPolyline(list);
    }

    @Override
    public void pause() {
        if (mapOper == null) {
            return;
        }
        mapOper.pause();
    }

    @Override
    public void play() {
        if (mapOper == null) {
            return;
        }
        mapOper.play();
    }

    @Override
    public void stop() {
        if (mapOper == null) {
            return;
        }
        mapOper.stop();
    }

    @Override
    public long getDuration() {
        // Returns a constant and does not consult the operator; isPlaying and getCurrentPosition
        // behave the same way with false and 0.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void seekTo(long time) {
        if (mapOper == null) {
            return;
        }
        mapOper.seekTo(time);
    }


    /**
     * Drops the widget reference and releases and drops the operator, but leaves the mode values,
     * callbacks and the singleton in place, so init can run again.
     */
    @Override
    public void release() {
        if (mapView != null) {
            mapView = null;
        }
        if (mapOper != null) {
            mapOper.release();
            mapOper = null;
        } else {
            Log.e(TAG, "release mapOper!=null ");
        }
    }


    @Override
    public long getCurrentPosition() {
        return 0;
    }

    /**
     * 隐藏地图
     *
     * @param isHide
     */
    public void hideMap(boolean isHide) {
        // Only the Gaud map view inside the widget is shown or hidden, and GONE also removes it
        // from layout. Nothing happens before init.
        if (mapView != null) {
            if (isHide) {
                mapView.getMapViewGaud().setVisibility(View.GONE);
            } else {
                mapView.getMapViewGaud().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Uses the AMap MapsInitializer to mark the privacy notice as shown and agreed for the given
     * context, whatever the current map type.
     */
    @Override
    public void privacyAgree(Context context) {
        //隐私合规检查
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
    }

    @Override
    public void setOnMapReadyCallback(IMapReadyCallback callback) {
        // Only stores the callback; it reaches an operator at the next init, so setting it after
        // init does not affect the current map.
        Log.d(TAG, "MapManager setOnMapReadyCallback");
        this.iMapReadyCallback = callback;
    }

    /**
     * Read at each offline-button click, so it can be set or replaced after init.
     */
    public void setOnMapClickOffline(IMapClickOffline callback) {
        this.iMapClickOffline = callback;
    }

    public void setOnMapContentToggle(IMapClickContentModel callback) {
        this.iMapClickContentModel = callback;
    }

    @Override
    public void clearMap() {
        if (mapOper != null) {
            Log.d(TAG, "34545654 22");
            mapOper.clearMap();
        }else {
            Log.d(TAG, "34545654 33");
        }
    }

    @Override
    public void bindDashboardView(DashboardView view) {
        // The view is stored even when no operator exists yet, but init binds the dashboard passed
        // to it, not this stored one.
        this.dashboardView = view;
        if (mapOper != null) {
            Log.d(TAG, "dashboardView bindDashboardView");
            mapOper.bindDashboardView(this.dashboardView);
        }else {
            Log.e(TAG, "dashboardView mapOper == null");
        }
    }
}
