/*
 * Builds a sample mission data set from bundled raw JSON and drawable images for the data-transfer
 * feature. makeSampleDataSet first checks a preference flag and the processing-info file, and
 * returns early if either shows the sample already exists. Otherwise it stores the bundled mission
 * log in the mission data log database and parses the per-photo scraped info. It then creates the
 * mission's folder tree, builds a processing-info record, and hands each bundled image to the
 * SampleDataSetHandler. The processing info is written last, and the flag is set only after that
 * write returns no error.
 */
package com.pridevan.mappilotproandroid

import android.app.Application
import android.graphics.BitmapFactory
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ScrapedImageInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class SampleDataSetCreator(
    private val context: Application,
    private val handler: SampleDataSetHandler) {

    /**
     * Returns null when the sample already exists or was built and saved. Returns the MMEError
     * from writeToFile when saving the processing info fails.
     */
    suspend fun makeSampleDataSet(scope: CoroutineScope): MMEError? {
        // This flag is the first guard, and it is set only at the very end of a successful run.
        if (MMEUserDefaults.getInstance().getBoolValue("MadeSampleDataSetForDataTransfer"))
            return null
        // The path uses the literal "SAMPLE_MISSION_UUID" rather than the missionUUID read from
        // the bundled log, which lets the guard below run before any JSON is parsed.
        val processingInfoFilePathToReturn =
            MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath("SAMPLE_MISSION_UUID")

        val file = File(processingInfoFilePathToReturn)
        // Once this file exists with content, later calls return null without rebuilding, even if
        // the flag was never set. The file is created empty before the images are copied and the
        // processing info is written.
        if (file.exists() && file.length() > 0L) {
            return null
        }
        Timber.tag("today").d("exception MakeSampleDataset!!! the bool value is false?")

        var input = context.resources.openRawResource(R.raw.mission_data_log_to_share)
        val text1 = input.bufferedReader().use { it.readText() }
        input.close()
        // Gson maps the raw JSON onto MissionDataLog; its missionUUID decides every folder path
        // created below.
        val gsonToObject: MissionDataLog =  Gson().fromJson(text1, object : TypeToken<MissionDataLog>() {}.type)
        //add the sample mission data log to the mission data log database
        Timber.tag("today").d("exception SampleDataSetHandler adding mission data log to database.")
        val database = MMEApplication.getInstance().missionDataLogger.missionDataLogDB
        database.add(gsonToObject, false)
        // The bundled log must contain at least one flight, since flights[0] is read here. Only
        // the first flight's photos go to updatePhotos, while the loop further down walks every
        // flight.
        MMEApplication.getInstance().missionDataLogger.missionDataLogDB
            .updatePhotos(gsonToObject.flights[0].uuid, gsonToObject.flights[0].photos, false)

        input = context.resources.openRawResource(R.raw.mission_preview_data_to_share)
        val text2 = input.bufferedReader().use { it.readText() }
        input.close()

        // Keys are photo names as they appear in the flights' photo lists, and a photo with no key
        // gets no processing entry.
        val map2: MutableMap<String, ScrapedImageInfo> =  Gson().fromJson(text2, object : TypeToken<MutableMap<String,ScrapedImageInfo>>() {}.type)

        //create folders for the mission, low res, full res and thumbnails.

        //create mission folder
        val missionFolderPath = MMEFileUtilities.getDataTransferMissionFolderPath(gsonToObject.missionUUID)
        val missionFolder = File(missionFolderPath)
        // mkdirs creates missing parent folders and returns false when the folder already exists.
        // Its result is ignored, so a rerun with existing folders carries on.
        missionFolder.mkdirs()

        //create lowres folder inside mission folder
        val lowResFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(gsonToObject.missionUUID)
        val lowResFolderPathFile = File(lowResFolderPath)
        lowResFolderPathFile.mkdirs()

        //create fullres folder inside mission folder
        val fullResFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(gsonToObject.missionUUID)
        val fullResFolderPathFile = File(fullResFolderPath)
        fullResFolderPathFile.mkdirs()

        //create thumbnails folder inside mission folder
        val thumbnailsFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(gsonToObject.missionUUID)
        val thumnailsFolderPathFile = File(thumbnailsFolderPath)
        thumnailsFolderPathFile.mkdirs()

        //create processing info.
        val fileToWrite = File(processingInfoFilePathToReturn)
        // This creates an empty file at the path that readFromFile reads next. While it stays
        // empty, the check at the top does not treat the sample as already made.
        fileToWrite.createNewFile()

        // This reads the empty file just created; the fields set next replace the returned
        // object's resolution, UUID, name and camera type.
        val processingInfo = MissionImagesProcessingInfo.readFromFile(processingInfoFilePathToReturn)
        processingInfo.xRes = gsonToObject.imageXResolution
        processingInfo.yRes = gsonToObject.imageYResolution
        processingInfo.missionUUID = gsonToObject.missionUUID
        processingInfo.friendlyName = "SAMPLE DATA SET"
        processingInfo.cameraType = gsonToObject.cameraType

        //add a process info for every photo that has scraped image info
        for (flight in gsonToObject.flights) {
            for (photo in flight.photos) {
                // For example, if a flight lists "DJI_0499.jpg" and "DJI_0500.jpg" and map2 holds
                // only "DJI_0499.jpg", one entry keyed "DJI_0499.jpg" is added and the other photo
                // is skipped. A name repeated across flights replaces the earlier entry.
                val scrapedImageInfo = map2[photo]
                if (scrapedImageInfo != null) {
                    // Every entry gets the same fixed booleans and zeros around the scraped info
                    // and photo name. It also gets a fresh random UUID, uppercased with
                    // Locale.ROOT so the text does not depend on the device locale.
                    val missionImageProcessInfo = MissionImageProcessInfo(true,
                        true,
                        true,
                        true,
                        false,
                        0.0,
                        0.0,
                        0.0,
                        scrapedImageInfo,
                        photo,
                        0.0,
                        0.0,
                        UUID.randomUUID().toString().uppercase(Locale.ROOT)
                    )

                    processingInfo.photos[photo] = missionImageProcessInfo
                }
            }
        }

        // Eighteen bundled drawables, DJI_0499 through DJI_0516, are decoded one by one and passed
        // with a file name and this mission's UUID to the handler.
        val application = MMEApplication.getInstance()
        val missionUUID = gsonToObject.missionUUID
        var bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0499)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0499.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0500)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0500.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0501)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0501.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0502)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0502.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0503)
        handler.moveFile( bitmap, application, missionUUID, "DJI_0503.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0504)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0504.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0505)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0505.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0506)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0506.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0507)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0507.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0508)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0508.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0509)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0509.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0510)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0510.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0511)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0511.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0512)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0512.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0513)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0513.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0514)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0514.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0515)
        handler.moveFile( bitmap, application, missionUUID, "DJI_0515.jpg")
        bitmap = BitmapFactory.decodeResource(application.resources, R.drawable.dji_0516)
        handler.moveFile(bitmap, application, missionUUID, "DJI_0516.jpg")

        // The write comes after all images are handed over, so a run stopped before this point
        // leaves the file empty and is not skipped by the guard at the top.
        val error = processingInfo.writeToFile(processingInfoFilePathToReturn)
        if (error != null) {
            // Deleting the file makes the next call rebuild from the start, which also repeats the
            // database add and updatePhotos calls above.
            fileToWrite.delete()
            return error
        }
        MMEUserDefaults.getInstance().setBoolValue(true, "MadeSampleDataSetForDataTransfer")
        // At this point error is null, so success returns null just like the early exits.
        return error
    }
}
