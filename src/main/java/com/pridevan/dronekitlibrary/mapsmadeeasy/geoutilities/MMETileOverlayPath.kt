/*
 * Describes one map tile by x, y and zoom z, and derives from them a local file path and a
 * coordinate box.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

open class MMETileOverlayPath(var x: Int = 0, var y: Int = 0, var z: Int = 0, var contentScaleFactor: Double = 0.0) {

    /**
     * The directory is docsPath followed by mapVersion/mapName/z/x/, and makeFilePath appends
     * y.png, so tiles sharing z and x share a folder.
     */
    fun makeDirPath(application: MMEApplication, mapVersion: String, mapName: String): String = MMEFileUtilities.docsPath + mapVersion + "/" + mapName + "/" + z + "/" + x + "/"


    fun makeFilePath(application: MMEApplication, mapVersion: String, mapName: String): String = makeDirPath(application, mapVersion, mapName) + y + ".png"


    /**
     * At z 20, projectionScalar is 268435456 and projectScale is 1, so tile x 1, y 2 spans 512 to
     * 768 in latitude and 256 to 512 in longitude. Each lower zoom doubles projectScale and step.
     * y drives latitude and x drives longitude.
     */
    open fun makeCoordBounds(): MMECoordBounds {

        val projectionScalar: Double = Math.pow(2.0, z.toDouble()) * 256.0  // tile pixels across the whole map at this zoom level
        val xAdj: Double = x * 256.0
        val yAdj: Double = y * 256.0

        val projectScale = 2.68435456E08 / projectionScalar

        val step = 256 * projectScale

        val xyStart = MMELocation(yAdj * projectScale, xAdj * projectScale)
        val yOnly = MMELocation(yAdj * projectScale + step, xAdj * projectScale)
        val xOnly = MMELocation(yAdj * projectScale, xAdj * projectScale + step)

        return MMECoordBounds(xyStart.latitude, yOnly.latitude, xyStart.longitude, xOnly.longitude)
    }

}
