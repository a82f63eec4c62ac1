/*
 * Wires the FPV side panel and its camera-settings subviews to the activity's viewModel. Each
 * builder finds a view by id and gives it an intent sink that passes user actions to a matching
 * viewModel handler. It also starts a coroutine on lifecycleScope that feeds UI state back to the
 * view only while the activity is at least STARTED. The builders must run in the order
 * loadFPVPanel uses, because later ones read fields set by earlier ones. The video preview host is
 * created last, from the panel's surfaces and the activity's larger surfaces.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.AndroidVideoPreviewHost
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntentSink

import kotlinx.coroutines.launch

/**
 * The order of these calls matters. makeSettingsSatelliteView reads fpvPanel and its
 * changeDistance. The exposure, white balance and focus builders write their sinks into
 * settingsSatelliteView, and white balance also reads its autoWhiteBalanceButton. Moving a call
 * earlier would make it read fields that have not been assigned yet.
 */
fun NewMissionActivity.loadFPVPanel() {
    makeFPVPanel()
    makeSettingsSatelliteView()
    makeExposureSettingsView()
    makeWhiteBalanceSettingsView()
    makeFocusSettingsView()

    // The host gets the camera controller flow plus two surface/texture pairs: the small ones
    // inside fpvPanel.infoView and the large ones on the activity. It has to come after
    // makeFPVPanel has assigned fpvPanel.
    videoPreviewHost = AndroidVideoPreviewHost(
        this,
        viewModel.productAdapter.cameraControllerFlow,
        fpvPanel.infoView.surfaceView,
        fpvPanel.infoView.textureView,
        bigSurfaceView,
        bigTextureView,
    )
}

fun NewMissionActivity.makeFPVPanel() {
    fpvPanel = findViewById(R.id.fpvPanel)
    fpvPanel.activity = this
    fpvPanel.intentSink = object: FPVPanelIntentSink {
        override fun onIntent(intent: FPVPanelIntent) {
            viewModel.onFPVPanelIntent(intent)
        }
    }

    // repeatOnLifecycle cancels the collection when the activity falls below STARTED and starts a
    // fresh one when it returns to STARTED, so renderUI is not called while the activity is
    // stopped. The outer launch ends when lifecycleScope is cancelled.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.fpvPanelUiState.collect { fpvPanelUiState ->
                fpvPanel.renderUI(fpvPanelUiState)
            }
        }
    }
}

private fun NewMissionActivity.makeSettingsSatelliteView() {
    settingsSatelliteView = findViewById(R.id.settingsSatelliteView)
    settingsSatelliteView.panel = fpvPanel
    // changeDistance is copied from fpvPanel at this moment, so fpvPanel must already be set up by
    // makeFPVPanel.
    settingsSatelliteView.changeDistance = fpvPanel.changeDistance
    // The satellite view starts hidden.
    settingsSatelliteView.visibility = View.GONE

    settingsSatelliteView.intentSink = object: SettingsSatelliteViewIntentSink {
        override fun onIntent(intent: SettingsSatelliteViewIntent) {
            viewModel.onSettingsSatelliteViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        // collectSettingsSatelliteView runs inside the repeat block, so it is restarted each time
        // the activity comes back to STARTED.
        repeatOnLifecycle(Lifecycle.State.STARTED) { collectSettingsSatelliteView() }
    }

    // This reuses the sink object assigned just above, so settings intents raised from fpvPanel
    // reach onSettingsSatelliteViewIntent by the same path. It must run after that assignment, or
    // it would copy whatever sink was there before.
    fpvPanel.settingsIntentSink = settingsSatelliteView.intentSink
}

fun NewMissionActivity.makeExposureSettingsView() {
    exposureSettingsView = findViewById(R.id.exposureSettingsView)
    // The four picker views are found on the activity and stored on exposureSettingsView. They
    // must be assigned before the picker builders at the end of this function, which set sinks and
    // render state on them.
    exposureSettingsView.exposureModePickerView = findViewById(R.id.exposureModePickerView)
    exposureSettingsView.shutterSpeedPickerView = findViewById(R.id.shutterSpeedPickerView)
    exposureSettingsView.isoPickerView = findViewById(R.id.ISOPickerView)
    exposureSettingsView.aperturePickerView = findViewById(R.id.aperturePickerView)

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.exposureSettingsViewUiState.collect { exposureSettingsViewUIState ->
                exposureSettingsView.renderUi(exposureSettingsViewUIState)
            }
        }
    }

    // User actions go out through this sink to viewModel, and state comes back through the
    // collector launched above.
    exposureSettingsView.intentSink = object: ExposureSettingsIntentSink {
        override fun onIntent(intent: ExposureSettingsViewIntent) {
            viewModel.onExposureSettingsViewIntent(intent)
        }
    }

    // The satellite view shares the same exposure sink, so exposure intents from either view reach
    // onExposureSettingsViewIntent.
    settingsSatelliteView.exposureSettingsIntentSink = exposureSettingsView.intentSink

    // Each picker gets its own viewModel handler and state flow. These calls must stay after the
    // picker fields are assigned above.
    makeExposureSettingsPickerView()
    makeShutterSpeedSettingsPickerView()
    makeISOSettingsPickerView()
    makeApertureSettingsPickerView()
}

fun NewMissionActivity.makeExposureSettingsPickerView() {
    exposureSettingsView.exposureModePickerView.intentSink = object: PickerViewIntentSink {
        override fun onIntent(intent: PickerViewIntent) {
            viewModel.onExposurePickerViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.exposurePickerViewUiState.collect { pickerViewUIState ->
                exposureSettingsView.exposureModePickerView.renderUi(pickerViewUIState)
            }
        }
    }
}

private fun NewMissionActivity.makeShutterSpeedSettingsPickerView() {
    exposureSettingsView.shutterSpeedPickerView.intentSink = object: PickerViewIntentSink {
        override fun onIntent(intent: PickerViewIntent) {
            viewModel.onShutterSpeedPickerViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        // Inside the repeatOnLifecycle block, this is the CoroutineScope, so the activity receiver
        // is passed explicitly through the labelled this.
        repeatOnLifecycle(Lifecycle.State.STARTED) { collectShutterSpeedState(this@makeShutterSpeedSettingsPickerView) }
    }
}

private fun NewMissionActivity.makeISOSettingsPickerView() {
    exposureSettingsView.isoPickerView.intentSink = object: PickerViewIntentSink {
        override fun onIntent(intent: PickerViewIntent) {
            viewModel.onISOPickerViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        // The activity is passed here by the same labelled this, because the block's own receiver
        // is the coroutine scope.
        repeatOnLifecycle(Lifecycle.State.STARTED) { launchIsoSettingsPickerCollector(this@makeISOSettingsPickerView) }
    }
}

fun NewMissionActivity.makeApertureSettingsPickerView() {
    exposureSettingsView.aperturePickerView.intentSink = object: PickerViewIntentSink {
        override fun onIntent(intent: PickerViewIntent) {
            viewModel.onAperturePickerViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.aperturePickerViewUiState.collect { pickerViewUIState ->
                exposureSettingsView.aperturePickerView.renderUi(pickerViewUIState)
            }
        }
    }
}

private fun NewMissionActivity.makeWhiteBalanceSettingsView() {
    whiteBalanceSettingsView = findViewById(R.id.whiteBalanceSettingsView)
    // The white balance view uses the satellite view's autoWhiteBalanceButton as its main button,
    // so settingsSatelliteView must already be built.
    whiteBalanceSettingsView.mainButton = settingsSatelliteView.autoWhiteBalanceButton
    whiteBalanceSettingsView.intentSink = object: WhiteBalanceSettingsViewIntentSink {
        override fun onIntent(intent: WhiteBalanceSettingsViewIntent) {
            viewModel.onWhiteBalanceSettingsViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) { collectWhiteBalanceSettingsState(this@makeWhiteBalanceSettingsView) }
    }

    // The white balance sink is shared with the satellite view, so its white balance intents reach
    // onWhiteBalanceSettingsViewIntent.
    settingsSatelliteView.whiteBalanceIntentSink = whiteBalanceSettingsView.intentSink
}

fun NewMissionActivity.makeFocusSettingsView() {
    // The layout id here is focusSliderSettingsView, even though the field is named
    // focusSettingsView.
    focusSettingsView = findViewById(R.id.focusSliderSettingsView)
    focusSettingsView.intentSink = object: FocusSliderSettingsViewIntentSink {
        override fun onIntent(intent: FocusSliderSettingsViewIntent) {
            viewModel.onFocusSliderSettingsViewIntent(intent)
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) { launchFocusSettingsCollectors(this@makeFocusSettingsView) }
    }

    // The satellite view forwards focus intents through this same sink, so they reach
    // onFocusSliderSettingsViewIntent.
    settingsSatelliteView.focusIntentSink = focusSettingsView.intentSink
}
