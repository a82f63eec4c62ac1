/*
 * Shows the settings screen from an XML preference hierarchy and links it to a shared
 * SettingsViewModel in both directions. User edits and clicks reach the view model as
 * SettingsIntent objects sent from change and click listeners. The Boolean each onIntent call
 * returns becomes the listener's answer: whether to keep the change, or whether the click was
 * handled. In the other direction, a state flow is rendered by setting the visibility, summaries
 * and titles of preferences looked up by key, and a separate event flow pushes one-off changes
 * such as a switch's checked state. Listeners are installed once the view exists and again on
 * every resume, after the view model is told the screen resumed.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Scoped to the host activity rather than to this fragment, so the same instance and its flows
     * outlive recreation of the fragment's view and are shared with anything else in that activity
     * that asks for SettingsViewModel.
     */
    val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the hierarchy from root_preferences; a non-null rootKey roots the screen at the
        // nested screen with that key. findPreference returns null for keys missing from this
        // hierarchy, and the safe calls below turn those cases into no-ops.
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before collection starts, so listeners are already attached when the first state is
        // rendered; onResume repeats this step.
        setUpListeners()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on the next start, so render runs again with the latest state when the
            // user comes back to the screen.
            repeatOnLifecycle(Lifecycle.State.STARTED){
                // Each flow gets its own child coroutine because collect suspends for as long as
                // the flow runs; collecting the two flows one after the other would never start
                // the second.
                launch{
                    viewModel.uiState.collect{state ->
                        render(state)
                    }
                }
                // This flow carries one-off commands rather than full state, so each emission acts
                // once, when it is collected.
                launch{
                    viewModel.uiSettingsEvent.collect { event ->
                        when (event) {
                            is SettingsFragmentUIEvent.ForceVirtualToggle -> {
                                // Setting isChecked from code does not invoke the switch's change
                                // listener, so this does not send a BooleanPreferenceChanged
                                // intent back to the view model; if the key is absent, the event
                                // is dropped.
                                val pref = findPreference<SwitchPreference>("forcedVirtualControlSetting")
                                pref?.isChecked = event.isChecked
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onResume() {

        Timber.tag("PREFPAIR").d("ScreenResumed")

        super.onResume()

        // Sent after super.onResume, when the STARTED-bound collectors from onViewCreated are
        // already running, so any state the view model emits in response is rendered at once.
        viewModel.onIntent(SettingsIntent.ScreenResumed)

        // A preference holds a single change listener and a single click listener, so reinstalling
        // replaces the earlier lambdas rather than stacking them, and one edit still sends one
        // intent.
        setUpListeners()
    }

    /**
     * Applies a whole snapshot: every call sets each listed preference, so the result does not
     * depend on earlier renders. Paired keys take opposite values of one flag; for example, with
     * DLBIsVisible true the DLB username and logout entries show and dlbloginbutton hides, and
     * with false the reverse.
     */
    private fun render(state: SettingsFragmentUIState){
        findPreference<Preference>("baseMapTypeSelection")?.isVisible = state.baseMapTypeSelectionVisible
        findPreference<Preference>("radiusGuideValue")?.isVisible = state.radiusGuideValueVisible
        findPreference<Preference>("dlbUsername")?.apply {
            isVisible = state.DLBIsVisible
            summary = state.DLBUsernameSummaryText
        }
        findPreference<Preference>("dlbCustomURL")?.apply {
            isVisible = state.DLBCustomURLIsVisible
            summary = state.DLBCustomURLText
        }
        findPreference<Preference>("dlbLogoutButton")?.isVisible = state.DLBIsVisible
        findPreference<Preference>("dlbloginbutton")?.isVisible = !state.DLBIsVisible
        // adLoginButton is the inverse of the adToken and adLogoutButton pair; all three switch on
        // ADIsVisible.
        findPreference<Preference>("adLoginButton")?.isVisible = !state.ADIsVisible
        findPreference<Preference>("adToken")?.apply {
            isVisible = state.ADIsVisible
            summary = state.ADSummaryText
        }
        findPreference<Preference>("adLogoutButton")?.isVisible = state.ADIsVisible

        //Custom
        findPreference<Preference>("xResTextFieldPref")?.isVisible = state.showCustomCameraSettings
        findPreference<Preference>("yResTextFieldPref")?.isVisible = state.showCustomCameraSettings
        findPreference<Preference>("pixelPitchTextFieldPref")?.isVisible = state.showCustomCameraSettings
        findPreference<Preference>("focalLengthTextFieldPref")?.isVisible = state.showCustomCameraSettings
        findPreference<Preference>("maxFrameRateTextField")?.isVisible = state.showCustomCameraSettings
        // data_capture_format is the inverse of the five custom camera fields: when
        // showCustomCameraSettings is true it hides and they show, and the reverse when it is
        // false.
        findPreference<Preference>("data_capture_format")?.isVisible = !state.showCustomCameraSettings

        //Frame Rate
        findPreference<Preference>("imaging_frame_rate")?.isVisible = state.imageFrameRateVisible

        findPreference<Preference>("inheritCameraSettings")?.isVisible = state.showInheritCameraSettings

        // At most one focal length entry is visible, because each one compares the same
        // focalLengthType against a different enum value; a type not listed here hides them all.
        // XT2 also shows a second entry, the resolution setting.
        findPreference<Preference>("settingProFocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.PRO_FOCAL_LENGTH
        findPreference<Preference>("settingP1FocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.P1_FOCAL_LENGTH
        findPreference<Preference>("settingX7FocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.X7_FOCAL_LENGTH
        findPreference<Preference>("settingMavic2ZoomFocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.MAVIC_2_ZOOM_FOCAL_LENGTH
        findPreference<Preference>("settingA7FocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.A7_ZOOM_FOCAL_LENGTH
        findPreference<Preference>("settingXT2FocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.XT2_ZOOM_FOCAL_LENGTH
        findPreference<Preference>("settingXT2ResolutionSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.XT2_ZOOM_FOCAL_LENGTH
        findPreference<Preference>("settingH20ZoomFocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.H20_ZOOM_FOCAL_LENGTH
        findPreference<Preference>("settingM30ZoomFocalLengthSetting")?.isVisible = state.focalLengthType == SettingsFocalLengthType.M30_ZOOM_FOCAL_LENGTH

        // These entries follow isAdvancedVisible, including the offlineStorageSectionKey category
        // below, which is looked up as a PreferenceCategory and hidden with the same flag.
        findPreference<Preference>("turnModeSetting")?.isVisible = state.isAdvancedVisible
        findPreference<Preference>("exportSimpleKMZ")?.isVisible = state.isAdvancedVisible
        findPreference<Preference>("checkingGimbalAngle")?.isVisible = state.isAdvancedVisible
        findPreference<Preference>("forcedVirtualControlSetting")?.isVisible = state.isAdvancedVisible
        findPreference<Preference>("virtualStickSpeedListPreference")?.isVisible = state.isAdvancedVisible

        findPreference<Preference>("clearOfflineTerrainButtonKey")?.isVisible = state.isAdvancedVisible
        findPreference<Preference>("clearOfflineBasemapButtonKey")?.isVisible = state.isAdvancedVisible
        findPreference<PreferenceCategory>("offlineStorageSectionKey")?.isVisible = state.isAdvancedVisible

        findPreference<Preference>("csvLogFilePrefixUseToggle")?.isVisible = state.isAdvancedVisible

        findPreference<Preference>("HighResSetting")?.isVisible = state.highResVisible
        findPreference<Preference>("p1_imaging_frame_rate")?.isVisible = state.p1ImagingFrameRateVisible
        findPreference<Preference>("raw_imaging_frame_rate")?.isVisible = state.rawImagingFrameRateVisible

        //CSV
        findPreference<Preference>("csvLogFilePrefixKey")?.isVisible = state.csvPrefixStringVisible

        //MAPPILOT MME
        findPreference<Preference>("mmeCategory")?.summary = state.mmeCategoryText
        // loginButton and the account entries split on isLoggedIn; loginButton is assigned again
        // at the end of this block with the same value.
        findPreference<Preference>("loginButton")?.isVisible = !state.isLoggedIn
        findPreference<Preference>("service_level")?.isVisible = state.isLoggedIn
        findPreference<Preference>("service_level")?.summary = state.serviceLevel
        findPreference<Preference>("expires")?.isVisible = state.isLoggedIn
        findPreference<Preference>("expires")?.summary = state.expires
        findPreference<Preference>("devices_remaining")?.isVisible = state.isLoggedIn
        findPreference<Preference>("devices_remaining")?.summary = state.devicesRemaining
        findPreference<Preference>("flightsync")?.isVisible = state.isLoggedIn
        findPreference<Preference>("missionplansync")?.isVisible = state.isLoggedIn
        findPreference<Preference>("boundarysync")?.isVisible = state.isLoggedIn
        findPreference<Preference>("accountSyncButton")?.isVisible = state.isLoggedIn
        findPreference<Preference>("logoutButton")?.isVisible = state.isLoggedIn
        findPreference<Preference>("loginButton")?.isVisible = !state.isLoggedIn

        //ALTERNATIVE
        findPreference<Preference>("clearOfflineBasemapButtonKey")?.title = state.clearOfflineBasemapTitle
        findPreference<Preference>("clearOfflineTerrainButtonKey")?.title = state.clearOfflineTerrainTitle
    }

    /**
     * Each Triple holds the preference key, the name sent in DoublePreferenceChanged and the
     * keyboard input type. The resolution fields get a whole-number keyboard; the other three add
     * the decimal flag so values such as 2.4 can be typed. All five are still parsed as Double.
     */
    private fun customCameraDoublePreferences(): List<Triple<String, String,Int>> = listOf(
        Triple("xResTextFieldPref", "xResTextField", InputType.TYPE_CLASS_NUMBER),
        Triple("yResTextFieldPref", "yResTextField", InputType.TYPE_CLASS_NUMBER),
        Triple("pixelPitchTextFieldPref", "pixelPitchTextField", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
        Triple("focalLengthTextFieldPref", "focalLengthTextField", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
        Triple("maxFrameRateTextField","maxFrameRateTextField", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    )

    /**
     * Pairs of preference key and the setting name sent with BooleanPreferenceChanged. The two can
     * differ; for example, the metric switch reports as isMetric.
     */
    private fun booleanPreferences(): List<Pair<String, String>> = listOf(
        Pair("flightsync", "settingFlightSync"),
        Pair("missionplansync", "MissionPlanSyncSetting"),
        Pair("boundarysync", "MMEBoundarySyncSetting"),
        Pair("inheritCameraSettings", "inheritCameraSettingsSetting"),
        Pair("metric", "isMetric"),
        Pair("slowAircraft", "settingLightSpeedSetting"),
        Pair("movableHomePoint", "settingMovableHomePoint"),
        Pair("closeConnectedDroneAppsSetting", "closeConnectedDroneApps"),
        Pair("showNearbyMissionPlans", "settingShowNearbyCachedMissions"),
        Pair("autoClearImages", "settingAutoClearImagePoints"),
        Pair("autoDeleteSyncedFlightLogs", "deleteSyncedFlightLogs"),
        Pair("sunAngleWarningSettingSetting", "sunAngleWarningSetting"),
        Pair("forcedVirtualControlSetting", "forcedVirtualControlSetting"),
        Pair("exportSimpleKMZ", "exportSimpleKMZ"),
        Pair("checkingGimbalAngle", "checkingGimbalAngle"),
        Pair("enableRadiusGuide","settingEnableRadius"),
        Pair("advancedSettingShow","advancedSettingShow"),
        Pair("csvLogFilePrefixUseToggle","csvLogFilePrefixUseToggle")
        // victoryLapSetting is handled separately
    )
    /**
     * Pairs of preference key and the setting name sent with IntegerPreferenceChanged.
     * L1_imaging_frame_rate gets a listener here, but render never sets its visibility.
     */
    private fun integerPreferences(): List<Pair<String, String>> = listOf(
        Pair("settingProFocalLengthSetting", "settingProFocalLength"),
        Pair("settingP1FocalLengthSetting", "settingP1FocalLength"),
        Pair("p1_imaging_frame_rate", "settingSdCardP1Speed"),
        Pair("L1_imaging_frame_rate", "settingL1LidarSdCardSpeed"),
        Pair("settingX7FocalLengthSetting", "settingX7FocalLength"),
        Pair("settingMavic2ZoomFocalLengthSetting", "settingMavic2ZoomFocalLength"),
        Pair("settingA7FocalLengthSetting", "settingA7FocalLength"),
        Pair("settingXT2FocalLengthSetting", "settingXT2FocalLength"),
        Pair("settingXT2ResolutionSetting", "settingXT2Resolution"),
        Pair("settingH20ZoomFocalLengthSetting", "settingH20ZoomFocalLength"),
        Pair("settingM30ZoomFocalLengthSetting", "settingM30ZoomFocalLength"),
        Pair("imaging_frame_rate", "settingSdCardSpeed"),
        Pair("raw_imaging_frame_rate", "settingSdCardSpeedRaw"),
        Pair("groundSmearLimit", "gsdFactorSetting"),
        Pair("rthoffset", "rthOffsetSetting"),
        )

    /**
     * Each listener returns whatever onIntent returns, so the view model decides whether a changed
     * value is stored (true) or rejected (false); for click listeners, the same value reports the
     * click as handled.
     */
    private fun setUpListeners() {

        //BOOLEANS
        booleanPreferences().forEach { (key, name) ->
            findPreference<Preference>(key)?.setOnPreferenceChangeListener { _, newValue ->
                Timber.tag("PREFPAIR").d("LISTENER: $key, $name, $newValue")
                // newValue is cast to Boolean because only two-state preferences are expected
                // under these keys.
                viewModel.onIntent(SettingsIntent.BooleanPreferenceChanged(name, newValue as Boolean))
            }
        }

        // The new value is turned into text and parsed, so an entry value of "30" is sent as the
        // integer 30.
        integerPreferences().forEach { (key, name) ->
            findPreference<Preference>(key)?.setOnPreferenceChangeListener { _, newValue ->
                viewModel.onIntent(SettingsIntent.IntegerPreferenceChanged(name, newValue.toString().toInt()))
            }
        }

        //MAPPILOT MME
        findPreference<Preference>("accountSyncButton")?.setOnPreferenceClickListener {
            viewModel.onIntent(SettingsIntent.MMESyncSubscriptionClicked)
        }

        findPreference<Preference>("logoutButton")?.setOnPreferenceClickListener{
            viewModel.onIntent(SettingsIntent.MMELogoutClicked)
        }

        findPreference<Preference>("loginButton")?.setOnPreferenceClickListener{
            viewModel.onIntent(SettingsIntent.MMELoginClicked)
        }

        //DOUBLE
        customCameraDoublePreferences().forEach { (key, name, inputType) ->
            findPreference<EditTextPreference>(key)?.apply {
                // Runs each time the edit dialog binds its EditText, so the keyboard restriction
                // applies on every opening of the dialog.
                setOnBindEditTextListener { editText ->
                    editText.inputType = inputType
                }
                // Text that does not parse as a Double gives null, and the listener then returns
                // false, so the preference keeps its old value. For example, "3.75" sends 3.75,
                // while "abc" is rejected without reaching the view model.
                setOnPreferenceChangeListener { _, newValue ->
                    newValue.toString().toDoubleOrNull()?.let { viewModel.onIntent(SettingsIntent.DoublePreferenceChanged(name, it)) } ?: false

                }
            }
        }

        //INT
        findPreference<Preference>("settingCameraStr")?.setOnPreferenceChangeListener { _, newValue ->
            viewModel.onCameraSettingChanged(newValue.toString().toInt())
        }

        //STRING
        findPreference<Preference>("data_capture_format")?.setOnPreferenceChangeListener { _, value ->
            viewModel.onIntent(SettingsIntent.DataCaptureFormatChanged(value as String))
        }
        // List-style choices arrive as String values and are forwarded unchanged.
        findPreference<Preference>("baseMapTypeSelection")?.setOnPreferenceChangeListener { _, value ->
            viewModel.onIntent(SettingsIntent.BaseMapTypeChanged(value as String))
        }
        findPreference<Preference>("virtualStickSpeedListPreference")?.setOnPreferenceChangeListener { _, value ->
            viewModel.onIntent(SettingsIntent.VirtualStickSpeedChanged(value as String))
        }
        // The dialog keyboard is limited to digits, but the value reaches the view model as the
        // unparsed string.
        findPreference<EditTextPreference>("radiusGuideValue")?.apply {
            setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            setOnPreferenceChangeListener { _, radiusValue ->
                viewModel.onIntent(SettingsIntent.RadiusGuideValueChanged(radiusValue as String))
            }
        }

        //LOGIN
        findPreference<Preference>("adLoginButton")?.setOnPreferenceClickListener {
            viewModel.onIntent(SettingsIntent.AirDataButtonClicked)
        }
        findPreference<Preference>("adLogoutButton")?.setOnPreferenceClickListener{
            viewModel.onIntent(SettingsIntent.AirDataLogOutButtonClicked)
        }
        findPreference<Preference>("dlbloginbutton")?.setOnPreferenceClickListener {
            viewModel.onIntent(SettingsIntent.DLBButtonClicked)
        }
        findPreference<Preference>("dlbLogoutButton")?.setOnPreferenceClickListener{
            viewModel.onIntent(SettingsIntent.DLBLogOutButtonClicked)
        }

        //TURN MODE
        findPreference<Preference>("turnModeSetting")?.setOnPreferenceChangeListener { _, value ->
            viewModel.onIntent(SettingsIntent.TurnModeChanged(value as String))
        }

        //OFFLINE BUTTONS
        findPreference<Preference>("clearOfflineTerrainButtonKey")?.setOnPreferenceClickListener {
            // These clear buttons only send intents; the titles they show are set by render from
            // state.
            viewModel.onIntent(SettingsIntent.ClearOfflineTerrainClicked)
        }
        findPreference<Preference>("clearOfflineBasemapButtonKey")?.setOnPreferenceClickListener {
            viewModel.onIntent(SettingsIntent.ClearOfflineBasemapClicked)
        }

        //CSV
        findPreference<EditTextPreference>("csvLogFilePrefixKey")?.apply {
            // Plain text keyboard for the CSV prefix; the string is forwarded exactly as typed.
            setOnBindEditTextListener { editText ->
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT
            }
            setOnPreferenceChangeListener { _, newValue ->
                viewModel.onIntent(SettingsIntent.CSVLogFilePrefixStringChanged(newValue as String))

            }
        }

        //ALTERNATIVE
        findPreference<Preference>("victoryLapSetting")?.setOnPreferenceChangeListener { _, value ->
            viewModel.onIntent(SettingsIntent.VictoryLapChanged(value as Boolean))
        }
    }
}
