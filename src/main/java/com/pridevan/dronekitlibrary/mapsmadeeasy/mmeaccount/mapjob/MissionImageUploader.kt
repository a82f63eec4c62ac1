/*
 * Uploads a mission's photos one at a time through the application's awsManager, then uploads the
 * mission's processing info file. uploadImagesToMME stores the info, walks its photo keys calling
 * upload for each while reporting progress, and returns a BUILD_ERROR if any photo failed;
 * otherwise it returns the result of uploading the info file. upload skips unselected photos and
 * counts already-processed selected ones without uploading them. uploadImagesToMME must run before
 * upload, which reads the lateinit info it sets.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import timber.log.Timber

/**
 * Uploads the mission images selected for processing to MME, followed by the processing info file.
 */
class MissionImageUploader(activityInit: MMEActivity, userUUIDInit: String, missionUUIDInit: String) {

    private var imageKeys: MutableList<String> = mutableListOf()
    private val uploadedKeys: MutableList<String> = mutableListOf()
    /**
     * Neither list is cleared in uploadImagesToMME, so on a reused instance an earlier failure
     * still produces BUILD_ERROR.
     */
    private val uploadedErrorKeys: MutableList<String> = mutableListOf()
    var expectedCount = 0

    var userUUID: String = userUUIDInit
    var missionUUID: String = missionUUIDInit

    var activity: MMEActivity = activityInit

    private lateinit var missionImagesProcessingInfo: MissionImagesProcessingInfo


    suspend fun uploadImagesToMME(missionImagesProcessingInfo: MissionImagesProcessingInfo, progressHandler: (uploaded: Int, total: Int)->Unit): MMEError? {

        this.missionImagesProcessingInfo = missionImagesProcessingInfo
        imageKeys = missionImagesProcessingInfo.photos.keys.toMutableList()

        expectedCount = this.missionImagesProcessingInfo.uploadingImagesCount


        for (index in 0 until imageKeys.size) {
            val key = imageKeys[index]
            // Progress is reported before each upload and counts every key, including skipped
            // ones, while the total comes from uploadingImagesCount rather than from the number of
            // keys.
            progressHandler(index + 1, this.missionImagesProcessingInfo.uploadingImagesCount)
            upload(key)
        }

        // if there is an error in the uploadedErrorKeys
        if (uploadedErrorKeys.isNotEmpty())
            return MMEError(MMEErrorCode.BUILD_ERROR)

        // now upload the info file
        return finishWithInfoFile()
    }


    suspend fun upload(key: String) {

        // A key with no entry returns without being recorded as uploaded or failed.
        val photoProcessInfo = missionImagesProcessingInfo.photos[key]?: return
        val awsKey = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionUUID) + key
        // For example, userUUID "u", missionUUID "m" and key "a.jpg" give the cloud key
        // "u/m/a.jpg".
        val cloudKey = userUUID + "/" + missionUUID + "/" + key

        Timber.tag("TESTINGDATATRANSFER").d("uploading $awsKey, to $cloudKey")

        // This path returns early, so it makes no network call and does not rewrite the info file.
        if ((photoProcessInfo.is_processed_on_mme) && (photoProcessInfo.selected_to_process)) {
            // don't re-upload since it's already there

            Timber.tag("TESTINGDATATRANSFER").d("Already in bucket! moving on")

            uploadedKeys.add(key)
            return
        }

        if (!(photoProcessInfo.selected_to_process)) {
            return
        }

        val awsManager = MMEApplication.instance.awsManager
        val error = awsManager.uploadImage(awsKey, cloudKey)


        if (error != null) {
            Timber.tag("TESTINGDATATRANSFER").d("FAILURE to upload: ${error.message}")
            uploadedErrorKeys.add(key)
        } else {
            uploadedKeys.add(key)

            // With this flag set, a later run takes the early return above for this photo.
            missionImagesProcessingInfo.photos[key]?.is_processed_on_mme = true

        }


        // always write this file so that the latest information is reflected in the file
        val processingInfoFilePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID)
        missionImagesProcessingInfo.writeToFile(processingInfoFilePath)

    }


    private suspend fun finishWithInfoFile(): MMEError?{

        val processingInfoFilePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID)
        // The local info file is always stored in the cloud as EditInfo.json, whatever its local
        // name.
        val infoCloudKey = userUUID + "/"+ missionUUID + "/" + "EditInfo.json"


        Timber.tag("TESTINGDATATRANSFER").d("uploading $processingInfoFilePath, to $infoCloudKey")

        val awsManager = MMEApplication.instance.awsManager
        val result = awsManager.uploadImage(processingInfoFilePath, infoCloudKey)
        // This is null on success, otherwise the awsManager's error.
        return result
    }
}
