// Stand-in for the AMap 3D SDK's Marker (a map renderer, not served): keeps its position, angle
// and title.
package com.amap.api.maps.model;

public class Marker {

    private volatile LatLng position;
    private volatile float rotateAngle;
    private volatile String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
