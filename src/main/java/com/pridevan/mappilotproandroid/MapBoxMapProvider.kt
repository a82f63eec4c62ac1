/*
 * Supplies the Mapbox map engine. Each call to createMapView reads the access token from string
 * resources and sets it globally on MapboxOptions, tags Crashlytics reports with map_type
 * "mapbox", then returns a new MMEMapBoxMapView, so the setup repeats for every view created.
 */
package com.pridevan.mappilotproandroid

import android.content.Context
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.mapbox.common.MapboxOptions
import com.mapbox.maps.mapsOptions
import unnamed.MMEMapBoxMapView

class MapBoxMapProvider : MapProvider {

    /**
     * A fresh MapBoxServices is created per provider instance.
     */
    override val services: MapBoxServices = MapBoxServices()

    override fun createMapView(context: Context): MMEMapView {
        val mapboxAccessToken = MMEApplication.getInstance().resources.getString(R.string.mapbox_access_token)
        MapboxOptions.mapsOptions
        // Set before the map view below is constructed, so the view exists only after a token is
        // in place.
        MapboxOptions.accessToken = mapboxAccessToken
        // We use this to separate crashes linked by map engine
        Firebase.crashlytics.setCustomKeys(CustomKeysAndValues.Builder()
            .putString("map_type", "mapbox")
            .build())
        return MMEMapBoxMapView(context)
    }


}
