/*
 * Builds on-device storage paths from the app's internal files directory, creates that directory
 * and an imported-file list in preload, and reads and writes the mission plan JSON files on the IO
 * dispatcher. docsPath feeds appSupportPath, and every folder, database and data-transfer path
 * here is appended to it, so changing it moves all of them together. Two mutable base URLs live in
 * the companion object and pass through serviceURL. When the mme.services.url system property is
 * set, serviceURL and serviceS3Client send web-service traffic to that address. The overlay lister
 * scans appSupportPath for KML and GeoJSON files.
 */
package com.pridevan.dronekitlibrary.utilities

import android.util.MalformedJsonException
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.io.File

/**
 * All members are in the companion object, so callers use them on the class without making an
 * instance.
 */
class MMEFileUtilities() {
    companion object {
        /**
         * These are the defaults until the setters replace them, and they are read only through
         * the getters, which apply serviceURL.
         */
        private var mmeBaseURLStr = "https://www.mapservice.example/"
        private var mmeBaseAmazonURLStr = "https://s3-us-west-1.amazonaws.com/elev.mapservice.example/"

        /**
         * Creates filesDir if it is missing, then creates activeImportedFileList.json inside it if
         * that file is absent, and always returns null.
         */
        suspend fun preload(): MMEError? = withContext(Dispatchers.IO) {
            //make key directories
            if(MMEApplication.instance.packageName.contains("apk")) {
                // Both branches of the package-name check do the same thing: they create filesDir
                // only when it does not exist yet.
                if(!MMEFileManager.fileExists(MMEApplication.instance.applicationContext.filesDir.path)) {
                    MMEFileManager.createDirectory(MMEApplication.instance.applicationContext.filesDir.path)
                }
            } else {
                if(!MMEFileManager.fileExists((MMEApplication.instance.applicationContext.filesDir.path))) {
                    MMEFileManager.createDirectory(MMEApplication.instance.applicationContext.filesDir.path)
                }
            }

            //helper files
            val activeImportedFileListPath: String = MMEFileUtilities.appSupportPath+"activeImportedFileList.json"
            // The file is created only when absent, so calling preload again leaves an existing
            // list's contents alone.
            if(!MMEFileManager.fileExists(activeImportedFileListPath)) {
               MMEFileManager.createFile(activeImportedFileListPath)
            }

            return@withContext null
        }

        /**
        * Directory Paths
        * */
        val docsPath: String
            get() {
                // Both branches give filesDir plus a trailing slash, so appended names such as
                // "NearByMaps/" form child paths directly.
                return if(MMEApplication.instance.packageName.contains("apk")) {
                    MMEApplication.instance.applicationContext.filesDir.path+"/"
                } else {
                    MMEApplication.instance.applicationContext.filesDir.path+"/"
                }
            }

        /**
         * Deleting this one folder also removes fullRes, lowRes, thumbnails and
         * processingInfo.json, because they all nest under it, and the function always returns
         * null.
         */
        suspend fun deleteDataTransferMissionFolder(missionUUID: String): MMEError? = withContext(Dispatchers.IO) {
            val dirPathTemp = getDataTransferMissionFolderPath(missionUUID)
            File(dirPathTemp).deleteRecursively()
            return@withContext null
        }

        /**
         * With filesDir "/data/files" and UUID "abc", the result is
         * "/data/files/DataTransfer/abc/", and the trailing slash lets the fullRes, lowRes and
         * thumbnails getters append a bare folder name.
         */
        fun getDataTransferMissionFolderPath(missionUUID: String): String {
            return "${appSupportPath}DataTransfer/$missionUUID/"
        }

        /**
         * This repeats the folder format instead of calling getDataTransferMissionFolderPath, so
         * both must change together if the layout changes.
         */
        fun getDataTransferMissionProcessingInfoFilePath(missionUUID: String): String {
            return "${appSupportPath}DataTransfer/$missionUUID/processingInfo.json"
        }

        fun getDataTransferFolderPathMissionFullRes(missionUUID: String): String {
            return getDataTransferMissionFolderPath(missionUUID)+"fullRes/"
        }
        fun getDataTransferFolderPathMissionLowRes(missionUUID: String): String {
            return getDataTransferMissionFolderPath(missionUUID)+"lowRes/"
        }

        fun getDataTransferFolderPathMissionThumbnails(missionUUID: String): String {
            return getDataTransferMissionFolderPath(missionUUID)+"thumbnails/"
        }

        //TOP LEVEL ------------------------------------------------------
        val appSupportPath: String
            get() {
                return docsPath
            }

          val nearByMapsPath: String
            get() {
                return appSupportPath+"NearByMaps/"
            }
        /**
         * For mapName "city" the result is "<appSupportPath>TileDBs/city.db", and the name is
         * inserted as given.
         */
        fun getDBPath(mapName: String): String {
            return "${appSupportPath}TileDBs/$mapName.db"
        }

        val arcSecondsPath: String
            get() {
                return appSupportPath+"1_arc_sec/"
            }
        val arcSecondsPremiumPath: String
            get() {
                return appSupportPath+"1_arc_sec_premium/"
            }

        val appBundleName: String
            get() {
                return ""
            }

        /**
         * A missing path is a silent no-op because existence is checked first, and the result of
         * delete is not returned.
         */
        fun deleteFile(path: String) {
            if (File(path).exists()) {
                File(path).delete()
            }
        }

        /**
         * The setters store the raw URL and the override is applied on each read, so setting
         * mme.services.url later still takes effect.
         */
        fun getMMEBaseURLStr(): String {
            return serviceURL(mmeBaseURLStr)
        }

        fun setMMEBaseURLStr(str: String) {
            mmeBaseURLStr = str
        }

        fun getMMEBaseAmazonURLStr(): String {
            return serviceURL(mmeBaseAmazonURLStr)
        }

        fun setMMEBaseAmazonURLstr(str: String) {
            mmeBaseAmazonURLStr = str
        }

        /**
         * The setting mme.services.url (a system property such as "http://127.0.0.1:8080") replaces
         * the scheme, host and port of each web-service URL; unset, the URL stays as given.
         */
        fun serviceURL(urlStr: String): String {
            val services = System.getProperty("mme.services.url") ?: return urlStr
            return services.trimEnd('/') + urlStr.replaceFirst(Regex("^[a-zA-Z]+://[^/]*"), "")
        }

        /** Under the same setting, the S3 client sends path-style requests (/bucket/key) there. */
        fun serviceS3Client(client: AmazonS3Client) {
            // When the property is unset the client keeps its endpoint and options, and otherwise
            // both are replaced.
            val services = System.getProperty("mme.services.url") ?: return
            client.setEndpoint(services)
            client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }

        /**
         * A missing file and any decoding failure both give an empty list, so callers cannot tell
         * an absent file from a corrupt one, and ignoreUnknownKeys lets files with extra fields
         * still decode.
         */
        suspend fun readFromMissionPlansFile(): List<MissionPlan> = withContext(Dispatchers.IO) {
            val path = "${appSupportPath}MissionPlans.json"
            return@withContext if (!MMEFileManager.fileExists(path)) {
                arrayListOf<MissionPlan>()
            } else {
                try {
                    val jsonString = File(path).readText()
                    val json = Json {
                        ignoreUnknownKeys = true
                        encodeDefaults = true
                    }
                    json.decodeFromString(ListSerializer(MissionPlan.serializer()), jsonString)
                } catch (e: MalformedJsonException) {
                    arrayListOf<MissionPlan>()
                } catch (e: JsonSyntaxException) {
                    arrayListOf<MissionPlan>()
                } catch (e: Exception) {
                    arrayListOf<MissionPlan>()
                }
            }
        }

        /**
         * This follows readFromMissionPlansFile for ActiveMissionPlans.json, returning an empty
         * list when the file is absent or anything throws.
         */
        suspend fun readFromActiveMissionPlansFile(): List<ActiveMissionPlan> = withContext(Dispatchers.IO) {
            val path = appSupportPath+"ActiveMissionPlans.json"
            return@withContext if(!MMEFileManager.fileExists(path)) {
                listOf()
            } else {
                try {
                    val jsonString = File(path).readText()
                    val json = Json {
                        ignoreUnknownKeys = true
                        encodeDefaults = true
                    }
                    json.decodeFromString(ListSerializer(ActiveMissionPlan.serializer()), jsonString).toList()
                } catch (e: MalformedJsonException) {
                    listOf()
                } catch (e: JsonSyntaxException) {
                    listOf()
                } catch (e: Exception) {
                    listOf()
                }
            }
        }

        /**
         * Writing to a temporary file first means that if encoding or writing throws, the existing
         * MissionPlans.json is left as it was.
         */
        suspend fun writeToMissionPlansFile(missionPlans: List<MissionPlan>): MMEError? = withContext(Dispatchers.IO) {
            // This path matches readFromMissionPlansFile, so the list written here is what the
            // next read decodes.
            val path = "${appSupportPath}MissionPlans.json"
            try {
                val json = Json{
                    prettyPrint = true
                    encodeDefaults = true
                }
                val jsonString = json.encodeToString(ListSerializer(MissionPlan.serializer()), missionPlans)
                val tempFile = File("$path.tmp")
                tempFile.writeText(jsonString)
                // The old file is deleted before the rename so renameTo can take its name, which
                // means no MissionPlans.json exists between these two steps.
                File(path).delete()
                tempFile.renameTo(File(path))
            } catch(e: Exception) {
                // Failures are only logged, and the function returns null either way, so callers
                // get no error value.
                Timber.tag("TESTINGJSON").d("writing failed: ${e.localizedMessage}")
            }
            return@withContext null
        }

        /**
         * User Agent
         * */
        fun getUserAgent(appVersionInit: String): String {
            // For example, "1.2" gives "MapPilotPro_1.2".
            return "MapPilotPro_$appVersionInit"
        }

        suspend fun getImportedOverlayFileNames(): List<String> = withContext(Dispatchers.IO) {
            // listFiles returns null when appSupportPath cannot be listed as a directory, and that
            // case and an empty directory both give an empty list.
            val filesInDir =  File(appSupportPath).listFiles()
            return@withContext if(filesInDir != null && filesInDir.isNotEmpty()) {
                val filteredFiles: MutableList<String> = arrayListOf()
                for(file in filesInDir) {
                    // Matching uses contains on the lowercased name, so ".kml" anywhere in the
                    // name counts. Names containing "MapPilot-" (case-sensitive) are dropped only
                    // from the KML matches, and GeoJSON files are always kept.
                    if(file.name.lowercase().contains(".kml") && !file.name.contains("MapPilot-")) {
                        filteredFiles.add(file.name)
                    } else if(file.name.lowercase().contains(".geojson")) {
                        filteredFiles.add(file.name)
                    }
                }
                filteredFiles
            } else {
                arrayListOf()
            }
        }
    }
}
