/*
 * Holds a download's outcome: the tile if one was obtained, and an error; both are nullable.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile

data class ArcSecDownloadReturn(

    val arcSecTile: ArcSecTile?,
    val error: MMEError?
    )
