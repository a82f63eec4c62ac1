package com.pridevan.mappilotproandroid

import android.content.Context

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MapServices {
    /**
     * Suspends until the tiles are saved and returns the nullable MMEError; progressListener
     * receives the tile counts on the way.
     */
    suspend fun saveTiles(
        locationRegion: MMELocationRegion,
        missionPlan: MissionPlan,
        progressListener: (Int, Int) -> Unit
    ): MMEError?
    fun clearTiles(context: Context)
}
