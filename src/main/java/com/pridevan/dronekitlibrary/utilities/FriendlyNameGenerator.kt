/*
 * Turns a latitude/longitude into a short readable place name by asking the platform Geocoder for
 * one address and joining its most specific available fields. The listener-based geocoder call is
 * wrapped in a cancellable suspending coroutine, so callers simply await one String or null. Null
 * means the geocoder reported an error or found no address, while an empty string means an address
 * came back without any usable fields. Every resume is guarded by isActive, so a cancelled
 * continuation is never resumed.
 */
package com.pridevan.dronekitlibrary.utilities

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.annotation.RequiresApi
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEGeoCoder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FriendlyNameGenerator: MMEGeoCoder {
    override fun findLoc(str: String) {
    }

    /**
     * Geocoder.GeocodeListener and this getFromLocation overload exist only from API 33, so
     * callers must check the SDK level first.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override suspend fun findFriendlyName(
        application: Application,
        location: MMELocation
    ): String? =
        suspendCancellableCoroutine<String?> { cont ->
            var message = ""
            val geocoder = Geocoder(application)

            // Only one result is requested, and only the first address is read below.
            geocoder.getFromLocation(location.latitude, location.longitude, 1, object : Geocoder.GeocodeListener {
                // A geocoder error, such as an unreachable backend, gives no name, as when no
                // address is found.
                override fun onError(errorMessage: String?) {
                    if (cont.isActive) cont.resume(null)
                }

                override fun onGeocode(addresses: MutableList<Address>) {
                    val address = addresses.firstOrNull()

                    if (address != null) {

                        // Builds a readable place name from the most specific address parts available
                        message = when {
                            // Branches are tried in order, so a street-level name wins; e.g.
                            // thoroughfare "Main St", subThoroughfare "12" and locality
                            // "Springfield" give "Main St, 12, Springfield".
                            address.thoroughfare != null && address.locality != null -> {
                                if (address.subThoroughfare != null) "${address.thoroughfare}, ${address.subThoroughfare}, ${address.locality}"
                                else "${address.thoroughfare}, ${address.locality}"
                            }

                            // A featureName equal to subAdminArea would only repeat it, so that
                            // case falls through to the region-level branch.
                            address.featureName != null && address.featureName != address.subAdminArea -> {
                                if (address.subAdminArea != null) "${address.subAdminArea}, ${address.featureName}"
                                else "${address.adminArea}, ${address.featureName}"
                            }

                            // Region-level fallback, e.g. "State, County".
                            address.subAdminArea != null -> {
                                "${address.adminArea}, ${address.subAdminArea}"
                            }

                            else -> {
                                ""
                            }
                        }

                        // The isActive check keeps a callback that arrives after cancellation from
                        // resuming the continuation.
                        if (cont.isActive)
                            cont.resume(message)
                    } else {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                }
            })
            // Cancelling does not stop the pending geocoder request; a late callback is ignored by
            // the isActive checks.
            cont.invokeOnCancellation {

            }
        }

    override fun findCountry(loc: MMELocation) {
    }

    override fun findAdministrativeArea(loc: MMELocation) {
    }

    override fun findLocality(loc: MMELocation) {
    }

    override fun findZipCode(loc: MMELocation) {
    }
}
