/*
 * Publishes each zoom state by replacing the controller's zoom state outright, so observers only
 * see the latest emission.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.MapZoomUIState

import kotlinx.coroutines.flow.FlowCollector

/** Writes map zoom camera state changes to [MapViewController._mapZoomUIState]. */
internal class ZoomStateCollector(private val controller: MapViewController) :
    FlowCollector<MapZoomUIState> {

    override suspend fun emit(value: MapZoomUIState) {
        controller._mapZoomUIState.value = value
    }
}
