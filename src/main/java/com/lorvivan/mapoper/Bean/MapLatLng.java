package com.lorvivan.mapoper.Bean;

/**
 * A track point in map coordinates with the time (ms) the camera was there.
 */
public class MapLatLng {
    private final double latitude;
    private final double longitude;
    private final long time;

    public MapLatLng(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
