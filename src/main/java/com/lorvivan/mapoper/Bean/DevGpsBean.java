/*
 * Holds one GPS sample as plain fields filled by setters; nothing is checked or converted, so each
 * value's unit and range are whatever the setter was given.
 */
package com.lorvivan.mapoper.Bean;

/**
 * One GPS sample of the camera: time (ms), position, speed and heading, altitude, satellite count
 * and the g-sensor axes.
 */
public class DevGpsBean {
    /**
     * Milliseconds, the unit ITrackPlayer and MapLatLng use for times.
     */
    private long time;
    private double latitude;//纬度
    private double longitude;//经度
    private float altitude;//海拔
    private float position;//方向
    private float speed;//速度
    /**
     * Kept as given next to speed, which is never converted; null until set.
     */
    private String speedUnit;//速度单位
    private int satellites;//卫星数量
    /**
     * The g-sensor axes default to 0.0 when never set.
     */
    private double gsensorX;
    private double gsensorY;
    private double gsensorZ;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setGsensorX(double gsensorX) {
        this.gsensorX = gsensorX;
    }

    public double getGsensorY() {
        return gsensorY;
    }

    public void setGsensorY(double gsensorY) {
        this.gsensorY = gsensorY;
    }

    public void setGsensorZ(double gsensorZ) {
        this.gsensorZ = gsensorZ;
    }
}
