package com.lorvivan.mapoper.Bean;

import java.util.List;

/**
 * One playback segment: the points the marker passes, how long it takes (ms) and the text of its
 * info window.
 */
public class SmoothMoveBean {
    private final String infoWindowContent;
    private final List<MapLatLng> list;
    private final int duration;

    public SmoothMoveBean(String infoWindowContent, List<MapLatLng> list, int duration) {
        this.infoWindowContent = infoWindowContent;
        this.list = list;
        this.duration = duration;
    }

    public String getInfoWindowContent() {
        return infoWindowContent;
    }

    public List<MapLatLng> getList() {
        return list;
    }

    public int getDuration() {
        return duration;
    }
}
