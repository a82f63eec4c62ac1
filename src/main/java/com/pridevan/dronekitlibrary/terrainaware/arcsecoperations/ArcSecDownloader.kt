package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorServerPoller
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.io.File

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/*
    The main ElevatorServer GET data pipeline basically has three states:

    1) If the TerrainDataSource requires URL creation, get the session ID and application token (or return errors)
    2) Get URL from ElevatorServer for the TerrainDataSource
    3) Downloader downloads the data.
     */
class ArcSecDownloader() {

    var poller = ElevatorServerPoller()
    /**
     * Holds a whole-number percentage derived from the poller state and only written while waiting
     * on the ElevatorServer.
     */
    val _downloadPercentageStateFlow = MutableStateFlow(0)
    val downloadPercentageStateFlow: StateFlow<Int> = _downloadPercentageStateFlow.asStateFlow()
    fun cancelWork() {
        Timber.tag("TESTINGDUP").d("ArcSecDownloader: cancelWork")
    }



    // returns an ArcSecDownloadReturn holding the tile or an error
    suspend fun downloadArcSec(
        latStr: String,
        lonStr: String,
        dataSource: TerrainDataSource,
        currentAccessSessionID: String,
        elevatorAppToken: String
    ) : ArcSecDownloadReturn = coroutineScope{

        // There are two cases:
        // 1) the URL is independent of MME and can be directly downloaded
        // 2) TerrainDataSource requires that we get a URL from the ElevatorServer
        if (! dataSource.requiresMMEURLCreation){
            Timber.tag("TESTINGAUDIT").d("ArcSecDownloader: downloading arc sec directly for " + latStr + " and " + lonStr )
            // The data source operates outside of Mission Made Easy
            val url = dataSource.getURL(latStr, lonStr)
            // A null URL from the data source ends the attempt before any network request.
            if (url == null){
                return@coroutineScope ArcSecDownloadReturn(null, MMEError(MMEErrorCode.URL_GENERATION_ERROR))
            } else {
                return@coroutineScope doTheFinalDownload(url, latStr, lonStr, dataSource)
            }

        } else {
            // The data source is trying to download data directly from the elevator server but
            // hasn't warmed up the cache yet. Setup an ElevatorServer warm up cycle.

            // an access session ID is required for the ElevatorServer
            if (currentAccessSessionID == ""){
                val e = MMEError(MMEErrorCode.MISSING_TA_ACCESS_SESSION_ID)
                return@coroutineScope ArcSecDownloadReturn(null, e)
            }

            val location = dataSource.getLoc(latStr, lonStr)

            // Mirror the poller state into the download percentage while waiting
            val job = launch {
                this.let { 
                    poller.state.collect {
                        Timber.tag("TESTINGAUDIT").d("ArcSecDownloader: poller state is "+ it)
                        // Almost-ready poller (next wait under 1.5 s) shows 92%. Otherwise the
                        // percent is previousWait / (accumulatedWait + 8). For example, 4 s
                        // previous and 12 s accumulated gives 4 / 20, shown as 20.
                        val d = if (it.nextWaitSeconds < 1.5) {
                            0.92
                        } else if (it.previousWaitSeconds > 0){
                            it.previousWaitSeconds * (1/(it.accumulatedWaitSeconds+8).toDouble())
                        } else {
                            0.0
                        }
                        _downloadPercentageStateFlow.value = ((d)*100).toInt()
                    }
                }

            }


            // Suspends until the ElevatorServer reports the data as ready. A non-null result is an
            // error, and no URL is then fetched.
            val e =
                poller.tellMeWhenItsReady(location, elevatorAppToken, currentAccessSessionID, dataSource.sourceID)
            // Stops the poller mirror before going on. Collecting a StateFlow never completes, so
            // coroutineScope would otherwise wait forever for this child.
            job.cancel()
            if (e != null) {
                return@coroutineScope ArcSecDownloadReturn(null, e)
            } else {
                val fetcher = ArcSecURLFetcher()
                val asufr = fetcher.getTerrainArcSecURL(latStr, lonStr, dataSource.sourceID, currentAccessSessionID, elevatorAppToken, dataSource)
                if (asufr.error != null){
                    return@coroutineScope ArcSecDownloadReturn(null, asufr.error)
                } else if (asufr.urlStr == null){
                    return@coroutineScope ArcSecDownloadReturn(null, asufr.error)
                } else {
                    return@coroutineScope doTheFinalDownload(asufr.urlStr!!, latStr, lonStr, dataSource)
                }
            }
        }

    }

    // The elevator server has warmed up and we have a URL ready to be fetched.
    suspend fun doTheFinalDownload(url: String, latStr: String, lonStr: String, source: TerrainDataSource) : ArcSecDownloadReturn{

        val fetcher = ArcSecDownloaderFetcher()
        val asdr = fetcher.fetchArcSecAtURL(url, latStr, lonStr, source)
        val asdpr = asdr.arcSecTile
        // Without a tile nothing is saved, and the fetch result, with its error, is returned
        // unchanged.
        if (asdpr == null){
            return asdr
        }
        val e = saveArcSecTile(asdpr)
        if (e != null) {
            return ArcSecDownloadReturn(null, e)
        }
        return asdr
    }




    /**
     * Writes the tile under the premium arc-second path, then records it in terrainDB. The return
     * value is the database call's result.
     */
    private suspend fun saveArcSecTile(tile: MMEArcSecTile): MMEError? {
        // STEP 1: Save the arc sec tile to storage

        val dirFullPath = MMEFileUtilities.arcSecondsPremiumPath + tile.dirPath
        val filePath = MMEFileUtilities.arcSecondsPremiumPath + tile.pathStr

        // Parent directories must exist before writeBytes, which does not create them.
        if (! File(dirFullPath).exists()) {
            File(dirFullPath).mkdirs()
        }
        // An existing tile file is never overwritten, but it is still recorded in terrainDB under
        // the same path.
        if (! File(filePath).exists()) {
            File(filePath).writeBytes(tile.imageData.rawData)
        }

        return MMEApplication.instance.terrainDB.addArcSec(
            tile,
            filePath, false
        )
    }

}
