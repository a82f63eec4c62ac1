/*
 * Backs the file manager screen by building one flat list that mixes section-title strings with
 * row states for Maps Made Easy boundary groups, KML boundary files and imported overlay files.
 * The view sends FileManagerIntent values to onIntent, which runs each one in its own coroutine.
 * Handlers then show dialogs through prompt, send one-shot navigation events through the channel,
 * or change files and the active-file set. Handlers that change stored data rebuild the list with
 * updateFileArrays. The list positions in uiState are the same indexes the view passes back when a
 * switch is toggled, so rows must not shift between rendering and toggling.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.newmission.FileManagerUIEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Receives every screen intent through FileManagerIntentSink and publishes both a state list and a
 * stream of one-time UI events.
 */
class FileManagerViewModel(application: Application) :
    MMEViewModel(application), FileManagerIntentSink {

    /**
     * Sorts tracked files into boundary files and imported files; updateFileArrays calls
     * checkStatus before reading overlayFileTrackInfos.
     */
    var overlayFileTracker: OverlayFileTracker = OverlayFileTracker(this, application)

    /**
     * A buffered channel keeps events sent while no collector is active, and receiveAsFlow
     * delivers each event to only one collector, so a navigation event is not replayed after a
     * configuration change.
     */
    private val _events = Channel<FileManagerUIEvent>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    /**
     * The uis list holds plain Strings for section titles and UI-state objects for rows, so the
     * view must branch on each element's type.
     */
    private val _uiState = MutableStateFlow(FileManagerUIState())
    val uiState = _uiState.asStateFlow()

    // region ViewModel methods

    init {
        // Fills the list once when the ViewModel is created, before any intent arrives.
        viewModelScope.launch {
            updateFileArrays()
        }
    }

    // endregion

    // region FileManagerIntentSink override (Parent Intents)
    override fun onIntent(intent: FileManagerIntent) {
        // Each intent gets its own coroutine, so a handler waiting on a dialog in prompt does not
        // block later intents; two handlers can run at the same time.
        viewModelScope.launch {
            when (intent){
                is FileManagerIntent.ImportButtonClicked -> onImportButton()
                is FileManagerIntent.SyncButtonClicked -> onSyncButton()
                is FileManagerIntent.SelectedMMEBoundaryGroup -> selectedMMEBoundaryGroup(intent.boundaryGroup)
                is FileManagerIntent.SelectedKMLBoundaryGroup -> selectedKMLBoundaryGroup(intent.boundaryGroup)
                is FileManagerIntent.DeleteKMLBoundaryGroupClicked -> deleteKMLBoundaryGroup(intent.boundaryGroup)
                is FileManagerIntent.DeleteImportedFileClicked -> deleteImportedFileClicked(intent.fileName)
                is FileManagerIntent.SelectedMissionLogs -> selectedMissionLogs()
                is FileManagerIntent.ToggledImportedFileSwitch -> toggledImportedFileSwitch(fileName = intent.fileName, isChecked = intent.isChecked, position = intent.index)
                is FileManagerIntent.PickedDocument -> pickedDocument(intent.result)
            }
        }
    }
    // endregion

    // region VieModel Methods : Exposed to Intents

    suspend fun onImportButton() {
        Firebase.crashlytics.log("file manager import activity intent")
        // From API 33 on, the storage permission check is skipped. Below that, a missing
        // permission triggers a request and returns without opening the picker, so the user has to
        // tap import again.
        if ((Build.VERSION.SDK_INT < 33) && ( ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    )) {

            sendEvent(
                UIAlertEvent.RequestPermissions(
                    listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                )
            )
            return
        }
        // The picker's result comes back later as a PickedDocument intent handled by
        // pickedDocument.
        _events.send(FileManagerUIEvent.StartFilePicker)
    }

    suspend fun onSyncButton() {
        Firebase.crashlytics.log("on file manager sync button")

        val coordinator = MMEAuthCoordinator(this)
        // A null login result ends the sync quietly, with no alert.
        val tokenResult = coordinator.ensureLoggedIn("Flight Sync requires Login information.") ?: return
        startSync(tokenResult.token)
    }

    // called by onSyncButton
    private suspend fun startSync(userToken: String) {
            // Syncing only runs while this stored setting is true; otherwise the user is asked to
            // turn it on.
            if (MMEUserDefaults.instance.getBoolValue("MMEBoundarySyncSetting")) {
                val alertTitle = context.resources.getString(R.string.currently_syncing_alert_title)
                val alertMessage = context.resources.getString(R.string.initiating_sync_alert_message)
                val cancelButton : AlertButtonSpec = AlertButtonSpec().makeCancelButton()
                val cancelAlert= AlertMessageSpec(message = alertMessage, title= alertTitle, buttons = listOf(cancelButton))
                // prompt suspends until the dialog is closed, so it runs in a separate job while
                // the fetch continues; cancelling the job ends the wait once the fetch returns.
                val cancelAlertJob = viewModelScope.launch {
                    prompt(cancelAlert)
                }
                val handler = MMEApplication.instance.mmeBoundariesHandler
                    // A null result means the fetch succeeded; otherwise the error's code picks
                    // between the invalid-token path and the network-error alert.
                    val error = handler.fetchUserBoundaries(userToken)
                    if (error == null) {
                        updateFileArrays()
                        MMEApplication.instance.appStoreReviewManager.syncedFileManager(context, MapPilotBuildDate.appVersion,userToken,this)
                        // The progress alert is cancelled only after the list is rebuilt, so it
                        // stays visible during the refresh.
                        cancelAlertJob.cancel()
                    } else {
                        cancelAlertJob.cancel()
                        if (error.code == MMEErrorCode.INVALID_TOKEN) {
                            Firebase.crashlytics.log("MMEBoundariesHandler returned invalid token")
                            // For an invalid token, the progress alert is also dismissed by its
                            // requestId and no error dialog is shown.
                            sendEvent(UIAlertEvent.DismissMessageAlert(cancelAlert.requestId))

                        } else {
                            val syncErrorAlertTitle = context.resources.getString(R.string.boundary_sync_error_alert_title)
                            val syncErrorAlertMessage = context.resources.getString(R.string.please_check_network_connection_and_try_again)
                            val mmeBoundarySyncErrorAlert = AlertMessageSpec(message = syncErrorAlertMessage, title = syncErrorAlertTitle)
                            prompt(mmeBoundarySyncErrorAlert)
                            // The list is still rebuilt after a failed sync, so it shows whatever
                            // boundary groups the handler already holds.
                            updateFileArrays()

                        }
                    }
            } else {
                val offSyncAlertTitle = context.resources.getString(R.string.mme_boundary_sync_off_alert_title)
                val offSyncAlertMessage = context.resources.getString(R.string.mme_boundary_sync_off_alert_message)
                val okButton = AlertButtonSpec().makeOkButton()
                val cancelButton = AlertButtonSpec().makeCancelButton()
                val mmeBoundarySyncOffAlertd = AlertMessageSpec(message = offSyncAlertMessage, title = offSyncAlertTitle,
                    buttons = listOf(cancelButton, okButton))
                val result = prompt(mmeBoundarySyncOffAlertd)
                when (result) {
                    is DialogAlertResult.Button -> {
                        // Only the "ok" button turns the setting on; any other result leaves it
                        // off and ends the sync. Because the setting is now true, the retry call
                        // takes the syncing branch.
                        if (result.id == "ok" ){

                        MMEUserDefaults.instance.setBoolValue(true, "MMEBoundarySyncSetting")
                        startSync(userToken)
                        }
                    }
                }

            }
    }

    /**
     * Builds the list in a fixed order: "Mission Logs", MME groups, KML boundary groups, then
     * imported files, with each header added only when its section has rows. For example, 2 MME
     * groups, no KML boundaries and 1 imported file give 6 elements: the literal, a header, two
     * groups, a header, and the file row at index 5.
     */
    suspend fun updateFileArrays() {
        // A null result from the handler is treated as no groups, which leaves the MME section and
        // its header out.
        val groups = MMEApplication.instance.mmeBoundariesHandler.getUserBoundaryGroups() ?: emptyList()
        val mmeBoundaryInfoElements : MutableList<FileManagerMMEBoundaryUIState> = mutableListOf()
        for (group in groups) {
            mmeBoundaryInfoElements.add(makeMMEBoundaryUIState(group))
        }

        MMEApplication.instance.missionDataLogger.sync(true)

        // Refreshes the tracker first so the loop below sees the current set of files.
        overlayFileTracker.checkStatus()

        val overlayFileUIElements : MutableList<FileManagerKMLBoundaryUIState> = mutableListOf()
        val importedKMLUIElements : MutableList<FileManagerImportedFileUIState> = mutableListOf()

        for (info in overlayFileTracker.overlayFileTrackInfos) {
            if (info.isBoundary) {
                // Boundary files are resolved under docsPath, and a KMLBoundaryGroup is built from
                // the file on every rebuild to produce its counts and title.
                val group = MMEFileUtilities.docsPath + info.fileName
                overlayFileUIElements.add(makeKMLBoundaryUIState(KMLBoundaryGroup(group)))
            } else {
                // importedKML
                importedKMLUIElements.add(makeImportedFileUIState(info.fileName))
            }
        }
        val mergedArrays : MutableList<Any> = mutableListOf()
        // The mission-logs entry is a plain string and always sits at index 0.
        mergedArrays.add("Mission Logs")
        // Populate sections
        if (mmeBoundaryInfoElements.isNotEmpty()) {
            val boundaryGroupsSectionTitle = context.resources.getString(R.string.boundary_groups_section_header)
            mergedArrays.add(boundaryGroupsSectionTitle)
            mergedArrays.addAll(mmeBoundaryInfoElements)
        }
        if (overlayFileUIElements.isNotEmpty()) {
            val kmlBoundaryGroupsSectionTitle = context.resources.getString(R.string.kml_boundary_groups_section_header)
            mergedArrays.add(kmlBoundaryGroupsSectionTitle)
            mergedArrays.addAll(overlayFileUIElements)
        }
        if (importedKMLUIElements.isNotEmpty()) {
            val importedFileSectionTitle = context.resources.getString(R.string.imported_kml_file_section_header)
            mergedArrays.add(importedFileSectionTitle)
            mergedArrays.addAll(importedKMLUIElements)
        }
        // Replaces the whole list in one update, so collectors see either the old list or the new
        // one.
        _uiState.update { it.copy(uis = mergedArrays) }
    }

    fun makeMMEBoundaryUIState(group: MMEBoundaryGroup): FileManagerMMEBoundaryUIState {
        // When boundaries is null the info label is empty; otherwise the label is formatted with
        // the boundary count.
        val boundaryInfo = if (group.boundaries != null) {
            context.resources.getString(
                R.string.mme_boundary_group_info_label,
                group.boundaries!!.size
            )
        } else {
            ""
        }
        val groupTitle = group.name ?: ""
        return FileManagerMMEBoundaryUIState(
            group = group,
            infoLabelText = boundaryInfo,
            name = groupTitle
        )
    }

    fun makeKMLBoundaryUIState(group: KMLBoundaryGroup): FileManagerKMLBoundaryUIState {
        // The boundary and line counts are passed to the format string as text.
        val boundaryLabel = context.resources.getString(
            R.string.kml_boundary_group_info_label,
            group.boundaries.size.toString(),
            group.lines.size.toString()
        )
        return FileManagerKMLBoundaryUIState(
            group = group,
            infoLabelText = boundaryLabel,
            titleText = group.title
        )
    }

    suspend fun selectedMMEBoundaryGroup(group: MMEBoundaryGroup) {
        _events.send(FileManagerUIEvent.GoToMMEBoundaries(group))
    }

    suspend fun selectedKMLBoundaryGroup(group: KMLBoundaryGroup) {
        // Opens the KML boundary detail screen, passing the group's source path and title as
        // extras.
        val intent = Intent(context, KMLBoundaryGroupActivity::class.java)
        intent.removeExtra("kmlBoundaryGroupFilePath")
        intent.removeExtra("kmlBoundaryGroupFilePath")
        intent.putExtra("kmlBoundaryGroupFilePath", group.sourceKMLPath)
        intent.putExtra("kmlBoundaryGroupTitle", group.title)
        startActivity(intent)
    }

    suspend fun deleteKMLBoundaryGroup(group: KMLBoundaryGroup) {
        val deleteFileTitle = context.resources.getString(R.string.delete_file_alert_title)
        val deleteFileMessage = context.resources.getString(R.string.delete_file_alert_message, group.title)
        val okButton = AlertButtonSpec().makeOkButton()
        val cancelButton = AlertButtonSpec().makeCancelButton()
        val importFileError = AlertMessageSpec(message = deleteFileMessage, title = deleteFileTitle,
            buttons = listOf(cancelButton, okButton))
        // prompt suspends until the dialog returns; only a Button result with id "ok" deletes, and
        // any other result leaves the file in place.
        val result = prompt(importFileError)
        when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == "ok" ){
                val path = group.sourceKMLPath
                val tmp = File(path)
                tmp.delete()
                // Takes the text after the last '/', e.g. ".../docs/field.kml" gives "field.kml",
                // and uses that bare name for the tracker entry to remove.
                val filePathArray = path.split("/")
                val fileName = filePathArray.last()
                val trackInfo = OverlayFileTrackInfo(fileName, false  )
                overlayFileTracker.removeFileInfo(trackInfo)
                updateFileArrays()
            }
            }
        }
    }

    fun makeImportedFileUIState(fileName: String): FileManagerImportedFileUIState {
        val importCntrl = MMEApplication.instance.importedFileController
        // A row's switch starts checked when the imported-file controller already lists the file
        // name as active.
        val isActive = importCntrl.currentActiveFiles.contains(fileName)
        return FileManagerImportedFileUIState(fileName, isActive)

    }

    /**
     * The new state comes from the controller, not from isChecked: an inactive file is activated
     * and an active one deactivated. position must index a FileManagerImportedFileUIState in the
     * current uis list (index 5 in the example above), or the cast fails.
     */
    suspend fun toggledImportedFileSwitch(fileName: String, isChecked: Boolean, position: Int) {
        val importedFileCtrl = MMEApplication.instance.importedFileController
        if (!importedFileCtrl.currentActiveFiles.contains(fileName)) {
            importedFileCtrl.addActiveFile(fileName)
            // Copies the list and swaps in a changed row so the StateFlow receives a new, unequal
            // value and emits it.
            val updatedList = _uiState.value.uis.toMutableList()
            val updatedRow = updatedList[position] as FileManagerImportedFileUIState

            updatedList[position] = updatedRow.copy(switchIsChecked = true)
            _uiState.update { it.copy(uis = updatedList) }
        } else {
            importedFileCtrl.removeActiveFile(fileName)
            val updatedList = _uiState.value.uis.toMutableList()
            val updatedRow = updatedList[position] as FileManagerImportedFileUIState
            updatedList[position] = updatedRow.copy(switchIsChecked = false)
            _uiState.update { it.copy(uis = updatedList) }
        }
    }

    suspend fun deleteImportedFileClicked(fileName: String) {
        val deleteFileTitle = context.resources.getString(R.string.delete_file_alert_title)
        val deleteFileMessage = context.resources.getString(R.string.delete_file_alert_message, fileName)
        val okButton = AlertButtonSpec().makeOkButton()
        val cancelButton = AlertButtonSpec().makeCancelButton()
        val importFileError = AlertMessageSpec(
            message = deleteFileMessage,
            title = deleteFileTitle,
            buttons = listOf(cancelButton, okButton)
        )
        val result = prompt(importFileError)
        when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == "ok" ){
                    // Imported files are deleted from docsPath by their bare name.
                    val pathParts = MMEFileUtilities.docsPath + (fileName)

                    val tmp = File(pathParts)
                    tmp.delete()
                    // The file is taken out of the active set before the tracker entry is removed
                    // and the list is rebuilt, so no deleted file stays active.
                    MMEApplication.instance.importedFileController.removeActiveFile(fileName)
                    val trackInfo = OverlayFileTrackInfo(fileName, false  )
                    overlayFileTracker.removeFileInfo(trackInfo)
                    updateFileArrays()
                }
            }
        }
    }

    suspend fun selectedMissionLogs() {
        _events.send(FileManagerUIEvent.GoToMissionLogs)
    }

    // endregion

    // region File Import Support
    suspend fun pickedDocument(result1: ActivityResult ) {
        // With no returned URI the block is skipped and the unable-to-read error below is shown.
        // Every branch inside the block returns, so that error appears only in this case.
        result1.data?.data?.also { uri ->
            Timber.tag("TESTING").d("Result action: ${uri.path} + ${uri.encodedPath}")

            val idx: String
            val cr = context.contentResolver
            // Null when the provider gives no display name or the query fails.
            val uuriName = queryName(cr,uri)

            if (uuriName != null) {
                // Keeps only the last path component of the display name, e.g. "a/b/field.kml"
                // gives "field.kml".
                idx = File(uuriName).name

                // The copy goes into appSupportPath under the display name, so importing a file
                // with the same name writes over the earlier copy.
                val fileName = MMEFileUtilities.appSupportPath + idx
                val outFile = File(fileName)
                val name = outFile.name.lowercase(Locale.ROOT)
                // The check is a case-insensitive substring test, so "Field.KML" and
                // "field.kml.txt" both pass, while "field.kmz" does not.
                if (name.contains(".kml") || (name.contains(".geojson"))) {

                    try {
                        FileOutputStream(outFile).use { output ->
                            cr.openInputStream(uri)?.use { input -> input.copyTo(output) }
                        }

                        val successString = context.resources.getString(R.string.toast_file_imported_successful, outFile.name)
                        showToast(successString)
                        // The review manager gets the stored account token, or an empty string
                        // when none is stored.
                        MMEApplication.instance.appStoreReviewManager.kmlLoaded(context, MapPilotBuildDate.appVersion, MMEAccountManager.instance.getStoredToken() ?: "", this)

                    } catch (error: Exception) {
                        var errorMessage = context.resources.getString(R.string.file_import_error_alert_message)
                        // Virtual documents cannot be opened as streams on Android; an exception
                        // message containing "is virtual" selects a more specific error message.
                        if (error.message?.contains("is virtual") == true) {
                            errorMessage = context.resources.getString(R.string.file_import_error_alert_message_file_is_virtual, outFile.name)
                        }
                        val fileTitle = context.resources.getString(R.string.file_import_error_alert_title)
                        val importFileError = AlertMessageSpec(message = errorMessage, title = fileTitle)
                        prompt(importFileError)
                    }
                    // The list is rebuilt whether the copy succeeded or failed.
                    updateFileArrays()
                    return
                }
                else {
                    val fileTitle = context.resources.getString(R.string.file_import_error_alert_title)
                    val errorMessage = context.resources.getString(R.string.file_import_error_alert_message_file_is_not_supported, outFile.name)
                    val importFileError = AlertMessageSpec(message = errorMessage, title = fileTitle)
                    prompt(importFileError)
                    updateFileArrays()
                    return
                }
            }
            else {
                // Time to return an error
                val fileTitle = context.resources.getString(R.string.file_import_error_alert_title)
                val errorMessage = context.resources.getString(R.string.file_import_error_alert_message_unable_to_find_name)
                val importFileError = AlertMessageSpec(message = errorMessage, title = fileTitle)
                prompt(importFileError)
                // Without a name nothing is written, so the list is not rebuilt.
                return
            }
        }
            // Time to return an error
        val fileTitle = context.resources.getString(R.string.file_import_error_alert_title)
        val errorMessage = context.resources.getString(R.string.file_import_error_alert_message_unable_to_read_data)
        val importFileError = AlertMessageSpec(message = errorMessage, title = fileTitle)
        prompt(importFileError)
    }

    /**
     * Returns null on any failure: a null cursor (thrown by the !! below), a missing DISPLAY_NAME
     * column (getColumnIndex gives -1), or an empty cursor all raise exceptions that are caught
     * here.
     */
    private fun queryName(resolver: ContentResolver, uri: Uri): String? {
        return try {

            val returnCursor: Cursor = resolver.query(uri, null, null, null, null)!!
            returnCursor.use {
                val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Only the first row is read, since the name of a single picked document is
                // expected in row one.
                returnCursor.moveToFirst()
                val name: String = returnCursor.getString(nameIndex)
                name
            }


        } catch (error: Exception) {
            null
        }
    }
}
