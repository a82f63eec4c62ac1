/*
 * Stores a mutable latitude/longitude bounding box as four doubles, exposed only through getters
 * and setters that apply no checks, so nothing keeps each minimum below its maximum.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.quickdata;

public final class CoordinateExtents {
    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;

    /**
     * Maxima start at -360 and minima at 360, beyond any valid degree value, so a new instance is
     * inverted (each min above its max) until real bounds are set.
     */
    public CoordinateExtents() {
        this.maxLat = -360.0d;
        this.maxLon = -360.0d;
        this.minLat = 360.0d;
        this.minLon = 360.0d;
    }

    public final double getMaxLat() {
        return this.maxLat;
    }

    public final void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public final double getMaxLon() {
        return this.maxLon;
    }

    public final void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public final double getMinLat() {
        return this.minLat;
    }

    public final void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public final double getMinLon() {
        return this.minLon;
    }

    public final void setMinLon(double minLon) {
        this.minLon = minLon;
    }
}
