/*
 * Casts each upstream value to a list of locations and emits that list's centerMass result to the
 * wrapped collector, one emission per value.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass

import kotlinx.coroutines.flow.FlowCollector

class BoundaryCenterFlowCollector<T>(private val unsafeFlow: FlowCollector<MMELocation?>)  : FlowCollector<T> {
    override suspend fun emit(value: T) {
        unsafeFlow.emit((value as List<MMELocation>).centerMass())
    }
}
