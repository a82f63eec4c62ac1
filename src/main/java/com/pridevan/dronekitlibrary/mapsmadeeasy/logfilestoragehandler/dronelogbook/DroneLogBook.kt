/*
 * Connects the log-file upload queue to a DroneLogBook account. Login hashes the password with MD5
 * and validates it through DroneLogBookLogin. On success it stores the email, hash and optional
 * custom server in MMEUserDefaults, and on failure it clears them. uploadFileAtPath reads those
 * stored values, so uploads fail until an email and password are present. The overridden
 * LogFileStorageHandler hooks consult DLBStorageDB to skip uploaded CSVs, queue the rest through
 * QueueTrackerHandler, post each file's text with DroneLogBookPoster and report progress to
 * uploadDelegate.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.LogFileStorageHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.QueueTrackerHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DroneLogBook : LogFileStorageHandler() {

    var uploadDelegate : DroneLogBookUploadDelegate? = null
    val defaultBaseURLStr get() = MMEFileUtilities.serviceURL("https://www.dronelogbook.com/")
    private var dlbDB = DLBStorageDB(MMEApplication.instance.baseContext)

    fun makeBaseLoginURLStr(customStr: String): String {
        return (customStr + "/webservices/validateAccount.php")
    }

    /// Converts String to an MD5 string
    fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
        // BigInteger drops leading zero bytes, so a digest starting with 0x0f would print as only
        // 31 hex digits; padding restores the fixed 32-character form.
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }

    fun login(email: String, password: String, customURLStr: String?, completionHandler: (errorMessage: String?) -> Unit) {

        // A null or empty custom URL falls back to the default service base.
        val urlStr = if(customURLStr != null && customURLStr != "") customURLStr else defaultBaseURLStr
        val md5password = md5(password)

        // Any login error is reduced to the generic string "error" and wipes the stored
        // credentials, so a failed attempt also logs out a previously stored account.
        DroneLogBookLogin().login(urlStr, email, md5password) {
            if(it != null) {
                this.removeDefaults()
                completionHandler("error")
            } else {
                // The stored password is the MD5 hash, not the plain text; an empty custom URL is
                // stored as null so that later reads fall back to the default.
                this.updateDefaults(email, md5password, if(customURLStr != "") customURLStr else null)
                completionHandler(null)
            }
        }
    }

    // DEFAULTS
    val DLBEmail: String? get() {
        return MMEUserDefaults.instance.getStringValue("DLBEmail")
    }

    fun getDLBCustomURL(): String? {
        return MMEUserDefaults.instance.getStringValue("DLBCustomURL")
    }

    fun getDLBPassword(): String? {
        return MMEUserDefaults.instance.getStringValue("DLBPassword")
    }

    fun updateDefaults(email: String, password: String, customURLStr: String?) {
        MMEUserDefaults.instance.setStringValue(email, "DLBEmail")
        MMEUserDefaults.instance.setStringValue(password, "DLBPassword")
        MMEUserDefaults.instance.setStringValue(customURLStr, "DLBCustomURL")

        // Only the email and custom URL are mirrored into the default SharedPreferences, under
        // separate keys and on a background coroutine; apply() commits asynchronously, so readers
        // may briefly see old values.
        CoroutineScope(Dispatchers.Default).launch {

            val sp = PreferenceManager.getDefaultSharedPreferences(MMEApplication.instance.baseContext)
            val spEditor = sp.edit()

            spEditor.putString("dlbUsername", email)
            spEditor.putString("dlbCustomURL", customURLStr)
            spEditor.apply()
        }
    }

    fun removeDefaults() {
        // Writing null under all three keys clears the account, and the SharedPreferences mirror
        // receives the same nulls.
        val username = null
        val password = null
        val customURL = null

        MMEUserDefaults.instance.setStringValue(username, "DLBEmail")
        MMEUserDefaults.instance.setStringValue(password, "DLBPassword")
        MMEUserDefaults.instance.setStringValue(customURL, "DLBCustomURL")

        CoroutineScope(Dispatchers.Default).launch {

            val sp = PreferenceManager.getDefaultSharedPreferences(MMEApplication.instance.baseContext)
            val spEditor = sp.edit()

            spEditor.putString("dlbUsername", username)
            spEditor.putString("dlbCustomURL", customURL)
            spEditor.apply()
        }
    }

    override suspend fun isCSVUploaded(csvName: String): Boolean {
        // Passes true here while the prior-file scan passes false; DLBStorageDB decides what the
        // flag changes.
        return dlbDB.isCSVUploaded(csvName, true)
    }

    override val pathToQueue: String get() {
        return MMEFileUtilities.appSupportPath + "DroneLogbookQueue.json"
    }

    override fun uploadProgress() {
        // Adds one before reporting: with uploadedCount 0 and expectedUploadedCount 5, the
        // delegate receives (1, 5).
        uploadDelegate?.dlbCSVUploadProgress(uploadedCount + 1, expectedUploadedCount)
    }

    /**
     * Queues every CSV that the database does not mark as uploaded, and always returns null, so no
     * per-file failure is reported.
     */
    override suspend fun addPriorFilesFromCSVInfos(csvInfos: List<CSVInfo>): MMEError? {
        csvInfos.forEach { csvInfo ->
            val isCSVUploaded = dlbDB.isCSVUploaded(csvInfo.csvName, false)

            if(!isCSVUploaded) {
                // Mark file for upload
                QueueTrackerHandler.addToQueue(csvInfo.csvName, this)
            }
        }
        return null
    }

    override suspend fun uploadFileAtPath(path: String, fileName: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A missing email or password ends the upload as a failure before the file is read.
            val username = DLBEmail ?: return@withContext false
            val password = getDLBPassword() ?: return@withContext false
            val customURL = getDLBCustomURL()

            val file = File(path)
            if(file.exists()) {
                val text = file.readText(Charsets.UTF_8)

                val poster = DroneLogBookPoster()
                // A stored custom URL takes precedence over the default base, and the result is
                // true only when the poster returns no error.
                val error = poster.postSuspend(text, username, password, customURL ?: defaultBaseURLStr)

                return@withContext error == null
            } else {
                return@withContext false
            }
        }
    }
}
