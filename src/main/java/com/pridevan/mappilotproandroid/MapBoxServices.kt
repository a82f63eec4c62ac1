/*
 * Downloads Mapbox offline map data for a mission plan and clears it again. saveTiles suspends the
 * caller and hands off to saveMapBounds, which first loads a style pack and only after it succeeds
 * calls downloadTile to load a tile region covering the plan's bounds. Progress and the final
 * result come back from Mapbox callbacks, and each is reposted to the main dispatcher before the
 * caller's handlers run. clearTiles separately removes every tile region in the tile store and the
 * same style pack, logging each outcome without reporting back.
 */
package com.pridevan.mappilotproandroid

import android.content.Context

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.mapbox.bindgen.Value
import com.mapbox.common.MapboxOptions
import com.mapbox.common.NetworkRestriction
import com.mapbox.common.TileRegionLoadOptions
import com.mapbox.common.TileStore
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.MapboxMapsOptions
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.StylePackLoadOptions
import com.mapbox.maps.TilesetDescriptorOptions
import com.mapbox.maps.mapsOptions

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class MapBoxServices : MapServices {

  override suspend fun saveTiles(
    region: MMELocationRegion,
    plan: MissionPlan,
    updateHandler: (Int, Int) -> Unit,
  ): MMEError? {
    // With no center of mass the method returns a build error at once, so no download is started.
    val com = plan.polygon.centerMass()
      ?: return MMEError(MMEErrorCode.BUILD_ERROR, "Missing center of mass")
    Timber.tag("TESTINGAUDIT").d("MapBoxServices.saveTiles")
    // The bounds are built from plan.polygon and its center, and the region is keyed by plan.uuid;
    // completion resumes the suspended caller with null on success or a build error on failure.
    return suspendCancellableCoroutine { continuation ->
      saveMapBounds(
        MMECoordBounds(MMELocationRegion(plan.polygon, com)),
        plan.uuid,
        { req, down ->
          Timber.tag("TESTINGAUDIT").d("MapBoxServices.saveTiles 'update to share'")
          updateHandler(req, down)
        },
        {
          // The guard keeps a late or second completion from resuming a continuation that is
          // already resumed or cancelled; cancelling the caller does not stop the Mapbox download
          // itself.
          if (continuation.isActive) {
            Timber.tag("TESTINGAUDIT").d("MapBoxServices.saveTiles ;resumed'")
            continuation.resume(it)
          }
        })
    }
  }

  /**
   * Removal runs asynchronously in callbacks, so this returns before anything is deleted and gives
   * the caller no result; failures are only logged.
   */
  override fun clearTiles(appContext: Context) {
    Timber.tag("TESTINGPACKITUP").d("MapBoxServices.clearTiles: clearing Mapbox offline tile data")

    val tileStore = TileStore.create()
    val offlineManager = OfflineManager()

    // Remove all downloaded tile regions.
    tileStore.getAllTileRegions { result ->
      result.value?.let { regions ->
        regions.forEach { tileRegion ->
          Timber.tag("TESTINGPACKITUP")
            .d("MapBoxServices.clearTiles: removing tile region ${tileRegion.id}")
          tileStore.removeTileRegion(tileRegion.id) { removeResult ->
            removeResult.error?.let { error ->
              Timber.tag("TESTINGPACKITUP").d(
                "MapBoxServices.clearTiles: failed removing tile region ${tileRegion.id}: $error"
              )
            } ?: Timber.tag("TESTINGPACKITUP")
              .d("MapBoxServices.clearTiles: removed tile region ${tileRegion.id}")
          }
        }
      }
      // The region lookup result holds either a value or an error, so at most one of this block
      // and the removal loop above does work.
      result.error?.let { error ->
        Timber.tag("TESTINGPACKITUP").d("MapBoxServices.clearTiles: getAllTileRegions error: $error")
      }
    }

    // Remove the style pack.
    offlineManager.removeStylePack("mapbox://styles/mapbox/satellite-streets-v12") { result ->
      result.error?.let { error ->
        Timber.tag("TESTINGPACKITUP").d("MapBoxServices.clearTiles: removeStylePack error: $error")
      } ?: Timber.tag("TESTINGPACKITUP").d("MapBoxServices.clearTiles: removed style pack")
    }
  }

  /**
   * Progress is reported twice in sequence: first the style pack's required and completed counts,
   * then the tile region's. The completion handler is called once on the error path of either
   * stage, or with null after the tile region finishes.
   */
  fun saveMapBounds(
    bounds: MMECoordBounds,
    missionPlanUUID: String,
    updateHandler: (required: Int, downloaded: Int) -> Unit,
    completionHandler: (error: MMEError?) -> Unit
  ) {
    Timber.tag("TESTINGPACKITUP").d("MMEMapBoxMapView: CLASS saveMapBounds")
    val stylePackLoadOptions = StylePackLoadOptions.Builder()
      .glyphsRasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
      .metadata(Value("STYLE_PACK_META_DATA"))
      .build()
    val mapBoxAccessToken = MMEApplication.instance.resources.getString(R.string.mapbox_access_token);
    val tileStore = TileStore.create()
    // The token and tile store are set globally before the OfflineManager is created and before
    // any load starts.
    MapboxOptions.mapsOptions
    MapboxOptions.accessToken = mapBoxAccessToken
    MapboxMapsOptions.tileStore = tileStore
    val offlineManager = OfflineManager()
    val stylePackLoadRequest = offlineManager.loadStylePack(
      "mapbox://styles/mapbox/satellite-streets-v12",
      stylePackLoadOptions,
      { progress ->
        Timber.tag("TESTINGPACKITUP").d("downloading style pack progress ${progress.completedResourceCount}")
        // Each progress update launches a new main-dispatcher coroutine, so the handler runs on
        // the main thread, but updates are not awaited and are posted separately.
        CoroutineScope(Dispatchers.Main).launch {
          updateHandler(progress.requiredResourceCount.toInt(), progress.completedResourceCount.toInt())
        }
      },
      {
        // Only a successful style pack moves on to the tile download; an error skips it and
        // reports a generic build error, dropping the underlying Mapbox error except in the log.
        if (it.isValue && it.value != null) {
          Timber.tag("TESTINGPACKITUP").d("downloading style pack succesullfy")
          downloadTile(
            offlineManager,
            tileStore,
            missionPlanUUID,
            bounds,
            updateHandler,
            completionHandler
          )
        }
        if (it.error != null) {
          val error = it.error!!
          Timber.tag("TESTINGPACKITUP").d("downloading style pack ERROR ${error}")
          CoroutineScope(Dispatchers.Main).launch {
            completionHandler(MMEError(MMEErrorCode.BUILD_ERROR))
          }
        }
      })
  }

  /**
   * Loads one tile region shaped as the rectangle of the bounds, using the same style as the pack
   * and passing counts and the outcome to the same handlers.
   */
  private fun downloadTile(
    offlineManager: OfflineManager,
    tileStore: TileStore,
    missionPlanUUID: String,
    bounds: MMECoordBounds,
    updateHandler: (required: Int, downloaded: Int) -> Unit,
    completionHandler: (error: MMEError?) -> Unit
  ) {
    val geoPoints: MutableList<Point> = mutableListOf()
    geoPoints.add(Point.fromLngLat(bounds.rightLon, bounds.topLat))
    geoPoints.add(Point.fromLngLat(bounds.leftLon, bounds.topLat))
    geoPoints.add(Point.fromLngLat(bounds.leftLon, bounds.botLat))
    geoPoints.add(Point.fromLngLat(bounds.rightLon, bounds.botLat))
    // Repeating the first corner closes the ring, as a GeoJSON polygon requires: four corners plus
    // the repeat give five points.
    geoPoints.add(Point.fromLngLat(bounds.rightLon, bounds.topLat))
    val geoPoint = geoPoints.toList()

    // Tiles are requested for zoom levels 0 through 16 inclusive for the rectangle above.
    val tilesetDescriptor = offlineManager.createTilesetDescriptor(
      TilesetDescriptorOptions.Builder()
        .styleURI("mapbox://styles/mapbox/satellite-streets-v12")
        .minZoom(0)
        .maxZoom(16)
        .build()
    )

    // The mission plan UUID is the region id, so loading the same plan again targets the same
    // region. Expired tiles are accepted and no network type is excluded.
    tileStore.loadTileRegion(missionPlanUUID,
      TileRegionLoadOptions.Builder()
        .geometry(Polygon.fromLngLats(mutableListOf(geoPoint)))
        .descriptors(listOf(tilesetDescriptor))
        .metadata(Value("MAP_NAME_META_DATA_HERE"))
        .acceptExpired(true)
        .networkRestriction(NetworkRestriction.NONE)
        .build(),
      { progress ->
        CoroutineScope(Dispatchers.Main).launch {
          // Reports completed resources, as the style pack stage does, and counts restart when
          // tile loading begins.
          updateHandler(
            progress.requiredResourceCount.toInt(),
            progress.completedResourceCount.toInt()
          )
        }
        Timber.tag("TESTINGPACKITUP")
          .d("tile region progress:${progress.loadedResourceCount}, ${progress.completedResourceCount}")
      },
      {
        // Success reports null to the completion handler; the error branch below reports a build
        // error, and its underlying error is only logged.
        if (it.isValue) {
          Timber.tag("TESTINGPACKITUP").d("tile region download finished successfully")
          // Tiles of tile region are downloaded.
          CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
          }
        }
        if (it.error != null) {
          val expected = it.error!!
          Timber.tag("TESTINGPACKITUP").d("tile region download finished error: $expected")
          CoroutineScope(Dispatchers.Main).launch {
            completionHandler(MMEError(MMEErrorCode.BUILD_ERROR))
          }
        }
      })
  }
}
