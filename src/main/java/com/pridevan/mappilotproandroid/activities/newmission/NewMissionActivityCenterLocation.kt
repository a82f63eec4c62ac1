/*
 * Suspends for as long as it is collecting, passing map center-and-zoom values to the map
 * controller only after 500 ms without a newer one.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.flow.debounce

suspend fun NewMissionActivity.collectCenterLocation(){
    mmeMapView.centerLocationFlow.debounce(500).collect { centerAndZoom ->
        viewModel.mapViewController.handleNewCenterMap(centerAndZoom)
    }
}
