/*
 * Creates Google-backed map views and exposes matching map services. Each view creation first tags
 * crash reports with map_type "google", so later crashes show which map was in use.
 */
package com.pridevan.mappilotproandroid

import android.content.Context
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class GoogleMapProvider: MapProvider {
    /**
     * A single services instance is created with the provider and reused for every call.
     */
    override val services: MapServices = GoogleMapServices()

    override fun createMapView(context: Context): MMEMapView
    {
        val crashlyticsValues = CustomKeysAndValues.Builder()
            .putString("map_type", "google")
            .build()
        Firebase.crashlytics.setCustomKeys(
            crashlyticsValues
        );
        return MMEGoogleMapView(context)
    }
}
