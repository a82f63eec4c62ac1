/*
 * Turns a mission's processing info into QuickData objects and places them on a layout.
 * initializeQuickData runs on a Dispatchers.IO coroutine: it builds the camera, anchors a
 * GroundIntersection at the ground photo, computes each photo's ground corners, decodes its
 * bitmaps and hands back a list sorted by name. findExtents then takes the lat/lon bounding box of
 * all the corners. adjust uses that box to map each photo's corners into layout pixels, warps its
 * low-res bitmap to match, and stores the quad and warped bitmap on the QuickData. findDeltaMeters
 * converts the same box into ground distances.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.quickdata

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.GroundIntersection
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.dronekitlibrary.sorted

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Builds the QuickData of a mission and lays them out on the quick map.
 *
 */
class QuickDataHandler() {

    /**
     * Returns at once; completionHandler runs later on the IO coroutine, not the caller's thread.
     * A missing camera, ground photo or ground image info gives an empty list. Photos without
     * scraped_image_info are skipped.
     */
    fun initializeQuickData(
        info: MissionImagesProcessingInfo,
        terrainSource: TerrainDataSource,
        imageDict: MutableMap<String, MMEArcSecTile>,
        completionHandler: (List<QuickData>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val quickDatas  : MutableList<QuickData> = ArrayList()
            // The camera supplies the horizontal and vertical fields of view for the ground
            // projection.
            val camera: MMECamera? =
                CameraSettingsNumberController.makeCameraFromSettingsNumber(
                    info.cameraType,
                    MMECameraUtilities.makeCameraSettingsQualifier(
                        MMEUserDefaults.getInstance()
                    )
                )

            if (camera == null) {
                completionHandler(ArrayList())
                return@launch
            }

            val scrapedGroundPhotoInfo =
                info.groundPhoto ?: run {
                    completionHandler(ArrayList())
                    return@launch
                }
            if (scrapedGroundPhotoInfo.scraped_image_info == null) {
                completionHandler(ArrayList())
                return@launch
            }

            // The ground photo's latitude and longitude, at altitude 0.0, anchor the terrain
            // intersection for every photo.
            val groundLocation = MMELocation(
                scrapedGroundPhotoInfo.scraped_image_info!!.lat,
                scrapedGroundPhotoInfo.scraped_image_info!!.lon,
                0.0
            )
            val groundIntersection =
                GroundIntersection(25.0, 0.5, groundLocation, imageDict, terrainSource)

            // State carried from one photo to the next, so the flipping depends on the order in
            // which info.photos.values are visited.
            var lastDroneYaw = 0.0
            var newViewGroup = true
            for (photoInfo in info.photos.values) {
                photoInfo.scraped_image_info?.let { scrapedImageInfo ->
                    val droneYaw = scrapedImageInfo.droneYaw
                    // Adding 360 lifts a negative yaw such as -90 to 270 before normalizing.
                    val normalizedDroneYaw =
                        GeoUtilities.fixDegreeToZeroTo360(droneYaw + 360)
                    val normalizedGimbalYaw =
                        GeoUtilities.fixDegreeToZeroTo360(scrapedImageInfo.gimbalYaw + 360)

                    // a yaw jump of more than 25 degrees flips the direction the yaw offset is applied in
                    if (quickDatas.isNotEmpty()) {
                        // Example: previous yaw 350, current 10. getDiff(10, 350) first gives 340,
                        // then -20, so abs is 20, which is not above 25, and the group does not
                        // flip across north.
                        val yawDifference =
                            abs(getDiff(normalizedDroneYaw, lastDroneYaw))
                        if (yawDifference > 25) {
                            newViewGroup = !newViewGroup
                        }
                    }

                    // Example: yaw 90 with offsets summing to 5 gives 95 in one group and 85 in
                    // the other.
                    val droneBearing: Double =
                        if (newViewGroup) {
                            normalizedDroneYaw + photoInfo.droneYawOffset + info.defaultYawOffset
                        } else {
                            normalizedDroneYaw - (photoInfo.droneYawOffset + info.defaultYawOffset)
                        }

                    val triggerOffset =
                        photoInfo.triggerOffset + info.defaultTriggerOffset

                    val location = MMELocation(
                        scrapedImageInfo.lat,
                        scrapedImageInfo.lon
                    )

                    // The photo position is moved by the trigger offset along the normalized drone
                    // yaw; the yaw offsets in droneBearing do not enter here.
                    val remoteLocation: MMELocation = location.remoteLoc(triggerOffset, normalizedDroneYaw)
                    Timber.tag("TESTINGQUAD")
                        .d(photoInfo.name + " gimbalRoll = " + scrapedImageInfo.gimbalRoll + ", gimbalPitch = " + scrapedImageInfo.gimbalPitch + ", droneBearing = " + droneBearing + ", gimbalYaw = " + normalizedGimbalYaw + ", relative altitude = " + scrapedImageInfo.relativeAltitude)
                    // Roll, pitch and bearing are converted to radians here; the fields of view
                    // and relative altitude are passed as they are.
                    val groundPolygonCorners =
                        groundIntersection.findCorners(
                            GeoUtilities.radianFrom(scrapedImageInfo.gimbalRoll),
                            GeoUtilities.radianFrom(scrapedImageInfo.gimbalPitch),
                            GeoUtilities.radianFrom(droneBearing),
                            camera.getXFOV(),
                            camera.getYFOV(),
                            scrapedImageInfo.relativeAltitude,
                            remoteLocation
                        )

                    // BitmapFactory.decodeFile returns null for a missing or undecodable file.
                    // QuickData accepts null bitmaps, and adjust skips entries without an
                    // original.
                    val originalBitmap =
                        BitmapFactory.decodeFile(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(info.missionUUID) + photoInfo.name)
                    val thumbBitmap =
                        BitmapFactory.decodeFile(MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(info.missionUUID) + photoInfo.name)
                    val localQuickData =
                        QuickData(originalBitmap, thumbBitmap, photoInfo, groundPolygonCorners)
                    quickDatas.add(localQuickData)
                    // Updated only for photos with scraped info, so skipped photos do not break
                    // the yaw comparison.
                    lastDroneYaw = normalizedDroneYaw
                }
            }
            // Sorting happens after the loop, so the yaw grouping follows map iteration order, not
            // name order.
            val sortedQuickDatas =
                quickDatas.sorted { a, b -> a.processInfo.name.compareTo(b.processInfo.name) < 0 } //plain string order by name: "xxx 10.jpg" comes before "xxx 2.jpg"
            completionHandler(sortedQuickDatas)
        }
    }

    // signed shortest angle from `from` to `to`, in [-180, 180)
    internal fun getDiff(from: Double, to: Double): Double {
        var diff = (to - from) % 360.0
        // Kotlin's % keeps the dividend's sign, so a negative remainder is lifted by 360. Example:
        // from 350 to 10 gives -340, which becomes 20.
        if (diff != 0.0 && Math.signum(diff) != Math.signum(360.0)) {
            diff += 360.0
        }
        if (diff < -180.0) {
            diff += 360.0
        }
        // Keeps the result in [-180, 180). Example: 340 becomes -20.
        if (diff >= 180.0) {
            diff -= 360.0
        }
        return diff
    }


    /**
     * Takes the min and max over every corner of every QuickData. With an empty list, the
     * CoordinateExtents defaults come back unchanged.
     */
    fun findExtents(quickDatas: List<QuickData>): CoordinateExtents {
        val coordinateExtents =
            CoordinateExtents()

        for (quickData in quickDatas) {
            for (geoCoord in quickData.corners) {
                if (geoCoord.latitude < coordinateExtents.minLat) {
                    coordinateExtents.minLat = geoCoord.latitude
                }
                if (geoCoord.longitude < coordinateExtents.minLon) {
                    coordinateExtents.minLon = geoCoord.longitude
                }
                if (geoCoord.latitude > coordinateExtents.maxLat) {
                    coordinateExtents.maxLat = geoCoord.latitude
                }
                if (geoCoord.longitude > coordinateExtents.maxLon) {
                    coordinateExtents.maxLon = geoCoord.longitude
                }
            }
        }
        return coordinateExtents
    }

    /**
     * deltaLatMeters gets the length of the top edge, where longitude varies. deltaLonMeters gets
     * the length of the left edge, where latitude varies.
     */
    fun findDeltaMeters(extents: CoordinateExtents): DeltaMeters {
        val deltaMeters =
            DeltaMeters()

        deltaMeters.deltaLat = extents.maxLat - extents.minLat
        deltaMeters.deltaLon = extents.maxLon - extents.minLon

        val topLeft =
            MMELocation(
                extents.maxLat,
                extents.minLon,
                0.0
            )

        val topRight =
            MMELocation(
                extents.maxLat,
                extents.maxLon,
                0.0
            )

        val botLeft =
            MMELocation(
                extents.minLat,
                extents.minLon,
                0.0
            )

        deltaMeters.deltaLatMeters = topLeft.distance(topRight)
        deltaMeters.deltaLonMeters = topLeft.distance(botLeft)
        return deltaMeters
    }

    /**
     * Updates the given QuickData objects in place. Entries with no original bitmap or fewer than
     * four corners are left unchanged. An exception is logged, and that entry keeps its earlier
     * quad and warped bitmap.
     */
    fun adjust(
        quickDatas: List<QuickData>,
        extents: CoordinateExtents,
        holderLayoutSize: MMESize
    ) {
        Timber.tag("today").d("exception quickDataHandler: adjustQuickDatas")
        for (localQuickData in quickDatas) {
            val originalBitmap = localQuickData.originalBitmap
            if (originalBitmap != null) {
                Timber.tag("today")
                    .d("exception quickDataHandler: got original bitmap for " + localQuickData.processInfo.name)
                try {
                    val quad = getDistortedQuad(localQuickData.corners, extents, holderLayoutSize)
                    if (quad != null) {
                        Timber.tag("today").d("exception quickDataHandler: got distorted quad")

                        val width = originalBitmap.width
                        val height = originalBitmap.height

                        // Source points are the bitmap's corners in the order top-left,
                        // bottom-left, bottom-right, top-right, and the targets follow the same
                        // order. Targets are shifted by the quad's minimum x and y so its bounding
                        // box starts at the origin. Example: minX 120 and topLeft.x 150 give 30.
                        val transformed = cornerPin(
                            originalBitmap,
                            floatArrayOf(
                                0f,
                                0f,
                                0f,
                                height.toFloat(),
                                width.toFloat(),
                                height.toFloat(),
                                width.toFloat(),
                                0f
                            ),
                            floatArrayOf(
                                quad.topLeft.x.toFloat() - quad.getMinX().toFloat(),
                                quad.topLeft.y.toFloat() - quad.getMinY().toFloat(),
                                quad.botLeft.x.toFloat() - quad.getMinX().toFloat(),
                                quad.botLeft.y.toFloat() - quad.getMinY().toFloat(),
                                quad.botRight.x.toFloat() - quad.getMinX().toFloat(),
                                quad.botRight.y.toFloat() - quad.getMinY().toFloat(),
                                quad.topRight.x.toFloat() - quad.getMinX().toFloat(),
                                quad.topRight.y.toFloat() - quad.getMinY().toFloat()
                            )
                        )
                        Timber.tag("today").d("exception quickDataHandler: found transformed")

                        localQuickData.quad = quad
                        localQuickData.warpedBitmap = transformed
                        Timber.tag("today").d("exception quickDataHandler: updated quickdata")
                    }
                } catch (e: Exception) {
                    Timber.tag("today").d("exception error " + e.message)
                }
            }
        }
    }


    /**
     * The output keeps the source image's width and height, so anything the matrix maps beyond
     * them is not drawn.
     */
    private fun cornerPin(image: Bitmap, srcArray: FloatArray, targetArray: FloatArray): Bitmap {
        val output = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)

        val paint = Paint(ANTI_ALIAS_FLAG)
        val canvas = Canvas(output)
        val matrix = Matrix()
        // With four point pairs, setPolyToPoly builds a perspective matrix that sends each source
        // corner to its target.
        matrix.setPolyToPoly(srcArray, 0, targetArray, 0, 4)
        canvas.drawBitmap(image, matrix, paint)

        return output
    }

    private fun getDistortedQuad(
        geoCoords: List<MMELocation>,
        extents: CoordinateExtents,
        layoutSize: MMESize
    ): MMEQuad? {
        // Indices 0 to 3 are read as top-left, top-right, bottom-right and bottom-left; any
        // further corners are ignored.
        if (geoCoords.size < 4) {
            return null
        }

        val topLeft =
            findAdjustedPoint(geoCoords[0], extents, layoutSize)
        val topRight =
            findAdjustedPoint(geoCoords[1], extents, layoutSize)
        val botRight =
            findAdjustedPoint(geoCoords[2], extents, layoutSize)
        val botLeft =
            findAdjustedPoint(geoCoords[3], extents, layoutSize)

        return MMEQuad(
            topLeft,
            topRight,
            botRight,
            botLeft
        )
    }

    private fun findAdjustedPoint(
        geoCoord: MMELocation,
        extents: CoordinateExtents,
        layoutSize: MMESize
    ): MMEPoint {
        // Linear map of longitude into 0..width. Example: minLon 10, maxLon 10.002, longitude
        // 10.001 and width 1000 give 500. If every corner shares one longitude, the denominator is
        // zero and the result is NaN or infinite.
        val coordinateX =
            (geoCoord.longitude - extents.minLon) / (extents.maxLon - extents.minLon) * layoutSize.width

        val coordinateY =
            (geoCoord.latitude - extents.minLat) / (extents.maxLat - extents.minLat) * layoutSize.height
        // screen y grows downwards while latitude grows upwards
        val adjustedY = layoutSize.height - coordinateY
        return MMEPoint(coordinateX, adjustedY)
    }
}
