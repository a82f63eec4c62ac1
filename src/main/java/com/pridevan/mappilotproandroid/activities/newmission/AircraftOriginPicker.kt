/*
 * Decides whether a new aircraft position replaces the stored origin; small moves keep the old
 * origin.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

internal object AircraftOriginPicker {
    fun pick(
        current: MMELocation?,
        updated: MMELocation,
    ): MMELocation? =
        if (current == null || (current.distance(updated) * 3.28084) >= 5.0) {
            updated
        } else {
            current
        }
}
