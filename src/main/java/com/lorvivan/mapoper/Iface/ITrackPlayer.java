package com.lorvivan.mapoper.Iface;

import android.content.Context;

import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.view.DashboardView;

import java.util.List;

/**
 * A map that shows the camera's live position and plays a recorded track; times are the
 * samples' times in ms.
 */
public interface ITrackPlayer {
    void updatePos(DevGpsBean bean);

    void addPolyline(List<DevGpsBean> list);

    void pause();

    void play();

    void stop();

    long getDuration();

    boolean isPlaying();

    void reset();

    void seekTo(long time);

    void release();

    long getCurrentPosition();

    void privacyAgree(Context context);

    void setOnMapReadyCallback(IMapReadyCallback callback);

    void clearMap();

    void bindDashboardView(DashboardView view);
}
