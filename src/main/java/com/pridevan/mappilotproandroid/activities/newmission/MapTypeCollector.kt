/*
 * Passes each map type value from a flow to the activity's map view, one call for every emission.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.flow.FlowCollector

class MapTypeCollector(
    private val activity: NewMissionActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.mmeMapView.renderMapType(value)
    }

}
