/*
 * Starts a map processing job for an uploaded mission and reports the outcome to a delegate.
 * kickOffJob records the activity and calls startMapJobKickoff. That method builds an ordered map
 * of job settings, with a newly generated storage id and secret, and sends it through a new
 * MMEMapJobKickOffRetriever. The callback matches the reply text and turns it into a single
 * mapJobKickOffCompleted call, where null means success and an MMEError means failure.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.security.SecureRandom
import java.util.UUID
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/**
 * Constructor arguments are copied into public vars, so callers can change the token, delegate or
 * point count before calling kickOffJob.
 */
class MapJobKickoff constructor(
    missionImagesProcessingInfoInit: MissionImagesProcessingInfo,
    userUUIDInit: String,
    missionUUIDInit: String,
    var pointsRaw: Int,
    userTokenInit: String,
    appVersionInit: String,
    delegateInit: MapJobKickoffDelegate
){
    /**
     * This default instance is replaced by the activity passed to kickOffJob.
     */
    var activity: MMEActivity = MMEActivity()
    var missionImagesProcessingInfo: MissionImagesProcessingInfo = missionImagesProcessingInfoInit
    var userUUID: String = userUUIDInit
    var missionUUID: String = missionUUIDInit
    var userToken: String = userTokenInit
    var appVersion: String = appVersionInit
    var delegate: MapJobKickoffDelegate = delegateInit

    /**
     * Returns as soon as the request is enqueued, and the result comes later through
     * delegate.mapJobKickOffCompleted.
     */
    fun kickOffJob( activityInit: MMEActivity){
        activity = activityInit
        startMapJobKickoff("X", "X")
    }

    private suspend fun checkAWSBucketForImages(){
        val awsImages: List<String> =
            MMEApplication.instance.awsManager.getListOfImages(userUUID, missionUUID)
        Timber.tag("TESTINGDATATRANSFER").d("found list of images $awsImages. Continuing on")
        if(awsImages.size != missionImagesProcessingInfo.uploadingImagesCount){
            Timber.tag("TESTINGDATATRANSFER").d("failed checked aws")
            delegate.mapJobImagesInconsistencyFound(awsImages.size, missionImagesProcessingInfo.uploadingImagesCount)
        } else {
            Timber.tag("TESTINGDATATRANSFER").d("checked aws, Continuing on")
            checkAWSBucketForInfoFile()
        }
    }

    private suspend fun checkAWSBucketForInfoFile(){
        val awsJSON: List<String> =
            MMEApplication.instance.awsManager.getListOfJSONFiles(userUUID, missionUUID)
        if(awsJSON.size != 1){
            delegate.mapJobFilesInconsistencyFound(awsJSON.size, 1)
            Timber.tag(UUID.randomUUID().toString()).d("checked json, failed")
        } else {
            Timber.tag("TESTINGDATATRANSFER").d("checked json, Continuing on")
            val keys = MMEApplication.instance.awsCredentialManager.getKey(userToken, true)
            if(keys == null){
                missingUploadKeys()
            } else {
                val publicKey = keys.publicKey
                if(publicKey != null){
                    val secretKey = keys.secretKey
                    if(secretKey != null){
                        startMapJobKickoff(publicKey, secretKey)
                    } else {
                        missingUploadKeys()
                    }
                } else {
                    missingUploadKeys()
                }
            }
        }
    }

    private fun missingUploadKeys(){
        delegate.mapJobKickOffCompleted(
            MMEError(MMEErrorCode.BUILD_ERROR, "Missing Uploaded Keys")
        )
    }

    private fun startMapJobKickoff(publicKey: String, secretKey: String){

        val onResponseCallback: Callback<String> = object : Callback<String> {
            // Substrings are checked in order, so a body containing both "Invalid Token" and "OK:"
            // is reported as an invalid token. For example, "OK: job queued" yields a null error,
            // which means success.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Timber.tag("TESTINGDATATRANSFER").d("onResponseCallback: ${response.message()} ")
                // Retrofit gives a null body for non-2xx responses, so HTTP errors land in the
                // else branch with the parse-failure message.
                if(response.body() != null) {
                    val report = response.body() as String

                    Timber.tag("TESTINGDATATRANSFER").d("onResponseCallback: $report")

                    if(report.contains("Invalid Token")){
                        delegate.mapJobKickOffCompleted(
                            MMEError(MMEErrorCode.INVALID_TOKEN)
                        )
                        return
                    } else if(report.contains("OK:")){
                        delegate.mapJobKickOffCompleted(null)
                        return
                    } else if(report.contains("ERROR:")){
                        // An ERROR: reply is parsed as a JSON object. status_message is used only
                        // if it is a string, and otherwise the generic build error is sent.
                        val type = object : TypeToken<Map<String, Any>>() {}.type
                        val result: Map<String, Any> = Gson().fromJson(report, type)
                        val errorMessage = result["status_message"]?.let { it as? String }
                        if(errorMessage != null){
                            delegate.mapJobKickOffCompleted(
                                MMEError(MMEErrorCode.BUILD_ERROR, errorMessage)
                            )
                            return
                        }
                        delegate.mapJobKickOffCompleted(
                            MMEError(MMEErrorCode.BUILD_ERROR, "There was an error starting a map job.")
                        )
                        return
                    }
                    // Reached when the body contains none of the three markers.
                    delegate.mapJobKickOffCompleted(
                        MMEError(MMEErrorCode.BUILD_ERROR, "There was an unknown error starting this map job.")
                    )
                } else {
                    Timber.tag("TESTINGDATATRANSFER").d("onResponseCallback: no response body")
                    delegate.mapJobKickOffCompleted(MMEError(MMEErrorCode.BUILD_ERROR, "Unable to parse data correctly"))
                }
            }

            // Called for network failures and timeouts, where no HTTP response exists. The
            // throwable's message is passed on, or a fixed text if it has none.
            override fun onFailure(call: Call<String>, t: Throwable) {
                Timber.tag("TESTINGDATATRANSFER").d("onResponseCallback Failure : ${t.message}")
                delegate.mapJobKickOffCompleted(
                    MMEError(MMEErrorCode.BUILD_ERROR, t.message ?: "Processing Failure")
                )
            }
        }

        // Low along-track overlap selects a flat map: an overlap of 35 gives true, and 40 or more
        // gives false.
        val flatMap = missionImagesProcessingInfo.alongTrackOverlap < 40

        // LinkedHashMap keeps the insertion order below whenever the map is iterated, including
        // when it is logged.
        val kickOffInformationInit: MutableMap<String, Any> = LinkedHashMap()
        kickOffInformationInit["internal_id"] = missionImagesProcessingInfo.missionUUID
        // Names longer than 31 characters are cut to their first 31, and shorter names pass
        // unchanged.
        kickOffInformationInit["name"] = missionImagesProcessingInfo.friendlyName.take(31)
        kickOffInformationInit["description"] = "Map Pilot Submitted"
        kickOffInformationInit["source_storage_type"] = 1
        kickOffInformationInit["source_storage_bucket"] = "mappilotimageuploads"
        // Yields 20 characters: AMPX followed by 16 uppercase letters.
        kickOffInformationInit["source_storage_id"] = "AMPX${giveMeAAllCapsLettersRandomStr(16)}"
        // Yields 40 characters: pM followed by 38 letters and digits, generated anew on every
        // kick-off.
        kickOffInformationInit["source_storage_secret"] = "pM${giveMeARandomStr(38)}"
        kickOffInformationInit["flat_failover"] = true
        kickOffInformationInit["flat_map"] = flatMap
        kickOffInformationInit["from_map_pilot"] = true
        kickOffInformationInit["submitted_point_total"] = pointsRaw
        // Built from userUUID and the mission UUID in the processing info, and ends in a slash;
        // for example, "u1" and "m1" give "u1/m1/".
        kickOffInformationInit["source_storage_path"] = "$userUUID/${missionImagesProcessingInfo.missionUUID}/"

        kickOffInformationInit["automatically_trimmed"] = true

        // The storage secret is left out of the log
        Timber.tag("TESTINGDATATRANSFER").d("KickOffInformation = ${kickOffInformationInit.filterKeys { it != "source_storage_secret" }}")

        // A new retriever is made for each request, so each kick-off has its own client and stored
        // call.
        MMEMapJobKickOffRetriever().retrieve(userToken, onResponseCallback, appVersion, kickOffInformationInit)
    }

    /**
     * Draws each character independently from 62 letters and digits, using SecureRandom.
     */
    private fun giveMeARandomStr(len: Int) : String{
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom().asKotlinRandom()
        return List(len){chars.random(random)}.joinToString("")
    }

    /**
     * Draws each character from the 26 uppercase letters.
     */
    private fun giveMeAAllCapsLettersRandomStr(len: Int) : String{
        val chars = ('A'..'Z').toList()
        val random = Random(System.currentTimeMillis())
        return List(len){chars.random(random)}.joinToString("")
    }
}
