/*
 * Forwards each origin location, null included, to the application's terrain session coordinator,
 * so the coordinator owns the origin value.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import kotlinx.coroutines.flow.FlowCollector

object OriginLocationCollector : FlowCollector<MMELocation?> {
    override suspend fun emit(value: MMELocation?) {
        // Location updated; session coordinator updates originLocation.
        MMEApplication.instance.terrainSessionCoordinator.setOriginLocation(value)
    }
}
