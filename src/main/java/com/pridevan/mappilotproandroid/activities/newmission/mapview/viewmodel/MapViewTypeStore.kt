/*
 * Holds the map type as an Int StateFlow, set through updateMapTypeUI.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import kotlinx.coroutines.flow.StateFlow

interface MapViewTypeStore {

    val mapTypeUIFlow: StateFlow<Int>

    fun updateMapTypeUI(updateMapTypeUI: Int)

}
