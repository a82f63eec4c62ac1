/*
 * Stand-in for Google Play services' LocationRequest (see LocationServices): the builder members this
 * project calls; by default a fix is delivered at most once per interval, after any movement.
 */
package com.google.android.gms.location

class LocationRequest private constructor(val minUpdateIntervalMillis: Long, val minUpdateDistanceMeters: Float) {
    class Builder(intervalMillis: Long) {
        private var minUpdateIntervalMillis = intervalMillis
        private var minUpdateDistanceMeters = 0f

        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { minUpdateDistanceMeters = meters }
        fun build() = LocationRequest(minUpdateIntervalMillis, minUpdateDistanceMeters)
    }
}
