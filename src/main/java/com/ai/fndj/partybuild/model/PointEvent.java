package com.ai.fndj.partybuild.model;

/**
 * 选点结果
 */
public class PointEvent {
    private String code;
    private double latitude;
    private double longitude;

    public PointEvent(String code, double latitude, double longitude) {
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCode() {
        return code;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
