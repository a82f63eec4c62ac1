/*
 * Reads and writes the tile images of one named overlay, each addressed by an MMETileOverlayPath,
 * along with the overlay's metadata and source string. Callers can check tileExists before calling
 * grabImageData, whose result is nullable.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.pridevan.dronekitlibrary.utilities.MMEImageData

interface MMEOverlayDatabase {

    // ----------------- Properties -----------------
    var mapName: String

    // ----------------- Methods -----------------
    fun tileExists(at: MMETileOverlayPath): Boolean

    fun grabImageData(at: MMETileOverlayPath): MMEImageData?

    fun grabMetaInfo(): Map<String, String>

    fun grabSource(): String

    fun saveTile(imageData: MMEImageData, at: MMETileOverlayPath)

    fun updateOverlay(currentOverlay: MMEOverlay)

    fun updateTable(overlay: MMEOverlay)
}
