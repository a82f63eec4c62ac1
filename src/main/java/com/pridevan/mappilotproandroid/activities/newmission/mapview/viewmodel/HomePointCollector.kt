/*
 * Pushes each home point annotation state it receives straight into the map view controller's
 * state flow, replacing the previous value with no merging.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.HomePointAnnotationUIState
import kotlinx.coroutines.flow.FlowCollector

class HomePointCollector(private val mapViewController: MapViewController) : FlowCollector<HomePointAnnotationUIState> {

    override suspend fun emit(it: HomePointAnnotationUIState) {
        mapViewController._homePointAnnotationUIState.value = it
    }
}
