/*
 * Turns settings-screen intents into preference writes, confirmation prompts and account actions,
 * then publishes a rebuilt SettingsFragmentUIState. The fragment calls onIntent for each user
 * action. Simple changes write MMEUserDefaults at once. Dialog-driven actions launch a coroutine
 * in viewModelScope that suspends on prompt and acts on the returned button id. Most paths end in
 * refreshState, which reads preferences, the account and subscription managers, the log-service
 * holders and the current camera number, and replaces uiState as a whole. One-off commands, such
 * as forcing the virtual-stick toggle, go out on uiSettingsEvent instead. onIntent's Boolean
 * result lets the caller reject a change that was refused.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.logfilehandleractivities.AirDataLoginActivity
import com.pridevan.mappilotproandroid.activities.logfilehandleractivities.DroneLogBookLoginActivity
import com.pridevan.mappilotproandroid.activities.missionplans.PackForOffline
import com.pridevan.mappilotproandroid.activities.settings.logoutmachine.LogOutStateMachine
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Acts as the SettingsIntentSink for the settings fragment and as the alert gateway passed to
 * MMEAuthCoordinator, ServiceLevelMismatchAlertManager and LogOutStateMachine.
 */
class SettingsViewModel(
    application: Application
) : MMEViewModel(application), SettingsIntentSink {

    /**
     * Holds the default SettingsFragmentUIState until the first refreshState, which ScreenResumed
     * triggers; each refresh assigns a whole new state object rather than mutating fields.
     */
    private var _uiState = MutableStateFlow(SettingsFragmentUIState())
    val uiState: StateFlow<SettingsFragmentUIState> = _uiState.asStateFlow()

    /**
     * The buffer lets tryEmit succeed from non-suspending code while collectors lag by up to 32
     * events; with replay at zero, an event emitted when nobody is collecting is dropped.
     */
    private var _uiSettingsEvent = MutableSharedFlow<SettingsFragmentUIEvent>(
        extraBufferCapacity = 32
    )
    val uiSettingsEvent: SharedFlow<SettingsFragmentUIEvent> = _uiSettingsEvent.asSharedFlow()

    /**
     * Returns true for every intent except a refused victory-lap change, radius value or camera.
     * Each refusal comes back from its handler as false.
     */
    override fun onIntent(intent: SettingsIntent): Boolean {
        // Only the victory-lap, radius and camera branches can turn this false; every other branch
        // leaves it true.
        var res = true
        when (intent) {
            is SettingsIntent.ScreenResumed -> {
                Timber.tag("prefpair").d("ViewModel: onIntent screenResumed")
                refreshState()
            }

            is SettingsIntent.BooleanPreferenceChanged -> {
                Timber.tag("PREFPAIR").d("ViewModel: BooleanPreferenceChanged: ${intent.key}, ${intent.enabled}")
                // Written before the derived flag below so both values are in place when
                // refreshState reads preferences.
                MMEUserDefaults.instance.setBoolValue(intent.enabled, intent.key)

                // Set derived preference: HasInteractedWithForcedVirtualStick
                if (intent.key == "forcedVirtualControlSetting") {
                    // Set to true whether the toggle was switched on or off; it records that the
                    // user touched the setting, not its value.
                    MMEUserDefaults.instance.setBoolValue(
                        true,
                        "HasInteractedWithForcedVirtualStick"
                    )
                }

                refreshState()
            }

            is SettingsIntent.IntegerPreferenceChanged -> {
                MMEUserDefaults.instance.setIntegerValue(intent.value, intent.key)
                refreshState()
            }

            is SettingsIntent.DoublePreferenceChanged -> {
                // This write and the CSV-prefix and turn-mode writes are not followed by
                // refreshState, so uiState keeps its previous value until the next refresh.
                MMEUserDefaults.instance.setDoubleValue(intent.value, intent.key)
            }

            is SettingsIntent.CSVLogFilePrefixStringChanged -> {
                MMEUserDefaults.instance.setStringValue(intent.str, "csvLogFilePrefixSetting")
            }

            is SettingsIntent.VictoryLapChanged -> {
                // False when the subscription tier lacks the feature; the preference is then
                // forced to false.
                res = onVictoryLapChanged(intent.state)
            }

            is SettingsIntent.DataCaptureFormatChanged -> {
                MMEUserDefaults.instance.setStringValue(intent.formatStr, "dataCaptureFormat")
                refreshState()
            }

            is SettingsIntent.BaseMapTypeChanged -> {
                onBaseMapTypeChanged(intent.typeStr)
            }

            is SettingsIntent.VirtualStickSpeedChanged -> {
                onVirtualStickSpeedChanged(intent.speedSetting)
            }

            SettingsIntent.AirDataButtonClicked -> {
                // The activity is started inside viewModelScope, so the launch is cancelled if the
                // ViewModel is cleared first.
                val intent = Intent(context, AirDataLoginActivity::class.java)
                viewModelScope.launch {
                    startActivity(intent)
                }
            }

            SettingsIntent.AirDataLogOutButtonClicked -> {
                onAirDataLogOutButtonClicked()
            }

            SettingsIntent.DLBButtonClicked -> {
                Firebase.crashlytics.log("selecting to DLB login")
                val intent = Intent(context, DroneLogBookLoginActivity::class.java)
                viewModelScope.launch {
                    startActivity(intent)
                }
            }

            SettingsIntent.DLBLogOutButtonClicked -> {
                onDLBLogOutButtonClicked()
            }

            is SettingsIntent.TurnModeChanged -> {
                MMEUserDefaults.instance.setStringValue(intent.typeStr, "TurnMode")
            }

            SettingsIntent.ClearOfflineTerrainClicked -> {
                onClearOfflineTerrainClicked()
            }

            SettingsIntent.ClearOfflineBasemapClicked -> {
                onClearOfflineBasemapButtonClicked()
            }

            SettingsIntent.MMELoginClicked -> {
                onMMELogInButton()
            }
            SettingsIntent.MMELogoutClicked -> {
                onMMELogoutButton()
            }
            SettingsIntent.MMESyncSubscriptionClicked -> {
                onMMESubscriptionSyncButton()
            }

            is SettingsIntent.RadiusGuideValueChanged -> {
                // False when the text is not a whole non-negative number that fits an Int; the
                // stored radius is then left unchanged.
                res = radiusGuideValueChanged(intent.valueStr)
            }

            is SettingsIntent.CameraSettingChanged -> {
                res = onCameraSettingChanged(intent.settingNumber)
            }
        }

        return res
    }

    /**
     * Rebuilds the whole UI state from current stores on every call, so any handler can call it
     * after a change without tracking which fields moved.
     */
    private fun refreshState() {
        val advancedSettingShow = MMEUserDefaults.instance.getBoolValue("advancedSettingShow")
        // Read once and shared by every camera-dependent field below, so all of them describe the
        // same selection.
        val camera = CameraSettingsNumberController.currentSettingsInteger()

        Timber.tag("prefpair").d(
            "ViewModel: refreshState(): advanced = ${advancedSettingShow} custom = ${
                camera == CameraSettingsNumberController.customCamera()
            }"
        )

        // Example: with camera equal to customCamera() and "dataCaptureFormat" set to "images",
        // showCustomCameraSettings is true and showInheritCameraSettings false, and both
        // frame-rate rows are hidden. The cache-size titles are recomputed from disk on each
        // refresh. The login and logout flags are always opposites of one null check.
        val newState = SettingsFragmentUIState(

            mmeUsername = MMEAccountManager.instance.getStoredUserName() ?: "",
            isLoggedIn = MMEAccountManager.instance.getStoredUserName() != null,

            mmeCategoryText = MMEAccountManager.instance.getStoredUserName() ?: "",

            serviceLevel = MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr(),
            expires = MMEApplication.instance.subscriptionTierManager.getExpirationDateStr(),
            devicesRemaining = MMEApplication.instance.subscriptionTierManager.getDevicesLeft()
                .toString(),

            showAirDataLogin = MMEApplication.instance.airData.token == null,
            showAirDataLogout = MMEApplication.instance.airData.token != null,
            airDataToken = MMEApplication.instance.airData.token,

            showDroneLogBookLogin = MMEApplication.instance.droneLogBook.DLBEmail == null,
            showDroneLogBookLogout = MMEApplication.instance.droneLogBook.DLBEmail != null,
            droneLogBookEmail = MMEApplication.instance.droneLogBook.DLBEmail,

            isAdvancedVisible = MMEUserDefaults.instance.getBoolValue("advancedSettingShow"),
            showCustomCameraSettings = camera == CameraSettingsNumberController.customCamera(),
            showInheritCameraSettings = camera != CameraSettingsNumberController.customCamera(),

            focalLengthType = findFocalLengthType(camera),
            highResVisible = findHighRes(camera),

            p1ImagingFrameRateVisible = findP1ImagingFrameRateVisible(camera),
            rawImagingFrameRateVisible = findRawImagingFrameRateVisible(camera),


            clearOfflineBasemapTitle = "Clear Offline Basemap Storage (${
                DeviceUtilities.getSavedCacheDiskSpaceStr(
                    MMEFileUtilities.docsPath + "/MapBox/" + "satellite-streets-v10"
                )
            })",

            clearOfflineTerrainTitle = "Clear Offline Terrain Tiles (${
                DeviceUtilities.getSavedCacheDiskSpaceStr(
                    MMEFileUtilities.arcSecondsPremiumPath
                )
            })",

            imageFrameRateVisible = findImageRateVisible(camera),
            radiusGuideValueVisible = MMEUserDefaults.instance.getBoolValue("settingEnableRadius"),
            csvPrefixStringVisible = MMEUserDefaults.instance.getBoolValue("csvLogFilePrefixUseToggle")
                    && MMEUserDefaults.instance.getBoolValue("advancedSettingShow"),

            baseMapTypeSelectionVisible = MMEApplication.instance.packageName.contains("apk"),

            DLBIsVisible = MMEApplication.instance.droneLogBook.DLBEmail != null,
            DLBUsernameSummaryText = MMEApplication.instance.droneLogBook.DLBEmail ?: "",

            DLBCustomURLIsVisible = MMEApplication.instance.droneLogBook.DLBEmail != null &&
                    MMEApplication.instance.droneLogBook.getDLBCustomURL() != null,

            DLBCustomURLText = MMEApplication.instance.droneLogBook.getDLBCustomURL() ?: "",

            ADIsVisible = MMEApplication.instance.airData.token != null,
            ADSummaryText = MMEApplication.instance.airData.token ?: ""

        )
        // push new state up the chain
        _uiState.value = newState
    }

    /**
     * Shows the general image frame-rate row only in "images" mode and only for cameras outside
     * the listed set.
     */
    private fun findImageRateVisible(camera: Int): Boolean {
        val dataCaptureFormat = MMEUserDefaults.instance.getStringValue("dataCaptureFormat")
        val imagesMode = dataCaptureFormat == "images"
        if (!imagesMode) return false
        // Each check can only set hide to true, so listing a camera twice or in any order gives
        // the same result.
        var hide = false
        if (camera == CameraSettingsNumberController.customCamera()) hide = true
        if (camera == CameraSettingsNumberController.sonyA7RCamera()) hide = true
        if (camera == CameraSettingsNumberController.sonyA7RIICamera()) hide = true
        if (camera == CameraSettingsNumberController.sonyA7RIVCamera()) hide = true
        if (camera == CameraSettingsNumberController.sonyUMCCamera()) hide = true
        if (camera == CameraSettingsNumberController.p1Camera()) hide = true
        if (camera == CameraSettingsNumberController.mavic3EnterpriseCamera()) hide = true
        if (camera == CameraSettingsNumberController.mavic3MultiSpectral()) hide = true
        if (camera == CameraSettingsNumberController.mavic3MultiSpectralVisual()) hide = true
        if (camera == CameraSettingsNumberController.matrice4EnterpriseCamera()) hide = true
        // Every camera that findP1ImagingFrameRateVisible accepts is hidden here, so at most one
        // of the two image frame-rate rows is visible.
        if (hide) return false
        return true
    }

    /**
     * Accepts the text only if every character is a digit. Examples: "120" stores 120 and returns
     * true; "12m" keeps "12", whose length differs from 3, so it is rejected; "-5" is rejected
     * because '-' is not a digit; "" returns false.
     */
    private fun radiusGuideValueChanged(radiusGuideValueStr: String): Boolean {
        //find the numeric portion of the preference
        val onlyNumbers = StringBuilder()
        for (c in radiusGuideValueStr) {
            if (Character.isDigit(c)) {
                onlyNumbers.append(c)
            }
        }
        var res = false
        val str = onlyNumbers.toString()
        // Comparing lengths detects any non-digit character, because the builder keeps only
        // digits.
        val equal = str.length == radiusGuideValueStr.length
        if (str != "" && equal) {
            // A digit string too long for an Int, such as "99999999999", makes toInt throw; the
            // catch leaves res false and nothing is stored.
            try {
                val radiusGuideValue = str.toInt()
                MMEUserDefaults.instance.setIntegerValue(radiusGuideValue, "settingRadius")
                res = true
            } catch (e: Exception) {

            }
        }

        return res
    }

    /**
     * Stores the requested state only when the tier allows the feature; otherwise it shows the
     * mismatch alert and reports a refusal.
     */
    private fun onVictoryLapChanged(state: Boolean): Boolean {

        if (MMEApplication.instance.subscriptionTierManager
                .doesTierAllow(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE)
        ) {

            MMEUserDefaults.instance.setBoolValue(state, "victoryLapSetting")
            return true

        } else {

            // The alert runs asynchronously; the false written below does not wait for its result.
            viewModelScope.launch {

                val manager = ServiceLevelMismatchAlertManager(
                    context,
                    SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE,
                    MapPilotBuildDate.appVersion
                )

                val result =
                    manager.showServiceLevelMismatchAlert(
                        false,
                        this@SettingsViewModel
                    )

                // If the alert reports the feature as newly available, the earlier false is
                // overwritten with true and the screen is refreshed to show it.
                if (result == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE) {

                    MMEUserDefaults.instance.setBoolValue(true, "victoryLapSetting")

                    refreshState()

                }

            }

            // Written right after the launch returns, so the toggle reads off unless the alert
            // later turns it on.
            MMEUserDefaults.instance.setBoolValue(false, "victoryLapSetting")

            return false
        }
    }

    /**
     * Asks for confirmation, clears the saved basemap cache only on "ok", then refreshes so the
     * size in the title is recomputed.
     */
    private fun onClearOfflineBasemapButtonClicked() {

        Firebase.crashlytics.log("selecting to clear cache")

        val spec = AlertMessageSpec(
            title = "Clear offline basemap storage?",
            message = "Are you sure you want to clear offline basemap storage?",
            buttons = listOf(
                AlertButtonSpec().makeCancelButton(),
                AlertButtonSpec().makeOkButton()
            )
        )

        viewModelScope.launch {

            // The loading indicator starts before the prompt, so it spans both the dialog and the
            // clear.
            startLoading("Clearing basemap storage")

            when (val result =
                prompt(spec)) {

                is DialogAlertResult.Button -> {
                    // Any result other than a Button whose id is "ok" skips the clear.
                    if (result.id.equals("ok")) {
                        PackForOffline(
                            context,
                            viewModelScope
                        ).clearSavedCache()
                    }
                }
            }

            // Reached on every path, including cancel, so the indicator always stops.
            stopLoading()

            // The basemap size shown in the label is recalculated.
            refreshState()
        }
    }

    /**
     * Confirms, then calls terrainSessionCoordinator.logout() on "ok"; the refresh runs for any
     * answer so the terrain size label stays current.
     */
    private fun onClearOfflineTerrainClicked() {

        Firebase.crashlytics.log("selecting to clear cache")

        val spec = AlertMessageSpec(
            title = "Clear offline terrain tiles?",
            message = "Are you sure you want to clear offline terrain tiles?",
            buttons = listOf(
                AlertButtonSpec().makeCancelButton(),
                AlertButtonSpec().makeOkButton()
            )
        )

        viewModelScope.launch {
            when (val result = prompt(spec)) {

                is DialogAlertResult.Button -> {
                    if (result.id.equals("ok")) {
                        MMEApplication
                            .instance
                            .terrainSessionCoordinator
                            .logout()
                    }
                }
            }

            refreshState()
        }
    }

    /**
     * Removes the stored log-service defaults only after "ok"; on cancel nothing changes and no
     * refresh is made.
     */
    private fun onDLBLogOutButtonClicked() {

        val title = context.resources.getString(R.string.dronelogbook_log_out_alert_title)
        val messageStr =
            context.resources.getString(R.string.dronelogbook_log_out_alert_message)

        val cancelText = AlertButtonSpec().makeCancelButton()
        val okText = AlertButtonSpec().makeOkButton()

        val spec = AlertMessageSpec(
            title = title,
            message = messageStr,
            buttons = listOf(cancelText, okText)
        )

        viewModelScope.launch {
            when (val result = prompt(spec)) {
                is DialogAlertResult.Button -> {
                    if (result.id.equals("ok")) {
                        MMEApplication
                            .instance
                            .droneLogBook
                            .removeDefaults()
                        // Refreshing flips the login and logout rows because DLBEmail is re-read.
                        refreshState()
                    }
                }
            }
        }
    }

    /**
     * Same confirm-then-act flow as onDLBLogOutButtonClicked, but it removes the stored token,
     * whose null check drives the login and logout rows.
     */
    private fun onAirDataLogOutButtonClicked() {

        val title = context.resources.getString(R.string.airdata_log_out_alert_title)
        val messageStr =
            context.resources.getString(R.string.airdata_log_out_alert_message)

        val cancelText = AlertButtonSpec().makeCancelButton()
        val okText = AlertButtonSpec().makeOkButton()

        val spec = AlertMessageSpec(
            title = title,
            message = messageStr,
            buttons = listOf(cancelText, okText)
        )

        viewModelScope.launch {

            when (val result = prompt(spec)) {
                is DialogAlertResult.Button -> {
                    if (result.id.equals("ok")) {
                        MMEApplication
                            .instance
                            .airData
                            .removeToken()
                        refreshState()
                    }
                }
            }
        }
    }

    /**
     * Stores the selection first, so the warning prompt below is purely informative and cannot
     * undo it.
     */
    private fun onBaseMapTypeChanged(typeStr: String) {
        MMEUserDefaults.instance.setStringValue(typeStr, "baseMapTypeSelection")

        // Only the value "0" shows the compatibility warning.
        if (typeStr == "0") {

            val spec = AlertMessageSpec(
                title = "Google Maps",
                message = "Selecting Google Maps on a device without Google Play Store may be incompatible."
            )

            viewModelScope.launch {
                prompt(spec)
            }
        }

        // Runs without waiting for the prompt to close.
        refreshState()
    }

    /**
     * Stores the speed setting and shows its resulting speed: "0" gives 15.0, and any other value
     * gives 10.0.
     */
    private fun onVirtualStickSpeedChanged(speedSetting: String) {
        MMEUserDefaults.instance.setStringValue(speedSetting, "virtualStickSpeedSetting")

        val title = context.resources.getString(R.string.virtual_stick_speed_title)

        var xVelocity = 10.0

        if (speedSetting == "0") {
            xVelocity = 15.0
        } else {
            xVelocity = 10.0
        }

        // The metric flag is read twice, once to pick the template and once to pick the number, so
        // both come from the same preference.
        val messageStr =
            if (MMEUserDefaults.instance.getBoolValue("isMetric")) context.resources.getString(R.string.virtual_stick_speed_set_speed_message_metric) else context.resources.getString(
                R.string.virtual_stick_speed_set_speed_message_imperial
            )
        // Example: with "0" and isMetric false, the template is the imperial one and the value is
        // GeoUtilities.mphFrom(15.0).
        val finalString = if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
            String.format(messageStr, xVelocity)
        } else {
            String.format(
                messageStr,
                GeoUtilities.mphFrom(xVelocity)
            )
        }

        val spec = AlertMessageSpec(
            title = title,
            message = finalString
        )

        viewModelScope.launch {
            prompt(spec)
        }

        refreshState()
    }

    /**
     * Logs in if needed, fetches subscription status, shows the result, optionally syncs
     * boundaries, then refreshes. The loading indicator covers the whole sequence, including the
     * time the result dialog is open.
     */
    private fun onMMESubscriptionSyncButton() {

        Firebase.crashlytics.log("on account sync")

        viewModelScope.launch {

            startLoading(context.resources.getString(R.string.syncing_subscription_label))

            val auth = MMEAuthCoordinator(
                showPrompt = this@SettingsViewModel
            ).ensureLoggedIn(
                reason = "Syncing requires log in information"
            )

            // A null auth means login did not succeed; the indicator is stopped before moving to
            // the logout prompt so the two do not overlap.
            if (auth == null) {

                stopLoading()

                onMMELogoutButton()

                return@launch
            }

            //LOAD SUBSCRIPTION STATUS
            val subError = MMEApplication.instance.subscriptionTierManager.getSubscriptionStatus(
                auth.token
            )

            var title = "Subscription Information"
            // Falls back to a fixed text when the manager has no message.
            var message = MMEApplication
                .instance
                .subscriptionTierManager
                .getMessage()
                ?: "Update from MME"

            // A non-null error from getSubscriptionStatus replaces both the title and the message.
            if (subError != null) {
                title = "Subscription Information Error"
                message = subError.message
            }

            val spec = AlertMessageSpec(
                title = title,
                message = message
            )

            // Suspends until the dialog closes, so the boundary sync starts only after the user
            // dismisses it.
            prompt(spec)

            //LOAD AND SYNC BOUNDARIES HERE
            val performSync = MMEUserDefaults.instance.getBoolValue("MMEBoundarySyncSetting")

            // Boundaries are fetched only when "MMEBoundarySyncSetting" is on, and they reuse the
            // same token.
            if (performSync) {

                val boundariesHandler = MMEApplication
                    .instance
                    .mmeBoundariesHandler

                boundariesHandler.fetchUserBoundaries(
                    token = auth.token
                )
            }

            stopLoading()

            refreshState()
        }
    }

    /**
     * Starts the login flow and refreshes only on success; a null auth leaves the state as it was.
     */
    private fun onMMELogInButton() {

        Firebase.crashlytics.log("on mme login button")

        viewModelScope.launch {

            val auth =
                MMEAuthCoordinator(showPrompt = this@SettingsViewModel)
                    .ensureLoggedIn(
                        reason = "Log in to your MME account"
                    )

            if (auth != null)

                refreshState()

        }

    }

    /**
     * Confirms with a button whose id is "logout", then runs LogOutStateMachine under a loading
     * indicator and refreshes.
     */
    private fun onMMELogoutButton() {

        Firebase.crashlytics.log("on mme logout button")

        val title = context.resources.getString(R.string.log_out_warning_alert_title)
        val message = context.resources.getString(R.string.log_out_warning_alert_message)

        val cancelButtonSpec = AlertButtonSpec().makeCancelButton()
        val logoutButtonSpec = AlertButtonSpec(
            id = "logout",
            title = context.resources.getString(R.string.logoutButtonTitle)
        )

        val spec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = listOf(cancelButtonSpec, logoutButtonSpec)
        )

        viewModelScope.launch {

            when (val result = prompt(spec)) {

                is DialogAlertResult.Button -> {

                    // Cancel, or any id other than "logout", ends the coroutine before any logout
                    // work starts.
                    if (result.id != "logout") return@launch

                    startLoading("Logging out...")

                    // Receives this ViewModel as its alert gateway and shares viewModelScope, so
                    // any prompts or coroutines it starts are tied to this ViewModel's lifetime.
                    LogOutStateMachine(
                        alertGateway = this@SettingsViewModel,
                        scope = viewModelScope,
                        context = context
                    )
                        .startLoggingOut()

                    stopLoading()

                    refreshState()
                }
            }
        }
    }

    /**
     * Maps a camera number to the focal-length option group; the first matching branch wins, and
     * unlisted cameras get NONE.
     */
    private fun findFocalLengthType(camera: Int): SettingsFocalLengthType {
        return when(camera){
            CameraSettingsNumberController.x5Camera() -> SettingsFocalLengthType.PRO_FOCAL_LENGTH
            CameraSettingsNumberController.x5SCamera() -> SettingsFocalLengthType.PRO_FOCAL_LENGTH
            CameraSettingsNumberController.p1Camera() -> SettingsFocalLengthType.P1_FOCAL_LENGTH
            CameraSettingsNumberController.x7Camera() -> SettingsFocalLengthType.X7_FOCAL_LENGTH
            CameraSettingsNumberController.mavic2ZoomCamera() -> SettingsFocalLengthType.MAVIC_2_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.sonyA6000Camera() -> SettingsFocalLengthType.A7_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.sonyA7RCamera() -> SettingsFocalLengthType.A7_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.sonyA7RIICamera() -> SettingsFocalLengthType.A7_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.sonyA7RIVCamera() -> SettingsFocalLengthType.A7_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.xT2ThermalCamera() -> SettingsFocalLengthType.XT2_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.xT2VisualCamera() -> SettingsFocalLengthType.XT2_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.h20VisualCamera() -> SettingsFocalLengthType.H20_ZOOM_FOCAL_LENGTH
            CameraSettingsNumberController.matrice30Visual() -> SettingsFocalLengthType.M30_ZOOM_FOCAL_LENGTH
            else -> {
                SettingsFocalLengthType.NONE
            }
        }
    }

    /**
     * True only for the listed cameras; every other number, including the custom camera, hides the
     * high-resolution option.
     */
    private fun findHighRes(camera: Int):Boolean{
        return when(camera){
            CameraSettingsNumberController.mini3() -> true
            CameraSettingsNumberController.mini3Pro() -> true
            CameraSettingsNumberController.mini4pro() -> true
            CameraSettingsNumberController.mavicAir2Camera() -> true
            CameraSettingsNumberController.mavicAir3Camera() -> true
            CameraSettingsNumberController.mavicAir3SCamera() -> true
            else -> {
                false
            }
        }
    }

    /**
     * Visible only when the camera is one of the five listed and the capture format is "images".
     */
    private fun findP1ImagingFrameRateVisible(camera: Int): Boolean {
        val p1show =
            camera == CameraSettingsNumberController.p1Camera() ||
                    camera == CameraSettingsNumberController.mavic3EnterpriseCamera() ||
                    camera == CameraSettingsNumberController.mavic3MultiSpectral() ||
                    camera == CameraSettingsNumberController.mavic3MultiSpectralVisual() ||
                    camera == CameraSettingsNumberController.matrice4EnterpriseCamera()
        val imagesMode =
            MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "images"
        // Hidden if either condition fails; for example, a listed camera in "raw" mode hides the
        // row.
        val hide = !imagesMode || !p1show

        return !hide
    }

    /**
     * Visible only in "raw" capture mode, and never for the custom camera.
     */
    private fun findRawImagingFrameRateVisible(camera: Int): Boolean {
        var hide = false
        if (camera == CameraSettingsNumberController.customCamera()) hide = true
        val rawMode =
            MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw"
        val res = !hide && rawMode
        return res
    }

    /**
     * Routes export cameras and flight cameras to separate handlers and refreshes the state only
     * when the selection was accepted.
     */
    fun onCameraSettingChanged(camera: Int): Boolean {

        var res = false

        // Export selections are always stored and accepted. Flight selections are stored only if
        // this version allows them.
        val isExport = CameraSettingsNumberController.isExportCamera(camera)
        res = if (isExport) {
            selectedExportCamera(camera)
        } else {
            selectedFlightCamera(camera)
        }

        // the Mini 4 Pro forces virtual stick on
        if (camera == CameraSettingsNumberController.mini4pro()) {
            MMECameraUtilities.forceVirtualStickToggle(
                true,
                false,
                MMEApplication.instance
            )
            // tell fragment to update the toggle UI
            _uiSettingsEvent.tryEmit(
                SettingsFragmentUIEvent.ForceVirtualToggle(true)
            )
        }

        if (res) refreshState()

        return res
    }

    /**
     * Stores the camera only when the helper allows it on this version; otherwise notAllowed
     * explains why and returns false.
     */
    private fun selectedFlightCamera(camera: Int): Boolean {

        var res: Boolean

        val cameraIsAllowed =
            SettingCameraSelectionHelper().nonExportSelectionIsAllowedOnThisVersion(camera)

        if (!cameraIsAllowed) {
            res = notAllowed(camera)
        } else {
            res = true
            MMEUserDefaults.instance.setIntegerValue(camera, "settingCamera")
        }

        return res
    }

    /**
     * Always returns false. The helper returns a pair: the message string resource in first, and
     * in second an optional Intent that leads to a build supporting this camera.
     */
    private fun notAllowed(cameraVariant: Int): Boolean {

        val compareResult =
            SettingCameraSelectionHelper().getNonExportCameraNotSupportedPackage(
                cameraVariant
            )

        val res: Boolean

        val intent: Intent? =
            compareResult.second

        // With an intent, the dialog adds a "download" button; without one, only the message is
        // shown.
        if (intent != null) {

            res = false

            val title =
                context.resources.getString(R.string.camera_selection_error_alert_title)

            val message =
                context.resources.getString(
                    compareResult.first
                )

            val downloadButtonTitleStr =
                context.resources.getString(R.string.downloadButtonTitle)

            val spec = AlertMessageSpec(
                title = title,
                message = message,
                buttons = listOf(
                    AlertButtonSpec().makeCancelButton(),
                    AlertButtonSpec(
                        id = "download",
                        title = downloadButtonTitleStr
                    )
                )
            )

            viewModelScope.launch {

                when(val dlg = prompt(spec)){
                    is DialogAlertResult.Button -> {
                        if (dlg.id == "download"){
                            Firebase.crashlytics.log(
                                "variant selected "
                                        + cameraVariant
                                        + " in wrong flavor and selected 'download'"
                            )

                            // startActivity can fail when no app can handle the intent; the
                            // failure becomes a toast instead of propagating out of the coroutine.
                            try {
                                startActivity(intent)
                            } catch (e: Throwable) {
                                showToast(context.resources.getString(R.string.toast_no_application_can_handle_this_link))
                            }

                        }

                    }
                }

            }

            // Returns before the coroutine finishes, so the caller sees the refusal at once,
            // whatever the user then picks.
            return res
        }

        //does not display a download link, just a message
        val title =
            context.resources.getString(R.string.camera_selection_error_alert_title)
        val message =
            context.resources.getString(
                compareResult.first
            )

        val spec = AlertMessageSpec(
            title = title,
            message = message
        )

        // Message-only case: the prompt is informational and the selection stays rejected.
        viewModelScope.launch {
            prompt(spec)
            Firebase.crashlytics.log("e version selected mini ")

        }

        return false
    }

    /**
     * Stores the export camera at once and tells the user it is export-only; the dialog's "help"
     * button opens a support page, and the ok button just logs the choice.
     */
    private fun selectedExportCamera(variant: Int): Boolean {

        // Never changes from true, so export selections are always accepted.
        var res = true

        val title =
            context.resources.getString(R.string.camera_selection_export_only_alert_title)

        val message =
            context.resources.getString(R.string.camera_selection_export_only_alert_message)

        val helpButton = AlertButtonSpec(
            id = "help",
            title = context.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
        )
        val okButton = AlertButtonSpec().makeOkButton()

        val spec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = listOf(helpButton, okButton)
        )

        viewModelScope.launch {

            when (val result = prompt(spec)) {
                is DialogAlertResult.Button -> {
                    if (result.id == "help") {
                        // A missing browser or app to open the link shows a toast instead of an
                        // error.
                        try {
                            val showURLIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://support.vendor.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch")
                            )
                            startActivity(
                                showURLIntent
                            )

                        } catch (e: Throwable) {
                            showToast(context.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                        }
                    } else {
                        Firebase.crashlytics.log("export camera selected " + variant)
                    }
                }
            }
        }


        // Runs right after the launch returns, without waiting for the dialog, so the camera is
        // saved whichever button is pressed.
        MMEUserDefaults.instance.setIntegerValue(variant, "settingCamera")
        return res
    }

}
