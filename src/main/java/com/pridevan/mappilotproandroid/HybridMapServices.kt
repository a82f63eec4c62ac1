/*
 * Sends offline tile saving and clearing to the Google or MapBox service, based on the stored base
 * map preference, where "0" selects Google and any other value selects MapBox.
 */
package com.pridevan.mappilotproandroid

import android.content.Context

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults

class HybridMapServices: MapServices {
    /**
     * Each call reads the preference again and builds a fresh service object, so saving follows
     * whatever map type is selected at that moment. The region, mission plan and progress callback
     * are passed on unchanged, and the chosen service's result is returned as is.
     */
    override suspend fun saveTiles(region: MMELocationRegion, missionPlan: MissionPlan, progress: (currentTileNumber: Int, totalTiles: Int) -> Unit): MMEError? {
        if(MMEUserDefaults.getInstance().getStringValue("baseMapTypeSelection") == "0") {
            return GoogleMapServices().saveTiles(region, missionPlan, progress)
        } else {
            return MapBoxServices().saveTiles(region, missionPlan, progress)
        }
    }
    override fun clearTiles(appContext: Context) {
        if(MMEUserDefaults.getInstance().getStringValue("baseMapTypeSelection") == "0") {
            GoogleMapServices().clearTiles(appContext)
        } else {
            MapBoxServices().clearTiles(appContext)
        }
    }
}
