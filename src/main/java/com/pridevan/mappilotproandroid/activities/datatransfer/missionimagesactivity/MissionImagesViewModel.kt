/*
 * Lets the user choose which full-resolution mission images to upload, keeping that choice in a
 * processing-info object loaded from and saved back to a per-mission file. loadIntents stores the
 * string extras and then starts loading the table; if the info file is absent, the screen is told
 * to finish. Each file in the full-resolution folder becomes a row whose selection comes from the
 * info's photos map. Toggling a row changes both the row list and processingInfo, which sets the
 * count on the upload button. Upload and back both save processingInfo before navigating, and
 * state goes out through two StateFlows plus a buffered event channel.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.pointsactivity.PointsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MissionImagesViewModel(application: Application) : MMEViewModel(application), MissionImagesIntentSink {
    /**
     * Forwarded to PointsActivity on upload; a missing extra leaves these null.
     */
    private var token: String? = null
    private var userUUID: String? = null
    private var friendlyName: String? = null
    private var missionUUID: String = ""

    /**
     * Null until loadTable reads the file; the upload, save and toggle paths skip their
     * processingInfo work while it is null.
     */
    private var processingInfo: MissionImagesProcessingInfo? = null

    /**
     * With a buffered channel, send suspends only once the buffer is full; receiveAsFlow hands
     * each event to a single collector, so a navigation event is consumed once.
     */
    private var _events = Channel<MissionImagesUIEvent>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    /**
     * Both buttons start disabled with empty text, and only a successful load in loadTable enables
     * them.
     */
    private var _uiState = MutableStateFlow(MissionImagesUIState(false, false, ""))
    val uiState = _uiState.asStateFlow()

    private var _rowUIStates = MutableStateFlow<List<MissionImageRowUIState>>(emptyList())
    val rowUIStates = _rowUIStates.asStateFlow()

    /**
     * Each intent runs in its own coroutine on viewModelScope, so a handler suspended in prompt
     * does not hold back later intents.
     */
    override fun onIntent(intent: MissionImagesIntent) {
        viewModelScope.launch {
            when (intent) {
                is MissionImagesIntent.UploadButtonClicked -> onUploadButtonClicked()
                is MissionImagesIntent.BackButtonClicked -> onBackButtonClicked()
                is MissionImagesIntent.SelectedFileName -> onSelectedFileName(intent.index)
            }
        }
    }

    /**
     * Each extra is copied only when present, so a missing key keeps the field's previous value.
     */
    fun loadIntents(intent: Intent) {
        intent.extras?.getString("friendlyName")?.let {
            friendlyName = it
        }

        intent.extras?.getString("token")?.let {
            token = it
        }

        intent.extras?.getString("userUUID")?.let {
            userUUID = it
        }

        intent.extras?.getString("MissionUUID")?.let {
            missionUUID = it
        }

        viewModelScope.launch { loadTable() }
    }

    private suspend fun loadTable() {
        // eject if file is not there.
        if (false == File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID!!)).exists()) {
            // No info file means nothing to show, so the screen is asked to close.
            _events.send(MissionImagesUIEvent.FinishActivity)
            return
        }

        // read from file
        val filePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID!!)
        processingInfo = MissionImagesProcessingInfo.readFromFile(filePath)
        // The local val shadows the mutable field so the lambdas below see a fixed non-null value;
        // if the field is null, loading stops with both buttons still disabled.
        val processingInfo = processingInfo ?: return

        // update UI: the buttons act once the info is loaded
        _uiState.update {
            it.copy(
                uploadButtonEnabled = true,
                backButtonEnabled = true,
                uploadButtonText =
                context.resources.getString(R.string.uploadButtonTitle) + " " + processingInfo.uploadingImagesCount
            )
        }

        // load data
        val fileFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionUUID!!)
        // File.list returns null when the folder is missing or unreadable, and then the rows are
        // left unchanged; its order is not guaranteed to be sorted.
        val files = File(fileFolderPath).list()
        if (files != null) {
            val rows = files.map { file ->
                makeRowUI(file, missionUUID!!, processingInfo)
            }
            _rowUIStates.value = rows.toList()
        }
    }

    private suspend fun onUploadButtonClicked() {
        Firebase.crashlytics.log("onUploadButton in DataTransferMissionActivity")

        // Disabled while saving so repeated taps do not start a second save.
        _uiState.update { it.copy(uploadButtonEnabled = false) }

        // extract the processingInfo
        processingInfo?.let {
            val filePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID!!)

            // save
            val error = it.writeToFile(filePath)

            // verify
            if (error != null) {
                val title = context.resources.getString(R.string.upload_to_mme_error)
                val message = context.resources.getString(R.string.processing_error_message)
                val buttons = listOf(AlertButtonSpec().makeOkButton())
                val alert = AlertMessageSpec("1", title, message, buttons)
                // A non-null prompt result ends the handler with the upload button still disabled;
                // a null result continues on to PointsActivity.
                if (prompt(alert) != null) {
                    return
                }
            }

            // Re-enabled before leaving, so the button works if the user comes back to this
            // screen.
            _uiState.update { it.copy(uploadButtonEnabled = true) }
            val intent = Intent(context, PointsActivity::class.java)

            // The same extra keys that loadIntents reads, except friendlyName, which is not
            // passed.
            intent.putExtra("MissionUUID", missionUUID!!)
            intent.putExtra("token", token)
            intent.putExtra("userUUID", userUUID)
            _events.send(MissionImagesUIEvent.StartActivity(intent))
        }
    }

    private suspend fun onBackButtonClicked() {
        _uiState.update { it.copy(backButtonEnabled = false) }

        // save
        val error = processingInfo?.writeToFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID!!))

        // verify
        if (error != null) {
            val title = context.resources.getString(R.string.upload_to_mme_error)
            val message = context.resources.getString(R.string.processing_error_message)
            val buttons = listOf(AlertButtonSpec().makeOkButton())
            val alert = AlertMessageSpec("1", title, message, buttons)
            // After a failed save, a non-null prompt result keeps the user on this screen with
            // back re-enabled; a null result falls through and finishes.
            if (prompt(alert) != null) {
                _uiState.update { it.copy(backButtonEnabled = true) }
                return
            }
        }

        _uiState.update { it.copy(backButtonEnabled = true) }
        _events.send(MissionImagesUIEvent.FinishActivity)
    }

    /**
     * The index must be within the current row list, so this is only meaningful after loadTable
     * has filled it.
     */
    private fun onSelectedFileName(index: Int) {
        // extract the current list of stuff
        val rowUIStates = _rowUIStates.value.toMutableList()
        // flip it
        val row = rowUIStates[index]
        // A new list replaces the old one, so the StateFlow sees a changed value and emits. For
        // example, a row with isSelected false becomes true, and userWantsToAdd then receives its
        // file name.
        rowUIStates[index] = row.copy(isSelected = !row.isSelected)
        //  commit it back
        _rowUIStates.value = rowUIStates

        // tell the outside world
        if (_rowUIStates.value[index].isSelected) {
            userWantsToAdd(_rowUIStates.value[index].fileName)
        } else {
            userWantsToRemove(_rowUIStates.value[index].fileName)
        }
    }


    /**
     * The count shown on the button is read back from info after the change, so it follows
     * whatever selectedImageForUpload recorded.
     */
    private fun userWantsToAdd(fileName: String) {
        processingInfo?.let { info ->
            // write to data structure
            info.selectedImageForUpload(fileName)

            // update outside world
            _uiState.update {
                it.copy(
                    uploadButtonText = context.resources.getString(R.string.uploadButtonTitle) + " " + info.uploadingImagesCount
                )
            }
        }
    }

    private fun userWantsToRemove(fileName: String) {
        processingInfo?.let { info ->
            // write to data structure
            info.deselectedImageForUpload(fileName)

            // update outside world
            _uiState.update {
                it.copy(
                    uploadButtonText = context.resources.getString(R.string.uploadButtonTitle) + " " + info.uploadingImagesCount
                )
            }
        }
    }

    private fun makeRowUI(
        fileName: String,
        missionUUID: String,
        processingInfo: MissionImagesProcessingInfo,
    ): MissionImageRowUIState {
        // thumbnailURL
        val thumbnailFolderPath = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(missionUUID)
        val info = processingInfo.photos[fileName]
        // A file missing from the photos map, or one without a flag, is shown as unselected.
        val selected = info?.selected_to_process ?: false

        return MissionImageRowUIState(
            fileName = fileName,
            isSelected = selected,
            folderPath = thumbnailFolderPath,
        )
    }
}
