/*
 * Exposes an RTK state flow as a flow of fused locations. Each collect subscribes to the source
 * flow anew and maps every state through RtkLocationCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RtkLocationFlow(private val flow: Flow<MMERTKState?>): Flow<MMELocation?> {
	override suspend fun collect(collector: FlowCollector<MMELocation?>) {
		flow.collect(RtkLocationCollector(collector))
	}
}
