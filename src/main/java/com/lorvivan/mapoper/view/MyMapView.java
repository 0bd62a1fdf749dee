/*
 * Composite map panel that inflates map_view_layout into this FrameLayout, then binds its children
 * in initView and wires the content toggle in initEvent; every constructor runs both steps once
 * through init. It holds an AMap MapView and a Google MapView side by side, a map panel and an
 * info panel shown one at a time, toolbar buttons and GPS readouts. Callers push GPS samples
 * through updateInfo and switch panel, GPS mode and map type with the setters. They wire the
 * remaining toolbar buttons through the getters and must forward the host Activity's lifecycle
 * calls so both maps receive them.
 */
package com.lorvivan.mapoper.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Iface.IMapClickContentModel;
import com.lorvivan.mapoper.Iface.IMapViewOper;
import com.lorvivan.mapoper.R;
import com.lorvivan.mapoper.utils.BigDecimalManager;
import com.lorvivan.mapoper.utils.Utils;

public class MyMapView extends FrameLayout implements IMapViewOper {

    private final String TAG = MyMapView.class.getSimpleName();

    public static final int MAP_TYPE_GAUD = 1;//高德地图。
    public static final int MAP_TYPE_BAIDU = 2;//百度地图。
    public static final int MAP_TYPE_GOOGLE = 3;//谷歌地图。

    public static final int CONTENT_MODEL_MAP = 1;//地图模式。
    public static final int CONTENT_MODEL_INFO = 2;//信息模式。

    public static final int GPS_MODEL_PREVIEW = 1;//视频预览模式（伴随视频预览）。
    public static final int GPS_MODEL_PLAYBACK = 2;//视频回放（伴随回放）。

    private Context mContext;
    private View mRoot;

    private RelativeLayout mapViewLayout;//地图视图。
    private RelativeLayout infoViewLayout;//信息视图。
    private RelativeLayout topBar;//地图顶部操作工具栏。

    /**
     * setContentModel keeps this in step with the panels' visibility; the toggle click reads
     * visibility, not this field, to pick the next mode.
     */
    private int currentContentModel = CONTENT_MODEL_MAP;//当前内容模式。
    /**
     * Defaults to the AMap type, but until setMapType is first called the two maps' visibility
     * comes from the layout file.
     */
    private int currentMapType = MAP_TYPE_GAUD;//当前地图类型。
    private int currentGpsModel = GPS_MODEL_PREVIEW;//当前GPS显示的模式。

    private MapView mapViewGaud;//高德视图。
    private com.google.android.gms.maps.MapView mapViewGoogle;//Google视图。

    private ImageButton toggleContent;//地图/信息切换。
    private ImageButton trackLocation;//是否跟随位置移动的开关。
    private ImageButton mapToggle;//地图类型(谷歌/高德)切换。
    private ImageButton offlineMap;//离线地图。

    private TextView valueAltitude;//海拔高度
    private TextView valuePosition;//卫星数
    private TextView valueRelativeAlt;//高度
    private TextView valueAcceleration;//加速度

    private DashboardView4 valueSpeed;//速度。

    private ImageView gpsRssi;//GPS信号强度标识。

    /**
     * The first sample with a non-zero altitude; it becomes the fixed baseline for relative
     * altitude and is never cleared afterwards.
     */
    private DevGpsBean firstData = null;

    private IMapClickContentModel contentModelToggleListener;

    public MyMapView(Context context) {
        super(context);
        init(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout under this view and returns this view,
        // so the lookups through mRoot search the inflated children.
        mRoot = inflater.inflate(R.layout.map_view_layout, this, true);
        initView();
        initEvent();
    }


    private void initView() {
        mapViewGaud = mRoot.findViewById(R.id.mapViewGaud);
        mapViewGoogle = mRoot.findViewById(R.id.mapViewGoogle);
        mapViewLayout = (RelativeLayout) mRoot.findViewById(R.id.mapViewLayout);
        infoViewLayout = (RelativeLayout) mRoot.findViewById(R.id.infoViewLayout);
        // Must stay after the two panel lookups above, since it sets their visibility.
        setContentModel(currentContentModel);

        topBar = (RelativeLayout) mRoot.findViewById(R.id.topBar);
        offlineMap = (ImageButton) mRoot.findViewById(R.id.offlineMap);
        toggleContent = (ImageButton) mRoot.findViewById(R.id.toggleContent);
        trackLocation = (ImageButton) mRoot.findViewById(R.id.trackLocation);
        mapToggle = (ImageButton) mRoot.findViewById(R.id.mapToggle);

        valueAltitude = (TextView) mRoot.findViewById(R.id.valueAltitude);
        valuePosition = (TextView) mRoot.findViewById(R.id.valuePosition);
        valueAcceleration = (TextView) mRoot.findViewById(R.id.valueAcceleration);
        valueRelativeAlt = (TextView) mRoot.findViewById(R.id.valueRelativeAlt);

        valueSpeed = (DashboardView4) mRoot.findViewById(R.id.valueSpeed);
        //根据语言自动切换速度单位。
        boolean isChina = Utils.isZh(getContext());
        // The unit is chosen once at construction from Utils.isZh, so a later language change does
        // not reach the dial.
        valueSpeed.setKm(isChina);

        gpsRssi = (ImageView) mRoot.findViewById(R.id.rssi);
    }

    private void initEvent() {

        toggleContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden map panel means the info panel is showing, so the click switches to
                // map; otherwise it switches to info. The panels change before the listener is
                // told the new mode.
                boolean isMap = mapViewLayout.getVisibility() == View.GONE ? true : false;
                toggleContent.setImageResource(isMap ? R.mipmap.gps_info : R.mipmap.gps_location);
                currentContentModel = isMap ? CONTENT_MODEL_MAP : CONTENT_MODEL_INFO;
                setContentModel(currentContentModel);
                if (contentModelToggleListener != null) {
                    contentModelToggleListener.onClick(view, currentContentModel);
                }
            }
        });

    }

    public ImageButton getOfflineMap() {
        return offlineMap;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the callback off.
     */
    public void setOnContentModelToggleListener(IMapClickContentModel listener) {
        this.contentModelToggleListener = listener;
    }

    public ImageButton getToggleContent() {
        return toggleContent;
    }

    public ImageButton getTrackLocation() {
        return trackLocation;
    }

    public ImageButton getMapToggle() {
        return mapToggle;
    }

    public MapView getMapViewGaud() {
        return mapViewGaud;
    }

    public com.google.android.gms.maps.MapView getMapViewGoogle() {
        return mapViewGoogle;
    }

    /**
     * 更新数据。
     *
     * @param dataList
     */
    public void updateInfo(DevGpsBean dataList) {

        // A zero altitude does not become the baseline, so later samples are tried until one has a
        // non-zero altitude; e.g. altitudes 0, 0, 120.5 make 120.5 the baseline.
        if (firstData == null) {
            if (dataList.getAltitude() != 0) {
                firstData = dataList;
            }
        }

        if (firstData != null) {
            // Relative altitude is the current altitude minus the baseline, e.g. 123.5 against
            // 120.5 shows 3.0; until a baseline exists this text is left as it was.
            float relativeAltitude = (float) BigDecimalManager.subtractionDouble(dataList.getAltitude(), firstData.getAltitude(), 1);
            valueRelativeAlt.setText("" + relativeAltitude);
        }
        // The cast drops the fraction, so a speed of 42.9 reaches the dial as 42.
        valueSpeed.setVelocity((int) dataList.getSpeed());//速度。
        valueAcceleration.setText("" + dataList.getGsensorY());//加速度。
        valueAltitude.setText("" + dataList.getAltitude());//海拔。
        // The satellite count picks one of four signal icons: below 1, up to 2, up to 7, above 7;
        // e.g. 5 satellites shows gps_rssi_2.
        if (dataList.getSatellites() < 1) {
            gpsRssi.setImageResource(R.mipmap.gps_rssi_0);
        } else if (dataList.getSatellites() <= 2) {
            gpsRssi.setImageResource(R.mipmap.gps_rssi_1);
        } else if (dataList.getSatellites() <= 7) {
            gpsRssi.setImageResource(R.mipmap.gps_rssi_2);
        } else {
            gpsRssi.setImageResource(R.mipmap.gps_rssi_3);
        }
        float position = dataList.getPosition();
        valuePosition.setText(Float.toString(position));
    }

    /**
     * 设置地图内容模式。
     *
     * @param model
     */
    public void setContentModel(final int model) {
        // Any value other than CONTENT_MODEL_MAP shows the info panel; the two panels are always
        // set opposite to each other.
        currentContentModel = model;
        boolean isMap = (model == CONTENT_MODEL_MAP) ? true : false;
        mapViewLayout.setVisibility(isMap ? View.VISIBLE : View.GONE);
        infoViewLayout.setVisibility(isMap ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置GPS模块模式。
     *
     * @param model
     */
    public void setGpsModel(final int model) {
        // Only GPS_MODEL_PREVIEW shows the content toggle and the top bar; playback or any other
        // value hides both.
        currentGpsModel = model;
        toggleContent.setVisibility(currentGpsModel == GPS_MODEL_PREVIEW ? View.VISIBLE : View.GONE);
        topBar.setVisibility(currentGpsModel == GPS_MODEL_PREVIEW ? View.VISIBLE : View.GONE);
    }

    public int getCurrentMapType() {
        return currentMapType;
    }

    /**
     * 设置地图类型。
     *
     * @param mapType
     */
    public void setMapType(final int mapType) {
        // The toggle icon shows the type the user can switch to: with AMap selected it shows the
        // Google icon, with any other type the AMap icon.
        currentMapType = mapType;
        mapToggle.setImageResource(currentMapType == MAP_TYPE_GAUD ? R.mipmap.google_map : R.mipmap.gaud_map);
        //高德地图和其它地图二选一。
        if (mapViewGaud != null) {
            // Only MAP_TYPE_GAUD and MAP_TYPE_GOOGLE make a map visible; MAP_TYPE_BAIDU hides
            // both.
            mapViewGaud.setVisibility(currentMapType == MAP_TYPE_GAUD ? View.VISIBLE : View.GONE);
        }
        if (mapViewGoogle != null) {
            mapViewGoogle.setVisibility(currentMapType == MAP_TYPE_GOOGLE ? View.VISIBLE : View.GONE);
        }
    }

    public void setTrackLocation(boolean trackLocationEnable) {
        // Changes only the button icon; no tracking state is stored in this view.
        trackLocation.setImageResource(trackLocationEnable ? R.mipmap.track_location_open : R.mipmap.track_location_close);
    }

    // 下面几个方法，需要在Activity的生命周期里显式调用。
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Each MapView needs these calls forwarded to run its map, and onCreate must reach both
        // before onResume does.
        mapViewGoogle.onCreate(savedInstanceState);
        mapViewGaud.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapViewGoogle.onResume();
        mapViewGaud.onResume();
    }

    @Override
    public void onPause() {
        mapViewGoogle.onPause();
        mapViewGaud.onPause();
    }

    @Override
    public void onDestroy() {
        mapViewGoogle.onDestroy();
        mapViewGaud.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Both maps write into the same Bundle that onCreate later hands back to them.
        mapViewGoogle.onSaveInstanceState(savedInstanceState);
        mapViewGaud.onSaveInstanceState(savedInstanceState);
    }

}
