/*
 * Builds and drives the mission-logs screen. loadTable syncs and reads mission data logs from
 * MMEApplication's missionDataLogger, turns each one into a MissionLogRowUIState through makeRows
 * and makeRowUI, and publishes the rows through uiState. User actions arrive in onIntent as
 * MissionLogsIntent values, and each is handled in its own viewModelScope coroutine. A handler may
 * prompt with an alert, change which KML files are active, delete a log and reload, or send a
 * StartActivity event for sharing or opening flight logs. Row indexes from the UI point into both
 * missionDataLogs and uiState's rows, so both lists must keep the same order.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.viewmodel.CommonFlightLogsViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MissionLogsViewModel(application: Application) : CommonFlightLogsViewModel(application),
    MissionLogsIntentSink {


    /**
     * Buffered, so events sent before the screen starts collecting wait in the channel instead of
     * being dropped. receiveAsFlow hands each event to only one collector.
     */
    private var _events: Channel<MissionLogsUIEvent> = Channel(Channel.BUFFERED)
    val events: Flow<MissionLogsUIEvent> = _events.receiveAsFlow()


    /**
     * loadTable replaces this whole through update. The share and switch intents read rowUIStates
     * from its current value by position.
     */
    private var _uiState: MutableStateFlow<MissionLogsUIState> =
        MutableStateFlow(MissionLogsUIState())
    val uiState: StateFlow<MissionLogsUIState> = _uiState.asStateFlow()

    /**
     * Holds the list from the last loadTable. Delete and row-open look entries up by the clicked
     * index, which matches uiState's rows because makeRows keeps this list's order.
     */
    private var missionDataLogs: List<MissionDataLog> = listOf()

    init {
        // loadTable suspends, so it runs in viewModelScope rather than blocking construction. It is
        // dispatched to the main looper, so it ends after the screen's start, whose alert-spec
        // collector would otherwise hide the empty-logs alert at once.
        viewModelScope.launch(Dispatchers.Main) { loadTable() }

    }

    /**
     * Each intent gets a new coroutine, so a handler waiting on a dialog does not hold up later
     * intents, and handlers may interleave. Share and switch resolve their row from uiState before
     * the handler runs.
     */
    override fun onIntent(intent: MissionLogsIntent) {
        viewModelScope.launch {
            when (intent) {
                is MissionLogsIntent.OnDeleteButtonClicked -> {
                    onDeleteButton(intent.index)
                }

                is MissionLogsIntent.RowViewSelected -> {
                    onRowViewSelected(intent.index)
                }

                is MissionLogsIntent.ShareButtonClicked -> {
                    val rowState = _uiState.value.rowUIStates[intent.index]
                    onShareButton(rowState)
                }

                is MissionLogsIntent.SwitchToggled -> {
                    val rowState = _uiState.value.rowUIStates[intent.index]
                    onSwitch(intent.justTurnedOn, rowState)
                }

                is MissionLogsIntent.SyncButtonClicked -> {
                    startSync()
                }
            }
        }
    }

    /**
     * Sync runs before the read so the list reflects the logger's latest state. An empty result
     * clears the rows, sends the no-logs alert and returns, so the auto-delete alert is skipped.
     * onDeleteButton also calls this after a deletion to refresh both lists.
     */
    suspend fun loadTable() {
        MMEApplication.instance.missionDataLogger.sync(true)
        missionDataLogs = MMEApplication.instance.missionDataLogger.getMissionDataLogs(false)
        if (missionDataLogs.isEmpty()) {
            _uiState.update { current ->
                current.copy(false, "", listOf())
            }
            showEmptyMissionLogsAlert()
            return
        }
        // The same key is checked again inside showAutoDeleteAlert, and is handed to that alert as
        // its doNoShowKey.
        val shownAlertOnce =
            MMEUserDefaults.instance.getBoolValue("ShownAutoDeleteAlert")
        if (!shownAlertOnce) {
            showAutoDeleteAlert()
        }

        val rows = makeRows(missionDataLogs)

        _uiState.update {current->
            current.copy(false, "", rows)
        }

    }

    @SuppressLint("StringFormatInvalid")
    suspend fun makeRows(missionDataLogs: List<MissionDataLog>): List<MissionLogRowUIState> {
        // Plans and unsynced log files are read once per load and shared by every row, not fetched
        // again per row.
        val missionPlans = MMEFileUtilities.readFromMissionPlansFile()
        val filteredMissionPlans =
            MMEApplication.instance.missionPlanSync.makeDisplayableFilteredMissionPlans(missionPlans)

        val unSyncedLogs = MMEApplication.instance.flightSync.getUnSyncedLogFiles()

        var rows = mutableListOf<MissionLogRowUIState>()
        for (missionDataLog in missionDataLogs) {
            val rowUIState = makeRowUI(missionDataLog, filteredMissionPlans, unSyncedLogs)
            rows.add(rowUIState)
        }
        return rows.toList()
    }

    /**
     * The name suffix comes from the filtered plan whose uuid matches the log's missionPlanUUID;
     * with no match it is empty. The upload flags stay false unless the matching credential is
     * set.
     */
    @SuppressLint("StringFormatInvalid")
    suspend fun makeRowUI(
        missionDataLog: MissionDataLog,
        filteredMissionPlans: List<MissionPlan>,
        unSyncedLogs: List<LogFile>
    ): MissionLogRowUIState {
        val missionPlan = filteredMissionPlans.find { it.uuid == missionDataLog.missionPlanUUID }
        val missionName = missionPlan?.let { "- ${missionPlan.name}" } ?: ""
        val kmlPaths = mutableListOf<String>()
        val csvInfos = MMEApplication.instance.missionDataLogger.getCSVInfos(missionDataLog.missionUUID)

        // The switch shows as on when any one of the log's KMLs is active. For example, with two
        // CSVs and only the second KML active, it is checked.
        var loadKMLSwitchState = false
        for (csvInfo in csvInfos) {
            kmlPaths.add(csvInfo.kmlName)
            val activeFiles = MMEApplication.instance.importedFileController.currentActiveFiles
            val shouldEnableSwitch = activeFiles.contains(csvInfo.kmlName)
            if (shouldEnableSwitch) {
                loadKMLSwitchState = true
            }
        }
        // The label appears only when there are two or more CSVs. With one CSV or none, it is an
        // empty string.
        val loadKMLSwitchLabel = if (csvInfos.size > 1) {
            "Show KMLs"
        } else {
            ""
        }
        // A log counts as synced when no unsynced LogFile has the same mission_uuid.
        val isSynced = unSyncedLogs.find { it.mission_uuid == missionDataLog.missionUUID } == null
        val isShareButtonShown = true
        val isAirDataTokenSet = MMEApplication.instance.airData.token != null
        // all() over an empty csvInfos yields true, so a log with no CSVs shows as uploaded once
        // the token is set.
        val isUploadedToAirData = if (!isAirDataTokenSet) {
            false
        } else {
            csvInfos.all { MMEApplication.instance.airData.isCSVUploaded(it.csvName) }
        }

        val isDronelogbookPasswordSet = MMEApplication.instance.droneLogBook.getDLBPassword() != null
        // Same rule as the upload flag above: all() is true for no CSVs, and the result is false
        // without a password.
        val isUploadedToDLB = if (isDronelogbookPasswordSet) {
            csvInfos.all { MMEApplication.instance.droneLogBook.isCSVUploaded(it.csvName) }
        } else false
        val flights = missionDataLog.flights
        // missionName already carries its "- " prefix, so this reads as "<start date> - <plan
        // name>", or just the date with a trailing space when no plan matched.
        val datePlanName = "${flights.first().getStartDateStr()} $missionName"

        // For example, three flights give "3 Flights from <first flight's start> - <last flight's
        // end>". The times always span from the first flight to the last.
        val flightCountStr = if (flights.size > 1) {
            "${flights.size} Flights from ${flights.first().getStartTimeStr()} - ${flights.last().getEndTimeStr()}"
        } else if (flights.size == 0) {
            "0 Flights from ${flights.first().getStartTimeStr()} - ${flights.last().getEndTimeStr()}"
        } else {
            "1 Flight from ${flights.first().getStartTimeStr()} - ${flights.last().getEndTimeStr()}"
        }
        val overlap =
            "${missionDataLog.alongTrackOverlap}/${missionDataLog.acrossTrackOverlap}"
        // %.0f rounds to a whole number using the default locale. For example, 120.6 gives "121m".
        // In feet, the value is converted by GeoUtilities.feetFrom before rounding.
        val altitudeStr = if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
            val digitsStr = String.format("%.0f", missionDataLog.altitude)
            "${digitsStr}m"
        } else {
            val alt = GeoUtilities.feetFrom(missionDataLog.altitude)
            val digitsStr = String.format("%.0f", alt)
            "${digitsStr}ft"
        }
        // Example: along 80 and across 70 at 120 metres gives "80/70 @ 120m".
        val overlapAltitudeStr = "$overlap @ $altitudeStr"

        // switchEnabled takes isShareButtonShown, which is set to true for every row here.
        return MissionLogRowUIState(
            switchIsChecked = loadKMLSwitchState,
            switchText = loadKMLSwitchLabel,
            switchEnabled = isShareButtonShown,
            flightSyncChecked = isSynced,
            airDataSyncChecked = isUploadedToAirData,
            airDataSyncTextVisible = isAirDataTokenSet,
            droneLogBookSyncChecked = isUploadedToDLB,
            droneLogBookSyncTextVisible = isDronelogbookPasswordSet,
            topText = datePlanName,
            middleText = flightCountStr,
            bottomText = overlapAltitudeStr,
            locationsForMap = missionDataLog.getLocArrForFlightPath().toList(),
            kmlNames = kmlPaths,
            csvInfos = csvInfos
        )
    }


    /**
     * The wording depends on the deleteSyncedFlightLogs setting: enabled strings when it is true,
     * disabled strings otherwise. The alert is keyed by the same "ShownAutoDeleteAlert" name that
     * loadTable checks.
     */
    suspend fun showAutoDeleteAlert() {
        val shownAlertOnce =
            MMEUserDefaults.instance.getBoolValue("ShownAutoDeleteAlert")
        if (!shownAlertOnce) {
            // one time alert; gets/sets as a check; in user defaults for auto-delete alert:
            var alertTitle =
                context.resources.getString(R.string.auto_deletion_disabled_alert_title)
            var alertMsg =
                context.resources.getString(R.string.auto_deletion_disabled_alert_message)
            val deleteSyncedLogs =
                MMEUserDefaults.instance.getBoolValue("deleteSyncedFlightLogs")
            if (deleteSyncedLogs) {
                alertTitle = context.resources.getString(R.string.auto_deletion_enabled_alert_title)
                alertMsg = context.resources.getString(R.string.auto_deletion_enabled_alert_message)
            }
            val debugName = "ShownAutoDeleteAlert"

            val alertSpec = DoNotShowAlertMessageSpec(
                title = alertTitle,
                doNoShowKey = debugName,
                message = alertMsg
            )
            sendEvent(UIAlertEvent.ShowDoNoShowAlert(alertSpec))
        }

    }

    /**
     * Sent only when loadTable finds no logs, right after the rows are cleared.
     */
    suspend fun showEmptyMissionLogsAlert() {
        val title = context.resources.getString(R.string.no_mission_logs_alert_title)
        val msg = context.resources.getString(R.string.no_mission_logs_alert_message)
        val alertSpec = AlertMessageSpec(
            title = title,
            message = msg
        )
        sendEvent(UIAlertEvent.ShowMessageAlert(alertSpec))
    }


    /**
     * Returns the state the switch should end in. When turning on with fewer than 5 active files,
     * the row's KMLs are removed if all are already active, and added otherwise. At 5 or more
     * active files, the max-reached alert is shown and nothing changes. The limit is checked only
     * before adding. For example, 4 active files plus a row with 2 inactive KMLs ends with 6
     * active.
     */
    suspend fun onSwitch(justTurnedOn: Boolean, rowState: MissionLogRowUIState): Boolean {

        if (justTurnedOn) {
            val activeFiles =
                MMEApplication.instance.importedFileController.currentActiveFiles
            if (activeFiles.size < 5) {
                // Re-reads currentActiveFiles for each KML rather than reusing activeFiles. For a
                // row with no KMLs, this is true, so the removal branch runs with nothing to
                // remove.
                val allKMLsActive = rowState.kmlNames.all {
                    MMEApplication.instance.importedFileController.currentActiveFiles.toList()
                        .contains(it)
                }
                if (allKMLsActive) {
                    MMEApplication.instance.importedFileController.removeActiveFiles(
                        rowState.kmlNames
                    )
                    return false // notify tableview to change off the switch
                } else {
                    MMEApplication.instance.importedFileController.addActiveFiles(
                        rowState.kmlNames
                    )
                    return true
                }
            } else {
                val title =
                    context.resources.getString(R.string.file_selection_max_reached_title)
                val message =
                    context.resources.getString(R.string.file_selection_max_reached_message)
                val alertSpec = AlertMessageSpec(
                    title = title, message = message
                )
                prompt(alertSpec)
                return false // notify tableview to change off the switch
            }
        } else {
            // Turning off always removes the row's KMLs, whether or not they were active.
            MMEApplication.instance.importedFileController.removeActiveFiles(rowState.kmlNames)
            return false
        }
    }

    /**
     * Asks for confirmation first; any button other than "cancel" goes ahead, and a non-Button
     * result does nothing. Deletion runs in this order: remove the log record, delete the mission
     * folder if it exists, then reload so missionDataLogs and the rows line up again.
     */
    suspend fun onDeleteButton(clickedIndex: Int) {
        val title = context.resources.getString(R.string.delete_mission_log_alert_title)
        val msg = context.resources.getString(R.string.delete_mission_log_flights_alert_message)
        val cancelText =
            context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
        val alertSpec = AlertMessageSpec(
            title = title,
            message = msg,
            buttons = listOf(
                AlertButtonSpec("cancel", cancelText), AlertButtonSpec().makeOkButton()
            )
        )
        val result = prompt(alertSpec)
        when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == "cancel") {
                    return
                }

                // The index is resolved against the list as it was before the prompt, and is read
                // only after the user confirms.
                val missionDataLog = missionDataLogs[clickedIndex]
                MMEApplication.instance.missionDataLogger.removeMissionDataLog(missionDataLog)
                val missionDir =
                    File(MMEFileUtilities.getDataTransferMissionFolderPath(missionDataLog.missionUUID))
                if (missionDir.exists()) {
                    missionDir.deleteRecursively()

                }
                loadTable()
            }
        }


    }

    /**
     * After confirmation, builds FileProvider content URIs under the app's authority for each CSV
     * and its KML, added in pairs: CSV, then KML. All the URIs go into one SEND_MULTIPLE chooser.
     */
    suspend fun onShareButton(rowState: MissionLogRowUIState) {
        val title = context.resources.getString(R.string.share_mission_log_alert_title)
        val msg = context.resources.getString(R.string.share_mission_log_alert_message)
        val cancelText =
            context.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
        val alertSpec = AlertMessageSpec(
            title = title,
            message = msg,
            buttons = listOf(
                AlertButtonSpec().makeOkButton(),
                AlertButtonSpec("cancel", cancelText), )
        )
        val result = prompt(alertSpec)
        when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == "cancel") {
                    return
                }

                // each CSV is shared together with its KML
                val uris = mutableListOf<Uri>()
                for (csvInfo in rowState.csvInfos) {
                    val csvUri = FileProvider.getUriForFile(
                        context,
                        AndroidMPUtility().authorityProviderStr,
                        File(csvInfo.csvFullPath),
                    )
                    val kmlUri = FileProvider.getUriForFile(
                        context,
                        AndroidMPUtility().authorityProviderStr,
                        File(csvInfo.kmlFullPath),
                    )
                    uris.add(csvUri)
                    uris.add(kmlUri)
                }
                val shareTitle =
                    context.resources.getString(R.string.choose_how_to_share_your_csv_file)
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                // One text/plain type covers both the CSV and the KML URIs.
                intent.type = "text/plain"
                val shareIntent = Intent.createChooser(
                    intent,
                    shareTitle
                )
                // Launching is left to the screen, which collects events. send suspends only if
                // the buffer is full.
                _events.send(MissionLogsUIEvent.StartActivity(shareIntent))
            }
        }
    }

    /**
     * Opens FlightLogsActivity for the clicked log, passing its missionUUID under the
     * "MissionUUID" extra. The launch goes through the events channel, like sharing.
     */
    suspend fun onRowViewSelected(clickedRowIndex: Int) {
        val intent = Intent(context, FlightLogsActivity::class.java)
        val missionDatalog = missionDataLogs[clickedRowIndex]
        intent.putExtra("MissionUUID", missionDatalog.missionUUID)
        _events.send(MissionLogsUIEvent.StartActivity(intent))
    }
}
