/*
 * Forwards each RTK state's mobile-station fusion location downstream. A null state forwards null,
 * and a non-MMERTKState value makes the cast throw.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import kotlinx.coroutines.flow.FlowCollector

class RtkLocationCollector<T>(private val collector: FlowCollector<MMELocation?>): FlowCollector<T> {
	override suspend fun emit(value: T) {
		collector.emit((value as MMERTKState?)?.mobileStationFusionLocation)
	}
}
