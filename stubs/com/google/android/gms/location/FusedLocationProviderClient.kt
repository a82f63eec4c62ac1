/*
 * Stand-in for Google Play services' fused location client (see LocationServices): only the members
 * this project calls. Each request listens to the platform location manager's GPS and network
 * providers and hands each fix on to its callback, as the fused provider does.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import android.location.LocationManager as PlatformLocationManager

class FusedLocationProviderClient internal constructor(context: Context) {
    private val platform = context.getSystemService(Context.LOCATION_SERVICE) as PlatformLocationManager
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        for (provider in listOf(PlatformLocationManager.GPS_PROVIDER, PlatformLocationManager.NETWORK_PROVIDER)) {
            if (platform.allProviders.contains(provider)) {
                platform.requestLocationUpdates(provider, request.minUpdateIntervalMillis, request.minUpdateDistanceMeters, listener, looper)
            }
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { platform.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
