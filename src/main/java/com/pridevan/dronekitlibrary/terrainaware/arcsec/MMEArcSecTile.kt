/*
 * An elevation tile backed by image data. A location maps to a pixel point, and a pixel point maps
 * to an elevation, a colour or a bilinear interpolation. getElevationFromLoc takes a location
 * directly. The directory, path and lat/lon strings identify the tile for its TerrainDataSource.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsec

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEImageData

interface MMEArcSecTile {

    val dirPath: String

    val imageData: MMEImageData

    val latStr: String

    val lonStr: String

    val terrainDataSource: TerrainDataSource

    fun getPixelPointFromLoc(loc: MMELocation): MMEPoint

    fun getElevationFromPixelPoint(pt: MMEPoint): Double

    fun getPixelColor(pt: MMEPoint): MMEColor

    val pathStr: String

    fun getBilinearInterpretationFromPixelPoint(pt: MMEPoint): Double

    fun getElevationFromLoc(loc: MMELocation): Double
}
