/* Stand-in for Google Play services' LocationCallback (see LocationServices): the one member called. */
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
