package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.LogFileStorageHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.QueueTrackerHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * # Airdata
 *
 * Manages AirData log uploads: AirData Token verification, uploading.
 */
class AirData : LogFileStorageHandler() {

    var delegate: AirDataDelegate? = null

    companion object {
        val appKey = "YOUR_AIRDATA_APP_KEY"
        val baseURL get() = MMEFileUtilities.serviceURL("https://api.airdata.com/")
    }

    private var airDataDB = AirDataDB(MMEApplication.instance.baseContext)

    override suspend fun isCSVUploaded(csvName: String): Boolean = withContext(Dispatchers.IO) {
        // With no token set, every CSV counts as not uploaded, because upload records are kept per
        // token.
        token?.let { airDataDB.isCSVUploaded(csvName, it) } ?: false
    }

    override val pathToQueue: String get() {
        return "${MMEFileUtilities.appSupportPath}AirDataLogQueue.json"
    }

    override fun uploadProgress() {
        delegate?.adLogUploadedProgress(uploadedCount, expectedUploadedCount)

    }

    override suspend fun addPriorFilesFromCSVInfos(csvInfos: List<CSVInfo>): MMEError? = withContext(Dispatchers.IO) {
        // user has not set token so no point in adding prior logs
        val token = token ?: return@withContext null

        csvInfos.forEach {
            // Only CSVs not recorded as uploaded under the current token are queued, so a new
            // token re-queues earlier logs.
            val isCSVUploaded = airDataDB.isCSVUploaded(it.csvName, token)
            if(!isCSVUploaded) {
                QueueTrackerHandler.addToQueue(it.csvName, this@AirData)
            }
        }
        // Always null: a missing token or a fully uploaded list is not an error.
        null
    }

    override suspend fun uploadFileAtPath(path: String, fileName: String): Boolean = withContext(Dispatchers.IO) {
        val packageInfo = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
        // versionName can be null, so a fixed name is sent instead.
        val appVersion = packageInfo.versionName ?: "MapPilot"


        // if Airdata token nil, stop upload
        var currentToken = token ?: return@withContext false


        val file = File(path)
        // A missing file counts as a failed upload rather than throwing.
        if (!file.exists()) {
            // no file exists at path!
            return@withContext false
        }

        // get csv text string from CSV file
        val text = file.readText()

        // upload CSV to Airdata
        val poster = AirDataPoster()
        // check for error; an upload that went through is recorded under the token
        val uploaded = poster.post(text, currentToken, fileName, path, appVersion) == null
        if (uploaded) airDataDB.addCSV(fileName, currentToken, true)
        return@withContext uploaded
    }

    /// # Private Variables

    //! user defaults key of the Airdata api token
    private val tokenKey = "settingHealthyDrones"

    /// # Public Variables

    //! Airdata api token

    /// Token getter
    ///
    /// Returns a token if one exists alternatively returns nil
    val token: String?
        get() {
            // Reading the token has a side effect: any spaces are stripped and the corrected value
            // is written back, so later reads return it unchanged.
            MMEUserDefaults.instance.getStringValue(tokenKey)?.let {
                if (it.contains(" ")) {
                    val correctedToken = it.replace(" ", "")
                    MMEUserDefaults.instance.setStringValue(correctedToken, tokenKey)
                    return correctedToken
                }
                return it
            } ?: run {
                return null
            }
        }


    /// # Verify Token

    /// Validate new Airdata API token used for uploading logs
    fun validateToken(tokenInit: String, completionHandler: ((String?, Boolean) -> Unit)) {
        val tokenValidator = AirDataTokenValidator()

        tokenValidator.validate(tokenInit) { error, success ->
            // call hits an error or success is false so set token to nil
            if (error != null) {
                // Any validation error clears the stored token, whatever the success flag says.
                removeToken()
                completionHandler(error, success)
            } else {
                val newToken = tokenInit
                if (success) {
                    setValidToken(newToken)
                } else {
                    // A reply with no error but no success also clears the token, so only a
                    // confirmed token is ever kept.
                    removeToken()
                }
                completionHandler(error, success)
            }

        }
    }


    /// # Set Token

    /// Set new Airdata API token used for uploading logs
    private fun setValidToken(token: String) {
        // set new log token
        MMEUserDefaults.instance.setStringValue(token, tokenKey)

        // also store the token in the default shared preferences
        CoroutineScope(Dispatchers.Default).launch {
            // This copy is written asynchronously, so for a moment it may lag behind the value
            // already in MMEUserDefaults.
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(MMEApplication.instance.baseContext)
            with(sharedPref.edit()) {
                putString("adToken", token)
                apply()
            }

        }
    }


    /// # Remove Token

    /// Clean up current stored Airdata API token used for uploading logs
    fun removeToken() {
        // invalid / nil so remove from user defaults
        MMEUserDefaults.instance.setStringValue(null, tokenKey)

        // also clear the token from the default shared preferences
        CoroutineScope(Dispatchers.Default).launch {
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(MMEApplication.instance.baseContext)
            with(sharedPref.edit()) {
                // Putting null removes the key from SharedPreferences.
                putString("adToken", null)
                apply()
            }
        }
    }
}
