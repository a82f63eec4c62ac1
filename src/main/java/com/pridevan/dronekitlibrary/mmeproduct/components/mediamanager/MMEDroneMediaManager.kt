/*
 * Base for drone media managers: subclasses implement discovery, three download levels (thumbnail,
 * low-res, full-res) and their stop calls, while this class supplies two shared steps.
 * matchMediaFilesToMissionDataLogs sorts camera media files into missions and flights by comparing
 * each file's creation time with every logged flight's interval. It consumes the caller's list
 * along the way. createProcessingInfo then rebuilds a mission's processing-info file by merging
 * what is already stored with the images found in the full-res, low-res and thumbnail transfer
 * folders. Both run on Dispatchers.IO.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ImageScraper
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

abstract class MMEDroneMediaManager() {

    /**
     * Each download reports progress through a StateFlow of DownloadAmount, or returns null; each
     * has a matching stop method below.
     */
    abstract suspend fun downloadThumbnail(sourceDispatcher: CoroutineScope, mmeMissionDataCollection: MMEMissionDataCollection, missionDataLog: MissionDataLog): StateFlow<DownloadAmount>?
    abstract suspend fun downloadLowRes(sourceDispatcher: CoroutineScope, mmeMissionDataCollection: MMEMissionDataCollection, missionDataLog: MissionDataLog): StateFlow<DownloadAmount>?
    abstract suspend fun downloadFullRes(sourceDispatcher: CoroutineScope, mmeMissionDataCollection: MMEMissionDataCollection, missionDataLog: MissionDataLog): StateFlow<DownloadAmount>?
    abstract suspend fun findMissionDataCollections(): List<MMEMissionDataCollection>?
    abstract fun stopLowResJob()
    abstract fun stopThumbnailJob()
    abstract fun stopFullResJob()

    /**
     * Builds one MMEMissionDataCollection per mission log, with one flight collection per logged
     * flight. Matched files are removed from mediaFiles as each flight finishes, so a file lands
     * only in the first flight whose window accepts it, and the caller is left holding only
     * unmatched files. Missions that matched nothing are dropped, so the result is empty when
     * nothing matches.
     */
    suspend fun matchMediaFilesToMissionDataLogs(mediaFiles: MutableList<MMEMediaFile>): List<MMEMissionDataCollection> {
        return withContext(Dispatchers.IO) {
            val mmeMissionDataCollections = ArrayList<MMEMissionDataCollection>()
            val missionDataLogger = MMEApplication.instance.missionDataLogger
            val missionDataLogs = missionDataLogger.getMissionDataLogs(true)
            Timber.tag("TESTINGMEDIA").d("MMEDroneMediaManager: There are ${missionDataLogs.size} missionDataLogs")
            for(missionDataLog in missionDataLogs) {
                var newMmeMissionDataCollection = MMEMissionDataCollection(missionDataLog.missionUUID, ArrayList<MMEFlightMediaCollection>(), missionDataLog.imageXResolution, missionDataLog.imageYResolution)
                for(missionDataFlight in missionDataLog.flights) {
                    var missionFlightMediaCollection = MMEFlightMediaCollection(ArrayList<MMEMediaFile>(), missionDataFlight.missionUUID, missionDataFlight.uuid, missionDataFlight.getFlightStartStr(), missionDataFlight.getFlightEndStr(),MMELocation(missionDataFlight.startLat, missionDataFlight.startLon, 0.0))
                    // A file belongs to the flight if it was created within the flight's interval, allowing a 5 second lead
                    for(file in mediaFiles) {
                        // Worked example with startInterval 100 and endInterval 200: a file at 96
                        // gives 101 > 100 and is kept. A file at 95 gives exactly 100 and is
                        // rejected, and a file at 200 fails the strict end check.
                        if ((file.timeCreated.toDouble()+5) > missionDataFlight.startInterval && file.timeCreated.toDouble() < missionDataFlight.endInterval) {
                            missionFlightMediaCollection.fileCollection.add(file)
                            // The index is the collection's size before the add, so indices run 0,
                            // 1, 2… across the whole mission and continue from one flight into the
                            // next.
                            newMmeMissionDataCollection.mediaFileCollection.add(MMEMediaFileInfo(missionDataLog.missionUUID, missionDataFlight.uuid, file, newMmeMissionDataCollection.mediaFileCollection.size))
                        }
                    }
                    // Removal happens after the scan rather than inside it, so mediaFiles is not
                    // modified while it is being iterated.
                    for(mediaFile in missionFlightMediaCollection.fileCollection) {
                        mediaFiles.remove(mediaFile)
                    }
                    // The flight collection is added even when it holds no files.
                    newMmeMissionDataCollection.flightMediaCollection.add(missionFlightMediaCollection)
                }
                if(newMmeMissionDataCollection.mediaFileCollection.isNotEmpty()) {
                    mmeMissionDataCollections.add(newMmeMissionDataCollection)
                }
            }
            return@withContext mmeMissionDataCollections
        }
    }

    /**
     * Loads or creates the mission's info file and refreshes its mission-level fields from the
     * collection and log. It then merges one record per image file name from the three transfer
     * folders and writes the result back. The returned MMEError? is whatever writeToFile yields.
     */
    open suspend fun createProcessingInfo(missionDataCollection: MMEMissionDataCollection, missionDataLog: MissionDataLog): MMEError? {
        return withContext(Dispatchers.IO) {
            Timber.tag("TESTINGMEDIA").d("MMEDroneMediaManager: createProcessingInfo")
            val dataTransferFolderPathMissionProcessingInfoFile = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionDataCollection.missionUUID)
            val infoFile = File(dataTransferFolderPathMissionProcessingInfoFile)
            // An empty file is created first so the path exists before readFromFile is called.
            if(!infoFile.exists()) {
                Timber.tag("TESTINGMEDIA").d("MMEDroneMediaManager: .createNewFile() because file does not exist yet")
                infoFile.createNewFile()
            }
            val missionProcessingInfo = MissionImagesProcessingInfo.readFromFile(dataTransferFolderPathMissionProcessingInfoFile)
            // Mission-level fields are overwritten on every call, replacing whatever the stored
            // file held.
            missionProcessingInfo.xRes = missionDataCollection.xRes
            missionProcessingInfo.yRes = missionDataCollection.yRes
            missionProcessingInfo.missionUUID = missionDataCollection.missionUUID
            missionProcessingInfo.alongTrackOverlap = missionDataLog.alongTrackOverlap
            missionProcessingInfo.cameraType = missionDataLog.cameraType
            val drivePath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionDataCollection.missionUUID)
            // File.listFiles returns null when the folder is missing or unreadable, and that
            // folder is then skipped.
            val fullResFiles = File(drivePath).listFiles()

            if(fullResFiles != null) {
                for(file in fullResFiles) {
                    // Records are keyed by plain file name, so one name found in several folders
                    // shares a single record. Full-res runs first so that record gets scraped
                    // info.
                    var missionImageProcessInfo = missionProcessingInfo.photos[file.name]
                    if(missionImageProcessInfo != null) {
                        missionImageProcessInfo.full_res_exists = true
                        val fullResFileName = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionDataCollection.missionUUID)+file.name
                        Timber.tag("TESTINGEXIF").d("FullResFileName: ${file.name} I want their scraped info: $fullResFileName")
                        // Existing records are rescraped on every call, replacing earlier scraped
                        // info.
                        missionImageProcessInfo.scraped_image_info = ImageScraper().scrapeInfoFromFilePath(fullResFileName)
                        missionProcessingInfo.photos.put(file.name, missionImageProcessInfo)
                    } else {
                        val fullResFileName = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionDataCollection.missionUUID)+file.name
                        Timber.tag("TESTINGEXIF").d("FullResFileName: ${file.name} I want their scraped info: $fullResFileName")
                        val scrapeImageInformation = ImageScraper()
                        val scrapedInfo = scrapeImageInformation.scrapeInfoFromFilePath(fullResFileName)
                        // The first three flags follow the folder order (full-res, low-res,
                        // thumbnail), as the other two constructors show. Only new records get a
                        // fresh uppercase UUID; existing ones keep theirs.
                        missionImageProcessInfo = MissionImageProcessInfo(true, false, false, true, false, 0.0, 0.0, 0.0, scrapedInfo, file.name, 0.0, 0.0, UUID.randomUUID().toString().uppercase())
                        missionProcessingInfo.photos.put(file.name, missionImageProcessInfo)
                    }
                }
            }
            // The low-res pass only sets the presence flag and never scrapes, so records first
            // created here carry null scraped info.
            val lowResFiles = File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(missionDataCollection.missionUUID)).listFiles()
            if(lowResFiles != null) {
                for(file in lowResFiles) {
                    var missionImageProcessInfo = missionProcessingInfo.photos[file.name]
                    if(missionImageProcessInfo != null) {
                        missionImageProcessInfo.low_res_exists = true
                    } else {
                        missionImageProcessInfo = MissionImageProcessInfo(false, true, false, true, false, 0.0, 0.0, 0.0, null, file.name, 0.0, 0.0, UUID.randomUUID().toString().uppercase())
                        missionProcessingInfo.photos.put(file.name, missionImageProcessInfo)
                    }
                }
            }
            // Thumbnails follow the same rule as low-res: set the flag on a known name, or add a
            // record with null scraped info.
            val thumbnailFiles = File(MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(missionDataCollection.missionUUID)).listFiles()
            if(thumbnailFiles != null) {
                for(file in thumbnailFiles) {
                    var missionImageProcessInfo = missionProcessingInfo.photos[file.name]
                    if(missionImageProcessInfo != null) {
                        missionImageProcessInfo.thumbnail_exists = true
                    } else {
                        missionImageProcessInfo = MissionImageProcessInfo(false, false, true, true, false, 0.0, 0.0, 0.0, null, file.name, 0.0, 0.0, UUID.randomUUID().toString().uppercase())
                        missionProcessingInfo.photos.put(file.name, missionImageProcessInfo)
                    }
                }
            }
            // Presence flags are only ever set to true and no record is removed, so entries for
            // files since deleted from disk stay in the written file.
            missionProcessingInfo.writeToFile(dataTransferFolderPathMissionProcessingInfoFile)
        }
    }
}
