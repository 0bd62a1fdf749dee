// Stand-in for Google Maps' Marker (play-services-maps, not served): keeps its position, rotation
// and title.
package com.google.android.gms.maps.model;

public class Marker {

    private volatile LatLng position;
    private volatile float rotation;
    private volatile String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the position; the real Marker also moves its icon on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
