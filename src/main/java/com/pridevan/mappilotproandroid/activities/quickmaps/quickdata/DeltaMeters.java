/*
 * Carries four mutable doubles: latitude and longitude differences and, by their names, the
 * matching differences in meters, with getters and setters only and no conversion between the
 * pairs.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.quickdata;

public final class DeltaMeters {
    /**
     * With no constructor every field starts at 0.0, and setting a degree value never updates its
     * meters partner, so callers must set each pair themselves.
     */
    private double deltaLat;
    private double deltaLatMeters;
    private double deltaLon;
    private double deltaLonMeters;

    public final double getDeltaLat() {
        return this.deltaLat;
    }

    public final void setDeltaLat(double deltaLat) {
        this.deltaLat = deltaLat;
    }

    public final double getDeltaLon() {
        return this.deltaLon;
    }

    public final void setDeltaLon(double deltaLon) {
        this.deltaLon = deltaLon;
    }

    public final double getDeltaLatMeters() {
        return this.deltaLatMeters;
    }

    public final void setDeltaLatMeters(double deltaLatMeters) {
        this.deltaLatMeters = deltaLatMeters;
    }

    public final double getDeltaLonMeters() {
        return this.deltaLonMeters;
    }

    public final void setDeltaLonMeters(double deltaLonMeters) {
        this.deltaLonMeters = deltaLonMeters;
    }
}
