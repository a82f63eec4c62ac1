/*
 * Drives a screen that lists the flight logs of one mission. It loads the mission's CSV records,
 * builds one row state per record and publishes the rows through a state flow. One-off actions,
 * such as opening a share chooser, go out through a buffered channel. UI actions arrive through
 * onIntent, and each handler runs in viewModelScope. A delete reloads the whole table, while a
 * switch toggle patches a single row. Rows in uiState and entries in csvInfos share indexes, so
 * row indexes from the UI are used directly against csvInfos.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.basemapoverlays.KMLReader
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.viewmodel.CommonFlightLogsViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FlightLogsViewModel(application: Application) : CommonFlightLogsViewModel(application), FlightLogsIntentSink {
    /**
     * Empty until handleIntent finds a mission id; loadTable passes whatever value is here to
     * getCSVInfos.
     */
    var missionUUID:String = ""
    // State that can be observed by the UI
    private var _uiState = MutableStateFlow(FlightLogsUIState())
    val uiState = _uiState.asStateFlow()
    // Effects that can be observed by the UI
    private var _events: Channel<FlightLogsUIEvent> = Channel(capacity = Channel.BUFFERED)
    /**
     * Built with receiveAsFlow, so each event reaches only one collector, and the buffer lets send
     * return without waiting for the UI while space remains.
     */
    var events = _events.receiveAsFlow()

    /**
     * Replaced as a whole by each loadTable call and kept index-aligned with uiState.rowUIStates,
     * which the delete, share and switch handlers rely on.
     */
    private var csvInfos : List<CSVInfo> = mutableListOf()
    /**
     * Must be loaded before rows are built, because makeRowUIState reads it to decide each row's
     * synced flag.
     */
    private var unsyncedFlightLogs:List<LogFile> = mutableListOf()

    init {
        // Dispatched to the main looper rather than started at once, so loadTable reads missionUUID
        // only after handleIntent has set it.
        viewModelScope.launch(Dispatchers.Main) {
            loadTable()
        }
    }

    /**
     * Sets missionUUID only when a "MissionUUID" string extra is present; otherwise the previous
     * value is kept.
     */
    fun handleIntent(intent: Intent) {
        if (intent.extras != null) {
            intent.extras?.getString("MissionUUID")?.let {
                missionUUID = it
            }
        }
    }

    /**
     * Each action gets its own coroutine, so handlers started by quick repeated taps can
     * interleave wherever one suspends, for example while a prompt is open.
     */
    override fun onIntent(intent: FlightLogsIntent) {
        viewModelScope.launch {
            when (intent) {
                is FlightLogsIntent.SyncButtonClicked -> {
                    startSync()
                }
                is FlightLogsIntent.DeleteButtonClicked -> {
                    onDeleteButton(intent.index)
                }
                is FlightLogsIntent.SwitchToggled -> {
                    switchToggled(intent.index)
                }
                is FlightLogsIntent.ShareButtonClicked -> {
                    onShareButton(intent.index)
                }
            }
        }
    }

    suspend fun loadTable() {
        // The logger is synced first, then the CSV infos and the unsynced log list are read, so
        // the rows are built from lists read in this same pass.
        MMEApplication.instance.missionDataLogger.sync(true)
        csvInfos = MMEApplication.instance.missionDataLogger
            .getCSVInfos(missionUUID)
        unsyncedFlightLogs = MMEApplication.instance.flightSync.getUnSyncedLogFiles()
        // The header date comes from the first record only; with no records it becomes an empty
        // string.
        val missionLocalDate = csvInfos.firstOrNull()?.getStartDateStr() ?: ""
        // map is inline, so the suspending makeRowUIState runs once per record, in order,
        // including one KML parse per row.
        val flightLogRowUIStates = csvInfos.map{ csvInfo ->
            makeRowUIState(csvInfo)
        }
        // Replaces the whole state; switch states survive a reload because makeRowUIState reads
        // them back from the active-file list.
        _uiState.value = FlightLogsUIState(
            flightLogRowUIStates,
            missionLocalDate
        )
    }

    suspend fun makeRowUIState(csvInfo: CSVInfo) : FlightLogRowUIState {
        val time = csvInfo.getStartTimeStr() + " - " + csvInfo.getEndTimeStr()
        val fileName = csvInfo.csvName
        val selectedToDisplay = MMEApplication.instance.importedFileController
            .currentActiveFiles.contains(csvInfo.kmlName)
        // True when no unsynced log shares this flight UUID; for example, an empty unsynced list
        // marks every row as synced.
        val isSynced = unsyncedFlightLogs.none { unsyncedFlightLog ->
            unsyncedFlightLog.flight_uuid == csvInfo.flightUUID
        }

        // Upload state is only checked when logged in to the service
        var aidDataUploaded = false
        var aidDataLoggedIn = false
        val airData = MMEApplication.instance.airData
        if (airData.token != null) {
            aidDataLoggedIn = true
            aidDataUploaded = airData.isCSVUploaded(fileName)
        }

        var dLBUploaded = false
        var dLBLoggedIn = false
        val droneLogBook = MMEApplication.instance.droneLogBook
        // A non-null password counts as logged in, and only then is the upload state looked up.
        if (droneLogBook.getDLBPassword() != null) {
            dLBLoggedIn = true
            dLBUploaded = droneLogBook.isCSVUploaded(fileName)
        }
        // Parses the track locations from the record's KML file, which is also the file shared
        // alongside the CSV.
        val locs = KMLReader().makeLocsFromKMLPath(csvInfo.kmlFullPath)
        return FlightLogRowUIState(
            time,
            fileName,
            bottomText = "",
            switchIsChecked = selectedToDisplay,
            isSynced,
            aidDataUploaded,
            aidDataLoggedIn,
            dLBUploaded,
            dLBLoggedIn,
            locs
        )
    }

    suspend fun switchToggled(rowIndex: Int)  {
        // rowIndex must be valid for csvInfos; get throws IndexOutOfBoundsException otherwise.
        val csvInfo = csvInfos.get(rowIndex)
        // Add the .kml to or remove it from the active files
        val newState = selectFileForDisplaying(csvInfo.kmlName)
        // A fresh list is built and swapped in, so the emitted state holds a new row list instead
        // of a mutated one.
        val flightLogRows = _uiState.value.rowUIStates.toMutableList()
        flightLogRows[rowIndex] = flightLogRows[rowIndex].copy(switchIsChecked = newState)
        _uiState.update { currentState -> currentState.copy(rowUIStates = flightLogRows)}
    }

    /**
     * Returns whether the KML is active after the call. The cases are: an empty list adds it
     * (true); an already active file is removed (false); with fewer than 5 active it is added
     * (true); with 5 active, a sixth file only triggers the alert and returns false, leaving the
     * row switched off.
     */
    private suspend fun selectFileForDisplaying(kmlFileName: String): Boolean  {
        var newState = false
        val importedFileController = MMEApplication.instance.importedFileController
        if (importedFileController.currentActiveFiles.isEmpty() == true) {
            importedFileController.addActiveFile(kmlFileName)
            newState = true
        } else if (importedFileController.currentActiveFiles.contains(kmlFileName) == true) {
            importedFileController.removeActiveFile(kmlFileName)
        } else {
            if (importedFileController.currentActiveFiles.size < 5) {
                importedFileController.addActiveFile(kmlFileName)
                newState = true
            } else {
                val title = context.resources.getString(
                    R.string.file_selection_max_reached_title
                )
                val message = context.resources.getString(
                    R.string.file_selection_max_reached_message
                )
                val alertMessageSpec = AlertMessageSpec(
                    title = title,
                    message = message
                )
                prompt(alertMessageSpec)
            }
        }
        return newState
    }

    suspend fun onDeleteButton(index: Int) {
        val csvInfo = csvInfos.get(index)
        val title = context.resources.getString(
            R.string.delete_flight_log_alert_title
        )
        val message = context.resources.getString(
            R.string.delete_flight_log_alert_message
        )
        val buttons = listOf(
            AlertButtonSpec().makeOkButton(),
            AlertButtonSpec(
                "cancel",
                context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
            )
        )
        // Only a button result whose id is "cancel" returns early; any other result, including the
        // ok button, goes on to the delete.
        when (val result = prompt(AlertMessageSpec(title = title, message = message, buttons = buttons))) {
            is DialogAlertResult.Button -> when (result.id) {
                "cancel" -> return
            }
        }
        // Reloading after removal rebuilds both csvInfos and the rows, so their indexes stay
        // aligned.
        MMEApplication.instance.missionDataLogger.removeFlightDataLog(csvInfo)
        loadTable()
    }

    suspend fun onShareButton(index: Int) {
        val csvInfo = csvInfos.get(index)
        val title = context.resources.getString(
            R.string.share_flight_log_alert_title
        )
        // The message is formatted with the CSV file name so the user sees which log will be
        // shared.
        val message = context.resources.getString(
            R.string.share_flight_log_alert_message,
            csvInfo.csvName
        )
        val buttons = listOf(
            AlertButtonSpec().makeOkButton(),
            AlertButtonSpec(
                "cancel",
                context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
            )
        )
        when (val result = prompt(
            AlertMessageSpec(
                title = title,
                message = message,
                buttons = buttons
            )
          )
        ) {
            is DialogAlertResult.Button -> when (result.id) {
                "cancel" -> return
            }
        }
        val authority = AndroidMPUtility().authorityProviderStr
        val csvFilePath = csvInfo.csvFullPath
        val kmlFilePath = csvInfo.kmlFullPath
        // FileProvider.getUriForFile throws IllegalArgumentException if the path lies outside the
        // paths configured for this authority.
        val fileToShare = FileProvider.getUriForFile(
            context,
            authority,
            File(csvFilePath)
        )
        val kmlFileToShare = FileProvider.getUriForFile(
            context,
            authority,
            File(kmlFilePath)
        )

        // Both the CSV and its KML file are sent together as the EXTRA_STREAM list of a multi-send
        // intent.
        val uris = ArrayList<Uri>()
        uris.add(fileToShare)
        uris.add(kmlFileToShare)

        val chooserTitle = context.resources.getString(
            R.string.choose_how_to_share_your_csv_file
        )
        val share = Intent(Intent.ACTION_SEND_MULTIPLE)
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        share.type = "text/plain"
        val intent = Intent.createChooser(share, chooserTitle)
        // The chooser intent is handed to the UI as an event to start, since the view model holds
        // no activity to launch it from.
        _events.send(FlightLogsUIEvent.StartActivity(intent))
    }

    /**
     * Delegates to the parent unchanged.
     */
    override suspend fun enableLoginButtons() {
        super.enableLoginButtons()
    }

    override suspend fun dismissLoginView() {
        super.dismissLoginView()
    }
}
