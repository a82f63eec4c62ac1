/*
 * Supplies map services and builds an MMEMapView for a given Context.
 */
package com.pridevan.mappilotproandroid

import android.content.Context

import com.pridevan.dronekitlibrary.MMEMapView

interface MapProvider {
    val services: MapServices
    fun createMapView(context: Context): MMEMapView
}
