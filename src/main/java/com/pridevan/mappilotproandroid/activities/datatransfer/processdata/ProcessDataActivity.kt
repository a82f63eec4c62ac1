/*
 * Uploads a mission's images and then starts a map job for them, showing progress and results on
 * screen. onCreate reads the mission and account values from the intent extras and wires up the
 * views. It then launches a coroutine that loads the saved processing info and calls
 * startUploading only when pointsRequired is not negative. The kickoff reports back through the
 * three delegate callbacks: failures and count mismatches show an alert and close the screen,
 * while success notifies the review manager and offers to delete the mission folder. The screen
 * stays awake from onCreate until onDestroy.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.processdata

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MapJobKickoff
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MapJobKickoffDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MissionImageUploader
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Acts as its own MapJobKickoffDelegate: startUploading passes this to MapJobKickoff, so the
 * kickoff outcome arrives through the three overrides below.
 */
class ProcessDataActivity : MMEActivity(), MapJobKickoffDelegate {
    // one view model, so the review tracker's question reaches the alerts this screen collects
    override val viewModel: MMEViewModel by viewModels()

    /**
     * Stays empty when the MissionUUID extra is absent, and in that case nothing is loaded or
     * uploaded.
     */
    var missionUUID:String = ""
    /**
     * Bundle.getInt returns 0 for a missing key, so -1 remains only when there are no extras at
     * all. Any negative value stops the upload from starting.
     */
    var pointsRequired:Int = -1
    /**
     * Not checked here; it is passed unchanged to MapJobKickoff.
     */
    var pointsRaw:Int = -1
    /**
     * Set only from the extras. The token is read when the kickoff runs, and userUUID when the
     * uploader is built, so both extras must be supplied before those points.
     */
    lateinit var token: String
    lateinit var userUUID: String
    /**
     * Assigned inside the onCreate coroutine before startUploading runs, which reads it.
     */
    lateinit var processingInfo: MissionImagesProcessingInfo
    lateinit var titleView:TextView
    lateinit var dateTextView:TextView
    lateinit var descriptionTextView:TextView
    lateinit var progressTextView:TextView
    lateinit var progressBar:ProgressBar
    lateinit var uploader: MissionImageUploader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_process)
        hideSystemBars()
        // Keeps the device awake during a long upload. The flag is cleared again in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val extras = intent.extras
        if (extras != null) {
            pointsRequired = extras.getInt("pointsRequired")
        }

        if (extras != null) {
            pointsRaw = extras.getInt("pointsRaw")
        }

        if(extras != null) {
            if (extras.getString("token") != null) {
                token = extras.getString("token")!!
            }
        }

        if(extras != null) {
            if (extras.getString("userUUID") != null) {
                userUUID = extras.getString("userUUID")!!
            }
        }

        titleView = findViewById(R.id.processingMissionTitleView)
        dateTextView = findViewById(R.id.processingMissionDateTextView)
        descriptionTextView = findViewById(R.id.processingMissionDataDescriptionTextView)
        progressTextView = findViewById(R.id.processingMissionDataProgressTextView)
        // The counter shows "0/0" until the first progress callback arrives, and stays that way if
        // the upload never starts.
        progressTextView.text = "0/0"

        progressBar = findViewById(R.id.processProgressBarr)
        progressBar.progress = 0

        val cancelButton = findViewById<Button>(R.id.processCancelButton)

        cancelButton.setOnClickListener {
            onCancelButton() }

        // Must be assigned before any coroutine below presents an alert through it.
        messageManager = AndroidAlertMessageManager(this)

        if (extras != null) {
            if(extras.getString("MissionUUID")!= null) {
                missionUUID = extras.getString("MissionUUID")!!
                // The coroutine belongs to the activity's lifecycle and is cancelled once the
                // activity is destroyed, including after Cancel calls finish().
                lifecycleScope.launch {
                    processingInfo = MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID))
                    titleView.text = processingInfo.friendlyName
                    dateTextView.text = resources.getString(R.string.num_of_images,processingInfo.uploadingImagesCount)
                    // Assumes 6.5 seconds per image, converted to minutes. For example, 120 images
                    // give 780 seconds, shown as 13.0 minutes.
                    val imageUploadEta: Double = (processingInfo.uploadingImagesCount * 6.5) / 60.0
                    descriptionTextView.text = resources.getString(R.string.time_estimation_minutes_label,imageUploadEta)
                    uploader = MissionImageUploader(this@ProcessDataActivity,userUUID,missionUUID)
                    // A negative value only logs a message, leaving the screen at 0/0 with just
                    // the Cancel button usable.
                    if(pointsRequired<0) {
                        Timber.tag("TESTINGDATATRANSFER").d("ProcessDataActivity: pointsRequired is less then 0. "+pointsRequired)
                    } else {
                        startUploading()
                    }
                }
            }}
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    /**
     * Suspends until every image upload has finished or one has failed. On success it starts the
     * map job; on failure it shows the error message and closes the screen.
     */
    private suspend fun startUploading() {
        val error = uploader.uploadImagesToMME(processingInfo) { percentage, imagesCount ->
            progressTextView.text = "$percentage"  + "/" + "$imagesCount"
            // Turns the two counts into a whole percent for the bar. For example, 30 of 120 gives
            // 25.0 and then 25. With a count of 0, the division gives NaN, which toInt turns into
            // 0.
            val progress = (percentage.toDouble() / imagesCount.toDouble()) * 100
            progressBar.progress = progress.toInt()
        }

        if(error == null) {
            progressTextView.text = resources.getString(R.string.process_sending_info_label)
            // The kickoff result comes back asynchronously through mapJobKickOffCompleted or one
            // of the inconsistency callbacks, not as a return value.
            val mapJobKickoff = MapJobKickoff(processingInfo,userUUID,missionUUID,pointsRaw,token,MapPilotBuildDate.appVersion,this)
            mapJobKickoff.kickOffJob(this)
        } else {
            val title = resources.getString(R.string.image_upload_error_alert_title)
            val message = resources.getString(R.string.image_upload_error_alert_message,error.message)
            val alertSpec = AlertMessageSpec(title = title, message = message, required = false)
            // Waits for the alert to be dismissed before closing, so the error is actually seen.
            messageManager.presentMessageAndAwait(alertSpec)
            finish()
        }
    }

    /**
     * Only closes the screen, which also cancels the lifecycle coroutine.
     */
    private fun onCancelButton() {
        finish()
    }

    // Delegate methods.
    override fun mapJobKickOffCompleted(error: MMEError?) {
        // Runs on the lifecycle scope so that the suspending alert calls can be made and the views
        // touched, whatever thread the callback comes from.
        lifecycleScope.launch {
            if (error != null) {
                // Error.
                val title = resources.getString(R.string.map_job_kickoff_error_alert_title)
                val message = resources.getString(R.string.map_job_kickoff_error_alert_message,error.message)
                val alertSpec = AlertMessageSpec(title = title, message = message, required = false)
                messageManager.presentMessageAndAwait(alertSpec)
                finish()
            } else {
                // Success.
                val title = resources.getString(R.string.map_job_kickoff_success_alert_title)
                val message = resources.getString(R.string.map_job_kickoff_success_alert_message)
                val alertSpec = AlertMessageSpec(title = title, message = message, required = false)
                messageManager.presentMessageAndAwait(alertSpec)
                // Called only after the success alert has been dismissed, so any review prompt
                // does not overlap it.
                MMEApplication.instance.appStoreReviewManager.mapJobProcessed(this@ProcessDataActivity, MapPilotBuildDate.appVersion, token, viewModel)

                // Delete pictures from phone?
                val t = resources.getString(R.string.map_job_data_deletion_title)
                val m = resources.getString(R.string.map_job_data_deletion_message)
                val noBTitle = resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
                // The "no" id is what the result check below compares against. The OK button means
                // the user agreed to delete.
                val specs = arrayOf(AlertButtonSpec("no", noBTitle), AlertButtonSpec().makeOkButton())
                val list = listOf(*specs)
                val alert = AlertMessageSpec(title = t, message = m, buttons = list, required = false)

                val result = messageManager.presentMessageAndAwait(alert)
                // If the dialog ends without a button press, the coroutine returns without
                // finishing, so the screen stays open.
                if(result !is DialogAlertResult.Button) {
                    return@launch
                }
                if(result.id == "no") {
                    finish()
                    return@launch
                }

                // User wants us to delete the mission folder.
                val deleteError = MMEFileUtilities.deleteDataTransferMissionFolder(missionUUID)
                if (deleteError != null) {
                    val t = resources.getString(R.string.map_job_data_delete_error_title)
                    val m = resources.getString(R.string.map_job_data_delete_error_message)
                    val deleteAlert = AlertMessageSpec(title = t, message = m, buttons = listOf(AlertButtonSpec().makeOkButton()), required = false)
                    messageManager.presentMessageAndAwait(deleteAlert)
                }
                finish()
            }
        }
    }

    /**
     * Reports a mismatch between the number of images found and the number expected. The message
     * receives the expected count first and the found count second.
     */
    override fun mapJobImagesInconsistencyFound(foundImagesCount: Int, expectedNumOfImages: Int) {

        this.lifecycleScope.launch {

            val title = this@ProcessDataActivity.resources.getString(R.string.map_job_kickoff_error_alert_title)
            val message = resources.getString(R.string.map_job_image_inconsistency_alert_message,expectedNumOfImages, foundImagesCount)
            val alertSpec = AlertMessageSpec(title = title, message = message, required = false)
            messageManager.presentMessageAndAwait(alertSpec)
            finish()

        }

    }

    /**
     * Does the same for files, with the same argument order: the expected count, then the found
     * count.
     */
    override fun mapJobFilesInconsistencyFound(foundFilesCount: Int, expectedNumOfFiles: Int)  {

        this.lifecycleScope.launch {

            val title = this@ProcessDataActivity.resources.getString(R.string.map_job_kickoff_error_alert_title)
            val message = resources.getString(R.string.map_job_file_inconsistency_alert_message,expectedNumOfFiles, foundFilesCount)
            val alertSpec = AlertMessageSpec(title = title, message = message, required = false)
            messageManager.presentMessageAndAwait(alertSpec)
            finish()
        }

    }

}
