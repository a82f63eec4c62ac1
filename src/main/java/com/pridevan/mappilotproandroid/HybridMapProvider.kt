/*
 * Picks the map view from the stored base map preference. A value of "0" builds a Google map view;
 * any other value builds a MapBox map view. The `services` object makes the same choice for tile
 * work.
 */
package com.pridevan.mappilotproandroid

import android.content.Context

import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import unnamed.MMEMapBoxMapView

class HybridMapProvider: MapProvider {
    override val services = HybridMapServices()
    override fun createMapView(context: Context): MMEMapView {
        // The preference is read on every call, so a changed setting applies to the next view
        // created. The Crashlytics key is set before the view is returned, so later crash reports
        // record which engine was in use.
        return if (MMEUserDefaults.getInstance().getStringValue("baseMapTypeSelection") == "0") {
            val keys = CustomKeysAndValues.Builder().putString("map_type", "google").build()
            Firebase.crashlytics.setCustomKeys(keys)
            MMEGoogleMapView(context)
        } else {
            val keys = CustomKeysAndValues.Builder().putString("map_type", "mapbox").build()
            Firebase.crashlytics.setCustomKeys(keys)
            MMEMapBoxMapView(context)
        }
    }
}
