package com.pridevan.mappilotproandroid.activities.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion.MMELastAcceptableBuildDateCheck
import com.pridevan.dronekitlibrary.terrainaware.utilities.TerrainFilesCleaner
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.AndroidMPUtility
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.settings.SettingsHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.common.reflect.TypeToken
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.pridevan.dronekitlibrary.R as LibraryR

/**
 * Drives the main screen by publishing a state flow for rendering and a shared flow for one-off UI
 * events. Construction starts an IO coroutine that preloads data and then runs postPreload. The
 * preloading flag, cleared only after that whole chain ends, gates onResume. Alert answers come
 * back through onIntent as AlertResult intents.
 */
class MainActivityViewModel(
    application: Application,
    ) : MMEViewModel(application) {
    /**
     * Built with no replay or buffer, so an emit with no active collector returns at once and the
     * event is dropped. With a collector present, emit suspends until that collector has received
     * the event.
     */
    private val _uiEvents = MutableSharedFlow<MainActivityUIEvent>()
    val uiEvents: SharedFlow<MainActivityUIEvent> = _uiEvents.asSharedFlow()
    /**
     * Holds the current screen state; each change goes through update with copy, so fields other
     * than the one named keep their values.
     */
    private val _uiState = MutableStateFlow(MainActivityUIState())
    val uiState: StateFlow<MainActivityUIState> = _uiState.asStateFlow()

    /**
     * Maps an alert request id to the deferred result that an AlertResult intent completes.
     */
    private val pendingAlerts = mutableMapOf<String, CompletableDeferred<DialogAlertResult>>()
    /**
     * Set to false only after startPreloading returns, so onResume skips all of its work until
     * then. If preloading throws, the flag stays true and onResume stays a no-op.
     */
    private var preloading = true
    private val mFirebaseAnalytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(context)

    init {
        // Tags every crash report from the start with the device locale's country and language,
        // before any preload work runs.
        val keyValue = CustomKeysAndValues.Builder()
        keyValue.putString("country_code", Locale.getDefault().country)
        keyValue.putString("language_code", Locale.getDefault().language)
        Firebase.crashlytics
            .setCustomKeys(keyValue.build())
        // buttonsEnabled starts false and only turns true once the first preload steps finish.
        _uiState.update {
            it.copy(
                buttonsEnabled = false
            )
        }

        // Preloading runs on the IO dispatcher so file reads stay off the main thread. The flag is
        // cleared in the same coroutine, after postPreload has also returned.
        viewModelScope.launch(Dispatchers.IO) {
            startPreloading()
            preloading = false
        }
    }

    /**
     * Routes intents from the activity; any intent type not matched below is ignored.
     */
    fun onIntent(intent: MainActivityIntent) {
        when (intent) {
            is MainActivityIntent.AlertResult -> {
                // A request id with no entry in the map is ignored. Completing a deferred that is
                // already complete has no effect, so a repeated answer is dropped.
                pendingAlerts[intent.requestId]?.complete(intent.result)
            }
            is MainActivityIntent.RequestGPSPermission -> viewModelScope.launch { onRequestPermissionsResult(intent.requestCode, intent.grantResults0) }
            is MainActivityIntent.OnResume -> onResume()
            else -> { }
        }
    }

    /**
     * Preloads file data, imported files and mission plan sync in that order, then enables the
     * buttons. Only after that does it run postPreload, in the same coroutine.
     */
    suspend fun startPreloading() {
        val startTime = Date().time.toDuration(DurationUnit.SECONDS).inWholeSeconds

        val timeStamp1 = DateHandler.secondsSince1970(Date())
        MMEFileUtilities.preload()

        val importedFileController = MMEApplication.getInstance().importedFileController
        importedFileController.preload()

        val missionPlanSync = MMEApplication.getInstance().missionPlanSync
        missionPlanSync.preload()

        // The buttons turn on before postPreload starts, so the screen is usable while account
        // sync, migrations and cleanup are still running.
        _uiState.update {
            it.copy(
                buttonsEnabled = true
            )
        }

        postPreload()
    }

    suspend private fun postPreload() {
        val mmeAccountManager = MMEAccountManager.getInstance()
        val userUUID = mmeAccountManager.getStoredUserUUID()
        // The user id key is only attached when an account id has been stored.
        if (userUUID != null) {
            val keyValue = CustomKeysAndValues.Builder()
            keyValue.putString("userUUID", userUUID)
            Firebase.crashlytics
                .setCustomKeys(keyValue.build())
        }

        val userToken =  mmeAccountManager.getStoredToken()
        // Credentials are only synced for a stored token that is not already known to be invalid;
        // without a token this step is skipped.
        if (userToken != null && !mmeAccountManager.isTokenAKnownInvalidToken()) {
            val awsCredentialManager = MMEApplication.getInstance().awsCredentialManager
            awsCredentialManager.sync(userToken, false)
        }

        // If reading the package info throws, the catch skips every key in this block, including
        // the first-launch value.
        try {
            val firstInstall  = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val lastUpdated = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
            val firstInstalledDate = Date()
            // firstInstallTime is in milliseconds since the epoch, so assigning it to the Date's
            // time gives the install moment before it is formatted.
            firstInstalledDate.time = firstInstall
            val firstInstalledStr = DateHandler.technicalStringFromDate(firstInstalledDate)
            val latestUpdatedDate = Date()
            latestUpdatedDate.time = lastUpdated
            val latestUpdatedStr = DateHandler.technicalStringFromDate(latestUpdatedDate)
            var firstLaunchStr = DateHandler.technicalStringFromDate(Date())
            val userDefaults = MMEUserDefaults.getInstance()
            // The first-launch time is written once, on the first run that reaches this point.
            // Later runs read it back and fall back to the current time only if the stored value
            // is null.
            if (! userDefaults.objectExists("firstLaunchKey") ) {
                userDefaults.setStringValue(firstLaunchStr, "firstLaunchKey")
            } else {
                firstLaunchStr = userDefaults.getStringValue("firstLaunchKey") ?: firstLaunchStr
            }
            val keyValue = CustomKeysAndValues.Builder()
            keyValue.putString("first_installed", firstInstalledStr)
            keyValue.putString("last_updated", latestUpdatedStr)
            keyValue.putString("first_launch", firstLaunchStr)
            Firebase.crashlytics
                .setCustomKeys(keyValue.build())

        } catch (e: Exception) {
            timber.log.Timber.tag("TESTING").d("error")
        }

        val versionPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val versionEditor = versionPrefs.edit()
        // Stores a display string of the form "<appVersion> build <appBuildNumber>" under the
        // "version" preference key.
        versionEditor.putString("version", MapPilotBuildDate.appVersion + " build " + MapPilotBuildDate.appBuildNumber )
        versionEditor.apply()
        SettingsHandler().initializePositiveAppDefaults(context)

        val flightSync = MMEApplication.getInstance().flightSync
        // Flight data is always preloaded, but it is only synced when the "settingFlightSync" flag
        // is true.
        flightSync.preload()
        val userDefaults = MMEUserDefaults.getInstance()
        if (userDefaults.getBoolValue("settingFlightSync")) {
            timber.log.Timber.tag("TESTINGFLIGHTSYNC").d("MainActivity: flightSync finished preload()")
            MMEApplication.getInstance().flightSync.syncFlightData()
        }
        val subscriptionTierManager = MMEApplication.getInstance().subscriptionTierManager
        // Must run before getEventTierStr is read for the login_plan key.
        subscriptionTierManager.loadLocalSubscriptionStatus()

        val keyValue = CustomKeysAndValues.Builder()
        keyValue.putString("login_plan", MMEApplication.getInstance().subscriptionTierManager.getEventTierStr())
        Firebase.crashlytics
            .setCustomKeys(keyValue.build())

        // Only emits a request event when fine location is not yet granted; the answer comes back
        // through the RequestGPSPermission intent.
        requestGPSPermissions()

        // A one-time migration that rewrites each saved mission's date into the US locale form,
        // writes the list back and sets the marker key. Because the key is set, later launches
        // skip it. An empty list is still rewritten and still marked.
        if (!userDefaults.objectExists("MissionPlanUpdate113")) {
            val savedMissions = MMEFileUtilities.readFromMissionPlansFile()
            for (savedMission in savedMissions) {
                savedMission.date = DateHandler.convertLocalDateStrToUSLocale(savedMission.date)
            }
            MMEFileUtilities.writeToMissionPlansFile(savedMissions)
            userDefaults.setBoolValue(true,"MissionPlanUpdate113")
        }

        // blackListed suspends until the user answers its alert, so terrain cleaning and the plist
        // update wait until then.
        if (AndroidMPUtility().checkBlackList())  {
            blackListed()
        }

        val tfc = TerrainFilesCleaner()
        tfc.clean()

        // This call only launches its own coroutine, so postPreload returns without waiting for
        // the file work to finish.
        updateSavedPlistFiles()

    }

    /**
     * Shows a two-button alert and waits for the answer. Both buttons end the activity; "getAPK"
     * first emits the install link, or a toast if building the intent throws. A result that is not
     * a button press emits nothing.
     */
    suspend private fun blackListed() {
        val alertRequestID = UUID.randomUUID().toString()
        val title = context.resources.getString(R.string.black_list_title)
        val message = context.resources.getString(R.string.black_list_message)
        val buttons = listOf(
            AlertButtonSpec(id = "getAPK", title = "Get APK"),
            AlertButtonSpec(id = "cancel", title = "Cancel")
        )
        val alertRequest = AlertMessageSpec(
            requestId = alertRequestID,
            title = title,
            message = message,
            buttons = buttons
        )
        val alertResult = prompt(alertRequest)

        when (alertResult) {
            is DialogAlertResult.Button -> when(alertResult.id) {
                "getAPK" -> {
                    try {
                        val uri = Uri.parse("https://support.mapapp.example/installation")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        _uiEvents.emit(MainActivityUIEvent.ShowUpdateLink(intent))
                    } catch (e: Throwable) {
                        _uiEvents.emit(MainActivityUIEvent.ShowToast(context.resources.getString(LibraryR.string.noappfoundtolink)))
                    }
                    _uiEvents.emit(MainActivityUIEvent.EndActivity)
                }
                "cancel" -> _uiEvents.emit(MainActivityUIEvent.EndActivity)
            }
        }
    }

    /**
     * Runs in a separate IO scope that is not tied to viewModelScope. If Flights.plist parses to a
     * non-empty list, the coroutine returns early and both files stay as they are. An empty list
     * moves the flights file aside and then handles Persist.plist. A parse failure leaves the
     * flights file alone but still handles Persist.plist.
     */
    private fun updateSavedPlistFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            val flightsFilePath = MMEFileUtilities.appSupportPath + "Flights.plist"
            var isFile = File(flightsFilePath).exists()
            if (isFile) {
                try {
                    val fileContent: String = File(flightsFilePath).readText()
                    val type = object : TypeToken<MutableList<MutableMap<String, Any>>>() {}.type
                    val dictArray: MutableList<MutableMap<String, Any>> = Gson().fromJson(fileContent, type)

                    if (dictArray.size > 0) {
                        return@launch
                    } else {
                        // The copy followed by a delete moves the file to its obsolete name.
                        File(flightsFilePath).copyTo(File(MMEFileUtilities.appSupportPath + "ObsoleteFlights.plist"))
                        File(flightsFilePath).delete()
                    }
                } catch (exception: Exception) {
                    // An unreadable flights file is left as it is
                }
            }
            val persistFilePath = MMEFileUtilities.appSupportPath + "Persist.plist"
            isFile = File(persistFilePath).exists()
            if (isFile) {
                File(persistFilePath).copyTo(File(MMEFileUtilities.appSupportPath + "ObsoletePersist.plist"))
                File(persistFilePath).delete()
            }
        }
    }

    suspend private fun requestGPSPermissions() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            _uiEvents.emit(MainActivityUIEvent.RequestGPSPermission)
        }
    }

    /**
     * Does nothing until preloading has finished. After that, each resume re-syncs credentials for
     * a usable stored token and repeats the build-date check.
     */
    fun onResume() {
        if (!preloading) {
            val storedToken =  MMEAccountManager.getInstance().getStoredToken()
            if (storedToken != null && !MMEAccountManager.getInstance().isTokenAKnownInvalidToken()) {
                viewModelScope.launch {
                    MMEApplication.getInstance().awsCredentialManager.sync(storedToken,false)
                }
            }
            // When the build is past its acceptable date, buttonsEnabled is cleared and an update
            // alert is shown. This repeats on every resume after preloading.
            if (MMELastAcceptableBuildDateCheck().isPastAcceptableBuildDate(MapPilotBuildDate.appBuildDateStr)) {
                // Within this class buttonsEnabled is set to true only in startPreloading, so once
                // it is cleared here it stays false for this view model.
                _uiState.update {
                    it.copy(
                        buttonsEnabled = false
                    )
                }
                viewModelScope.launch {
                    // The alert is chosen by a plain substring test on the version string. For
                    // example, "2.1a" leads to the store alert and "2.1" leads to the APK alert.
                    if (MapPilotBuildDate.appVersion.contains("a")) {
                        showObsoletePlayStoreAlert()
                    } else {
                        showObsoleteAPKAlert()
                    }
                }
            }
        }
    }

    /**
     * Offers a single "updateNow" button that emits an intent to view the app's store listing. Any
     * other result does nothing, and the buttons stay disabled.
     */
    suspend private fun showObsoletePlayStoreAlert() {
        val alertRequestID = UUID.randomUUID().toString()
        val title = context.resources.getString(LibraryR.string.acceptable_new_version_available_title)
        val message = context.resources.getString(LibraryR.string.acceptable_please_update_playstore_message, MapPilotBuildDate.appVersion)
        val buttons = mutableListOf<AlertButtonSpec>()
        buttons.add(AlertButtonSpec(
            id = "updateNow",
            title = context.resources.getString(LibraryR.string.updateNowButtonTitle))
        )
        val alertRequest = AlertMessageSpec(
            requestId = alertRequestID,
            title = title,
            message = message,
            buttons = buttons
        )
        val alertResult = prompt(alertRequest)
        when (alertResult) {
            is DialogAlertResult.Button -> when(alertResult.id) {
                "updateNow" -> try {
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _uiEvents.emit(MainActivityUIEvent.ShowUpdateLink(intent))
                } catch (e: Throwable) {
                    _uiEvents.emit(MainActivityUIEvent.ShowToast(context.resources.getString(LibraryR.string.noappfoundtolink)))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Matches the store alert except for its message, and it hands the "updateNow" press to
     * updateNowAction.
     */
    suspend private fun showObsoleteAPKAlert() {
        val alertRequestID = UUID.randomUUID().toString()
        val title = context.resources.getString(LibraryR.string.acceptable_new_version_available_title)
        val message = context.resources.getString(LibraryR.string.acceptable_please_update_apk_message, MapPilotBuildDate.appVersion)
        val buttons = mutableListOf<AlertButtonSpec>()
        buttons.add(AlertButtonSpec(
            id = "updateNow",
            title = context.resources.getString(LibraryR.string.updateNowButtonTitle))
        )
        val alertRequest = AlertMessageSpec(
            requestId = alertRequestID,
            title = title,
            message = message,
            buttons = buttons
        )
        val alertResult = prompt(alertRequest)
        when (alertResult) {
            is DialogAlertResult.Button -> when(alertResult.id) {
                "updateNow" -> updateNowAction()
                else -> {
                }
            }
        }
    }

    /**
     * If building the view intent throws, a toast with the no-app-found message is emitted instead
     * of the link.
     */
    suspend private fun updateNowAction() {
        try {
            val uri = Uri.parse("https://support.mapapp.example/installation")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            _uiEvents.emit(MainActivityUIEvent.ShowUpdateLink(intent))
        } catch (e: Throwable) {
            _uiEvents.emit(MainActivityUIEvent.ShowToast(context.resources.getString(LibraryR.string.noappfoundtolink)))
        }
    }

    /**
     * Only request code 1 is treated as the location request; any other code gives the "Something
     * Else" toast. A granted result is checked again against the live fine-location permission, so
     * a grant that did not include fine location gives the "non fine" toast.
     */
    public suspend fun onRequestPermissionsResult(requestCode: Int, grantResult: Int) {
        if (requestCode == 1) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    _uiEvents.emit(MainActivityUIEvent.ShowToast("Permission Granted"))
                } else {
                    _uiEvents.emit(MainActivityUIEvent.ShowToast("Permission Granted but non fine"))
                }
            } else {
                _uiEvents.emit(MainActivityUIEvent.ShowToast("Permission Denied"))
            }
        } else {
            _uiEvents.emit(MainActivityUIEvent.ShowToast("Something Else"))
        }

    }

}
