package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.PhotoRangeLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the photo range log of the current flight as a JSON file in the data collection directory
 * @param application App class
 */
class FlightPhotoRangeLogger ( var application: MMEApplication) {

 	/**
 	 * Recomputed on every access from appSupportPath. It ends with a slash so that the file name
 	 * can be appended directly.
 	 */
 	private val directory: String
 		get() = MMEFileUtilities.appSupportPath + "DataCollection/"

 	private val filePath: String
 		get() = directory + "PhotoRange.json"


 	/**
 	 * Adds a photo to the photo range log and sets the flight and mission IDs, creating the log if none exists
 	 * @param: newPhotoPath: String - Path to photo
 	 * @param: droneFlightUUID: String - Unique flight ID
 	 * @param: missionUUID: String - Unique mission ID
 	 */
 	suspend fun update (
         newPhotoPath: String,
 		droneFlightUUID: String,
 		missionUUID: String
 	) : MMEError? {

 		// Check current photo range log if exists...
         val log = getLog()
         // After remove() the file still holds an empty log, so this branch runs and appends to it
         // rather than starting a new one.
         if (log != null) {
 			log.photos.add(newPhotoPath)
 			// The flight and mission IDs are overwritten on every call, while photos keep
 			// accumulating across them.
 			log.flightUUID = droneFlightUUID
 			log.missionUUID =  missionUUID
            writeToFile(log)
            return null
 		}

 		// If no log exists, create a new one...
         val photos = ArrayList<String>()
         photos.add(newPhotoPath)
         val newLog = PhotoRangeLog( droneFlightUUID, missionUUID, photos)
 		writeToFile(newLog)
 		return null
 	}

 	/**
 	 * Retrieves the photo range log if one exists
 	 * @returns PhotoRangeLog | null
 	 */
 	suspend fun getLog(): PhotoRangeLog? = withContext(Dispatchers.IO) {
         val file = File(filePath)
        if (!file.exists())
            return@withContext null

         try {
             val jsonString= file.readText()
             val type = object : TypeToken<PhotoRangeLog>() {}.type
             return@withContext Gson() .fromJson<PhotoRangeLog>(jsonString, type)
         }
         catch (e:Exception)
         {
             return@withContext null
         }
 	}

 	/**
 	 * Clears the photo range log by writing an empty one
 	 */
    suspend fun remove() : MMEError? = withContext(Dispatchers.IO) {
        // The file is overwritten rather than deleted, so getLog afterwards returns a log with no
        // photos and empty IDs, not null.
        val emptyLog = PhotoRangeLog("", "", ArrayList())
        writeToFile(emptyLog)
        return@withContext null
    }

 	/**
 	 * Handles the writing the photo range log
 	 * @param log PhotoRangeLog
 	 */
     private suspend fun writeToFile(log: PhotoRangeLog): MMEError? = withContext(Dispatchers.IO){
         val type = object : TypeToken<PhotoRangeLog>() {}.type

         val file = File(filePath)
         // The directory is only created when the file is missing, because writeText needs the
         // parent directory to exist.
         if (!file.exists()) {
             MMEFileManager.createDirectory(directory)
             file.createNewFile()
         }
         val json = Gson().toJson(log, type)
         file.writeText(json)

         return@withContext null
     }
}
