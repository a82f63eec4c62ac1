/*
 * Lists and uploads objects in Amazon S3 for flight and mission sync. It uses two fixed buckets,
 * with keys grouped under "userUUID/missionUUID/" prefixes. Each public method switches to
 * Dispatchers.IO and builds a fresh client through getClient from the stored account token. It
 * then turns a missing client or an S3 failure into false, an empty list or an MMEError, rather
 * than throwing. The listing methods read every page of results through allSummaries. The held
 * application supplies the credential manager and local file paths to every call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectListing
import com.amazonaws.services.s3.model.S3ObjectSummary
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class AWSManager( applicationInit: MMEApplication) : MMEAWSManager {

    /**
     * Replaceable through setApplication, and read again on each call, so a swap takes effect from
     * the next getClient or KMZ/log path lookup onward.
     */
    private var application = applicationInit
    override fun getApplication() = application
    override fun setApplication(application: MMEApplication) { this.application = application }

    /**
     * Looks under "userUUID/mission_uuid/" in the temp bucket for a key containing
     * "<flight_uuid>.csv", for example "u1/m1/f1.csv" for flight "f1". It returns the file
     * alongside the flag so the caller can match answers to files. A missing client, null listing
     * or any exception all give false, the same as not found.
     */
    override suspend fun doesCSVExistInUploads(userUUID: String, file: LogFile): Pair<Boolean, LogFile> {
        return withContext(Dispatchers.IO) {
            // getClient runs before the try, so anything it throws reaches the caller instead of
            // becoming false.
            val client = getClient(false)
            return@withContext try {
                if (client != null) {
                    val result = client.listObjects("mappilotuploads-temp", "$userUUID/${file.mission_uuid}/")
                    var doesExistInUpload = false
                    result?.let {
                        for (objectSummary in allSummaries(client, result)) {
                            Timber.tag("MainActivity").d(objectSummary.key + " : " + objectSummary.bucketName)
                            // A substring test on the whole key, so the match may sit anywhere in
                            // the key, not only at its end.
                            if (objectSummary.key.contains("${file.flight_uuid}.csv")) {
                                doesExistInUpload = true
                                break
                            }
                        }
                        Timber.tag("Angel").d("FlightSync: AWSManager csv exist in uploads: $doesExistInUpload. ${file.remoteName}")
                        return@withContext Pair(doesExistInUpload, file)
                    }
                    return@withContext Pair(false, file)
                }
                return@withContext Pair(false, file)
            } catch (ase: AmazonServiceException) {
                // The call was transmitted successfully, but Amazon S3 couldn't process
                // it, so it returned an error response.
                Timber.tag("Angel").d(ase.errorMessage)
                return@withContext Pair(false, file)
            } catch (e: Exception) {
                e.message?.let {
                    Timber.tag("TESTING").d(it)
                }
                Timber.tag("Angel").d(e.localizedMessage ?: "")
                return@withContext Pair(false, file)
            }
        }
    }

    /**
     * Returns full keys, prefix included, of every object under "userUUID/missionUUID/" in the
     * image bucket whose key does not contain ".json". Returns an empty list when no client is
     * available or an AmazonClientException is thrown.
     */
    override suspend fun getListOfImages(userUUID: String, missionUUID: String): List<String> {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)
            val bucket = "mappilotimageuploads"
            try {
                if (client != null) {
                    val result = client.listObjects(bucket, userUUID + "/" + missionUUID + "/")
                    result?.let {
                        val listOfImages = mutableListOf<String>()
                        for (objectSummary in allSummaries(client, result)) {
                            if (!objectSummary.key.contains(".json")) {
                                listOfImages.add(objectSummary.key)
                            }
                            Timber.tag("MainActivity").d(objectSummary.key + " : " + objectSummary.bucketName)
                        }
                        return@withContext listOfImages
                    }
                }
                return@withContext mutableListOf<String>()
            } catch (e: AmazonClientException) {
                Timber.tag("TESTING").d("$e")
                return@withContext mutableListOf<String>()
            }
        }
    }

    /**
     * Same listing as getListOfImages with the filter inverted, so the two results together cover
     * every key under the prefix exactly once.
     */
    override suspend fun getListOfJSONFiles(userUUID: String, missionUUID: String): List<String> {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)
            val bucket = "mappilotimageuploads"
            try {
                if (client != null) {
                    val result = client.listObjects(bucket, userUUID + "/" + missionUUID + "/")
                    result?.let {
                        val listOfImages = mutableListOf<String>()
                        for (objectSummary in allSummaries(client, result)) {
                            if (objectSummary.key.contains(".json")) {
                                listOfImages.add(objectSummary.key)
                            }
                            Timber.tag("MainActivity").d(objectSummary.key + " : " + objectSummary.bucketName)
                        }
                        return@withContext listOfImages
                    }
                }
                return@withContext mutableListOf<String>()

            } catch (e: AmazonClientException) {
                Timber.tag("TESTING").d(e.toString())
                return@withContext mutableListOf<String>()
            }
        }
    }

    /**
     * S3 returns at most one page of keys per listing, up to 1000 by default, and marks it
     * truncated when more remain. The loop asks for the next batch from the previous listing until
     * a page is not truncated. For example, 2500 keys come back in three pages and yield 2500
     * summaries. These calls throw into the caller's catch.
     */
    private fun allSummaries(client: AmazonS3Client, first: ObjectListing): List<S3ObjectSummary> {
        val summaries = first.objectSummaries.toMutableList()
        var listing = first
        while (listing.isTruncated) {
            listing = client.listNextBatchOfObjects(listing)
            summaries.addAll(listing.objectSummaries)
        }
        return summaries
    }

    /**
     * Returns null when no token is stored, the credential manager yields no key, or the key is
     * not valid. A new client is built on every call. All callers here pass false for
     * overrideExpiration.
     */
    private suspend fun getClient(overrideExpiration: Boolean): AmazonS3Client? {
        return withContext(Dispatchers.IO) {
            val credentialKey = MMEAccountManager.instance.storedToken ?: return@withContext null
            val sessionCredentials = application.awsCredentialManager.getKey(credentialKey, overrideExpiration) ?: return@withContext null

            if (sessionCredentials.isValid) {
                // Missing key parts become empty strings rather than blocking client creation.
                val awsSessionCredentials = MMESessionCredentials(sessionCredentials.publicKey ?: "", sessionCredentials.secretKey ?: "", sessionCredentials.sessionToken ?: "")
                val client = AmazonS3Client(awsSessionCredentials)
                // The region is fixed to US_WEST_1 for every bucket used here.
                client.setRegion(Region.getRegion(Regions.US_WEST_1))
                com.pridevan.dronekitlibrary.utilities.MMEFileUtilities.serviceS3Client(client)
                return@withContext client
            }
            return@withContext null
        }
    }

    /**
     * Null means success. An error is returned when no client is available, the local file is
     * missing or the S3 client throws.
     */
    override suspend fun uploadImage(filePath: String, remoteName: String): MMEError? {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)

            return@withContext try {
                val fileToUpload = File(filePath)
                // The file check comes before the client check, so a missing local file is
                // reported even when no client could be built.
                if (fileToUpload.exists()) {
                    // putObject runs only with a client, and the next line then maps a null client
                    // to the "NO CLIENT" error.
                    client?.putObject("mappilotimageuploads", remoteName, fileToUpload)
                    if (client == null) MMEError(MMEErrorCode.BUILD_ERROR, "NO CLIENT") else null
                } else {
                    MMEError(MMEErrorCode.BUILD_ERROR, "LOCAL FILE DOESNT EXIST")
                }
            } catch (e: AmazonClientException) {
                Timber.tag("TESTING").d(e.toString())
                MMEError(MMEErrorCode.BUILD_ERROR, e.message ?: "Amzon zlient exception")
            }
        }
    }

    /**
     * Uploads the KML file's local copy to the temp bucket under its remoteName. It returns the
     * file with a null error on success, or with a message-less BUILD_ERROR for a missing file, a
     * missing client or an AmazonClientException.
     */
    override suspend fun uploadKMLFile(file: KMLFile): Pair<MMEError?, KMLFile> {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)
            return@withContext try {
                val kmlFile = File(file.getLocalFilePath(false))
                if (kmlFile.exists()) {
                    client?.putObject("mappilotuploads-temp", file.remoteName, File(file.getLocalFilePath(false)))
                    if (client == null) Pair(MMEError(MMEErrorCode.BUILD_ERROR), file) else Pair(null, file)
                } else {
                    Pair(MMEError(MMEErrorCode.BUILD_ERROR), file)
                }
            } catch (e: AmazonClientException) {
                Timber.tag("TESTING").d(e.toString())
                Pair(MMEError(MMEErrorCode.BUILD_ERROR), file)
            }
        }
    }

    /**
     * Same flow as uploadKMLFile, but the local path is resolved through the application, and only
     * the error is returned, null on success.
     */
    override suspend fun uploadKMZFile(file: KMZFile): MMEError? {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)
            return@withContext try {
                val kmzFile = File(file.getLocalFilePath(false, application))
                if (kmzFile.exists()) {
                    client?.putObject("mappilotuploads-temp", file.remoteName, File(file.getLocalFilePath(false, application)))

                    // Null means the upload succeeded.
                    if (client == null) MMEError(MMEErrorCode.BUILD_ERROR) else null
                } else {
                    MMEError(MMEErrorCode.BUILD_ERROR)
                }
            } catch (e: AmazonClientException) {
                Timber.tag("TESTING").d(e.toString())
                MMEError(MMEErrorCode.BUILD_ERROR)
            }
        }
    }

    /**
     * Checks for the client first and does not check that the local file exists before putObject.
     * Only AmazonClientException is turned into an error pair, and success is logged with the
     * remote name.
     */
    override suspend fun uploadLogFile(file: LogFile): Pair<MMEError?, LogFile> {
        return withContext(Dispatchers.IO) {
            val client = getClient(false)
            return@withContext try {
                if (client == null) return@withContext Pair(MMEError(MMEErrorCode.BUILD_ERROR), file)
                client.putObject("mappilotuploads-temp", file.remoteName, File(file.getLocalFilePath(false, application)))
                Timber.tag("Angel").d("FlightSync: AWSManager pushed file: ${file.remoteName}")
                Pair(null, file)
            } catch (e: AmazonClientException) {
                Pair(MMEError(MMEErrorCode.BUILD_ERROR), file)
            }
        }
    }

}
