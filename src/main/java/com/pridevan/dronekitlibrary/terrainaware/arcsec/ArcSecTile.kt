/*
 * Reads elevations from one terrain tile whose PNG pixels encode heights. A location is mapped to
 * a fractional pixel point in the tile. Either the single pixel under that point or a bilinear
 * blend of the four pixels around it is then decoded by RGB into meters. A missing-data neighbor
 * makes the blend return -10000.0.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsec

import android.graphics.Color

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.ImageData
import com.pridevan.dronekitlibrary.utilities.MMEImageData

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class ArcSecTile(imageDataInit: ByteArray, latStrInit: String, lonStrInit: String, terrainDataSourceInit: TerrainDataSource): MMEArcSecTile {
    override val terrainDataSource: TerrainDataSource = terrainDataSourceInit
    override val imageData: MMEImageData = ImageData(imageDataInit)
    override val latStr: String = latStrInit
    override val lonStr: String = lonStrInit

    override val dirPath: String get() {
        return "${terrainDataSource.sourceID}/$latStr/"
    }

    override val pathStr: String get() {
        return "${dirPath}$lonStr.png"
    }

    override fun getElevationFromLoc(loc: MMELocation): Double {
        val pixelPoint = getPixelPointFromLoc (loc)
        // Bilinear sampling reads column floor(x)+1 and row floor(y)+1, so it runs only while x
        // and y are at most size minus 1.5. With width 256, x 254.4 blends columns 254 and 255,
        // while x 254.6 reads pixel 254 alone.
        return if (pixelPoint.x > imageData.imageData.width.toDouble() - 1.5 || pixelPoint.y > imageData.imageData.height.toDouble() - 1.5) {
            getElevationFromPixelPoint(pixelPoint)
        } else {
            getBilinearInterpretationFromPixelPoint(pixelPoint)
        }
    }

    override fun getElevationFromPixelPoint(point: MMEPoint): Double {
        val pixelColor = getPixelColor(point)
        return RGB(pixelColor).convertToMeters()
    }

    override fun getPixelPointFromLoc(loc: MMELocation): MMEPoint {
        val dblWidth = imageData.imageData.width.toDouble()
        val dblHeight = imageData.imageData.height.toDouble()
        // x is how far the scaled longitude lies above its floor, and y is how far the scaled
        // latitude lies below its ceiling, so y counts down from the top edge. With multiplier 1
        // and a 100-pixel tile, longitude 10.25 gives x 25 and latitude 45.25 gives y 75.
        // Longitude -10.25 floors to -11, giving x 75.
        val latDblFloor = abs(floor(loc.longitude * terrainDataSource.multiplier))
        val lonDblCeil = abs(ceil(loc.latitude * terrainDataSource.multiplier))
        val xFraction = abs(latDblFloor - abs(loc.longitude * terrainDataSource.multiplier))
        val yFraction = abs(lonDblCeil - abs(loc.latitude * terrainDataSource.multiplier))
        val x = xFraction * dblWidth
        val y = yFraction * dblHeight

        return MMEPoint(x, y)
    }

    override fun getPixelColor(pos: MMEPoint): MMEColor {
        // Coordinates are truncated toward zero, and each channel comes back as 0 to 255.
        val color = imageData.imageData.getPixel(pos.x.toInt(), pos.y.toInt())

        val red = Color.red(color).toDouble()
        val green = Color.green(color).toDouble()
        val blue = Color.blue(color).toDouble()
        val alpha = Color.alpha(color).toDouble()

        return MMEColor(red, green, blue, alpha)
    }

    override fun getBilinearInterpretationFromPixelPoint(point: MMEPoint): Double {
        val x1 = floor(point.x)
        val x2 = x1 + 1.0

        val y1 = floor(point.y)
        val y2 = y1 + 1.0

        val q11 = getElevationFromPixelPoint(MMEPoint(x1, y1))
        val q12 = getElevationFromPixelPoint(MMEPoint(x1, y2))
        val q21 = getElevationFromPixelPoint(MMEPoint(x2, y1))
        val q22 = getElevationFromPixelPoint(MMEPoint(x2, y2))

        // -10000.0 marks a pixel without elevation data
        if (q11 == -10000.0 || q21 == -10000.0 || q12 == -10000.0 || q22 == -10000.0) {
            return -10000.0
        }

        // The blend runs along x on both rows, then along y, and every denominator is 1. For point
        // (2.25, 3.5) with q11 100 and q21 200, elevationX1 is 0.75*100 + 0.25*200 = 125.
        val elevationX1 = ((x2 - point.x) / (x2 - x1)) * q11 + ((point.x - x1) / (x2 - x1)) * q21
        val elevationX2 = ((x2 - point.x) / (x2 - x1)) * q12 + ((point.x - x1) / (x2 - x1)) * q22

        return ((y2 - point.y) / (y2 - y1)) * elevationX1 + ((point.y - y1) / (y2 - y1)) * elevationX2
    }
}
