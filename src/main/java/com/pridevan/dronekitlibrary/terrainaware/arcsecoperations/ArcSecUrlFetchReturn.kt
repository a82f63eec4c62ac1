/*
 * Carries one tile URL fetch result: an optional URL or error, the latitude and longitude strings,
 * and the terrain source used.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

data class ArcSecUrlFetchReturn (val urlStr: String?=null, val latStr:String="", val lonStr:String="",
                              val dataSource : TerrainDataSource, val error: MMEError?=null)
