/*
 * Downloads map tiles that cover a mission plan's polygon and writes each tile to app storage,
 * reporting progress to the caller. saveTiles runs on the IO dispatcher, derives bounds from the
 * polygon and its centre of mass, and passes them to an MMEOverlaySaver together with an overlay
 * configuration. The saver's per-tile callback stores the bytes and forwards progress counts. Its
 * completion callback resumes the suspended call with an error or null.
 */
package com.pridevan.mappilotproandroid

import android.content.Context
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlaySaver
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import kotlin.coroutines.resume

class GoogleMapServices: MapServices {
    override fun clearTiles(appContext: Context) {
    }

    override suspend fun saveTiles(
        region: MMELocationRegion,
        plan: MissionPlan,
        function: (Int, Int) -> Unit
    ): MMEError? {
        return withContext(Dispatchers.IO) {

            Timber.tag("TESTINGPACKITUP").d("MMEGoogleMapView: CLASS saveMapBounds")
            // If the polygon has no centre of mass, the call returns BUILD_ERROR before any tile
            // is requested.
            val centerOfMass = plan.polygon.centerMass() ?: return@withContext MMEError(
                MMEErrorCode.BUILD_ERROR,
                "Missing center of mass"
            )
            val locationRegion = MMELocationRegion(plan.polygon, centerOfMass)
            // The saver receives a region rebuilt from these bounds, not the polygon region
            // itself.
            val bounds = MMECoordBounds(locationRegion)
            // The style id here must match the "satellite-streets-v10" path segments used when
            // writing tiles below.
            val mapBox = MBOverlay(
                256,
                256,
                null,
                "satellite-streets-v10",
                false,
                null
            )
            val saver = MMEOverlaySaver()
            // Suspends until the saver's completion callback runs; its error, or null, becomes the
            // result of saveTiles.
            suspendCancellableCoroutine<MMEError?> { cont ->
                saver.save(MMELocationRegion(bounds),
                    mapBox,
                    plan.uuid,
                    MMEApplication.instance,
                    { e, c, data, url, tilePath ->
                        Timber.tag("TESTINGPACKITUP")
                            .d("MMEGoogleMapView: saveMapBounds: updateHandler: expected: $e, current: $c")
                        val context = MMEApplication.instance

                        val products = tilePath.makeDirPath(context, "MapBox", "satellite-streets-v10")
                        // The directory is created first so that writeBytes does not fail for lack
                        // of a parent folder.
                        if (!File(products).exists()) File(products).mkdirs()

                        val byteData = data?.rawData
                        val file =
                            File(
                                tilePath.makeFilePath(
                                    context,
                                    "MapBox", "satellite-streets-v10"
                                )
                            )
                        // Tiles already on disk are kept as they are. A tile with no data is
                        // skipped, but progress is still reported.
                        if (!file.exists() && byteData != null) {
                            file.writeBytes(byteData)
                        }
                        // Forwards the expected and current tile counts, e.g. (40, 12) after
                        // twelve of forty tiles.
                        function(e, c)
                    },
                    { e ->
                        if (cont.isActive) {
                            cont.resume(e)
                        }
                    })

                // Cancellation does not stop the saver, which may keep writing tiles after the
                // caller has stopped waiting.
                cont.invokeOnCancellation {
                }
            }
        }
    }
}
