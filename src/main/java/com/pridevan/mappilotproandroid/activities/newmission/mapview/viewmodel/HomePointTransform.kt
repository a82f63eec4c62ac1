/*
 * Builds the home point annotation state from a location and a flag telling whether the driveway
 * heading is set, and logs each call.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.HomePointAnnotationUIState
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import timber.log.Timber

suspend fun homePointTransform(drivewayHeadingIsSet: Boolean, homePoint: MMELocation): HomePointAnnotationUIState {
    Timber.tag("origin").d("MapViewController updating its home point.")

    // The location is passed first and the flag second, the reverse of this function's parameter
    // order.
    return HomePointAnnotationUIState(
        homePoint,
        drivewayHeadingIsSet
    )
}
