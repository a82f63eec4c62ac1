/*
 * Drives the RTK status panel by collecting a stream of RTK states and turning each one into a
 * list of display strings, which it publishes through uiState. Titles are loaded from resources
 * once, on the first collected state, and values are rebuilt in the same row order on every state.
 * A change of positioning solution between two consecutive states raises a toast through the alert
 * gateway. Panel open and visible flags are written into the shared mission UI store: open comes
 * from intents and visible from the RTK stream.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.annotation.StringRes

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKPositioningState
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RTKPanelController(val appContext: Application, private val scope: CoroutineScope,
                         rtkStateFlow: StateFlow<MMERTKState>, private val eventGateway: UIAlertEventGateway,
                         private val uisStateStore: NewMissionUIStore)  {

    /**
     * Holds the last processed state and stays null until the first one arrives, so the first
     * state never triggers a solution-change toast.
     */
    private var prevState: MMERTKState? = null
    private val _uiState = MutableStateFlow(RTKPanelUIState())
    val uiState = _uiState.asStateFlow()
    /**
     * Guards the one-time title load; setting it back to false makes the next collected state
     * reload the titles.
     */
    var setTitles = false

    /**
     * Only the open flag is handled here, because panel visibility is set by the second collector
     * in init.
     */
    fun onIntent(intent: RTKPanelIntent) {
        when (intent) {
            is RTKPanelIntent.SlideOpen -> {
                uisStateStore.updateNewMissionUiState {
                   it.copy(rtkPanelIsOpen = true)
                }
            }
            is RTKPanelIntent.SlideClosed -> {
                uisStateStore.updateNewMissionUiState {
                    it.copy(rtkPanelIsOpen = false)
                }
            }
        }
    }

    /**
     * Two independent coroutines collect the same flow: one renders panel content and the other
     * mirrors isRTKBeingUsed into rtkPanelVisible.
     */
    init {
        scope.launch {
            rtkStateFlow.collect { state ->
                if (!setTitles) {
                    // The index order here must match the values list built in processRTKSTate,
                    // since rows pair titles[i] with values[i].
                    val titles = listOf(
                        appContext.resources.getString(R.string.rtk_being_used_title),
                        appContext.resources.getString(R.string.rtk_solution_status_title),
                        appContext.resources.getString(R.string.rtk_base_satellites_title),
                        appContext.resources.getString(R.string.rtk_base_altitude_title),
                        appContext.resources.getString(R.string.rtk_mobile_satellites_title),
                        appContext.resources.getString(R.string.rtk_mobile_altitude_title),
                        appContext.resources.getString(R.string.rtk_network_state_title),
                        appContext.resources.getString(R.string.rtk_reference_station_title)
                    )
                    _uiState.update { it.copy(titles = titles) }
                    setTitles = true
                }
                processRTKSTate(state)
            }
        }

        scope.launch {
            // The mapped flow is not deduplicated, so the store is written on every RTK emission
            // even when the flag is unchanged.
            rtkStateFlow.map { it.isRTKBeingUsed }.collect { isRtkBeingUsed ->
                uisStateStore.updateNewMissionUiState {
                    it.copy(rtkPanelVisible = isRtkBeingUsed)
                }
            }
        }
    }

    fun processRTKSTate(state: MMERTKState) {
        // Copied to a local val so the nullable var can be smart-cast for the comparison below.
        val prevSol = prevState
        if (prevSol != null) {
            if (prevSol.positioningSolution != state.positioningSolution) {
                //show the alert
                var solType = "NULL"
                // Any solution not named in these branches, FIXED_POINT included, falls through to
                // "FIXED"; for example, going from FLOAT to FIXED_POINT shows "RTK Solution:
                // FIXED".
                if (state.positioningSolution == MMERTKPositioningState.SINGLE_POINT) solType = "SINGLE"
                else if (state.positioningSolution == MMERTKPositioningState.FLOAT ) solType = "FLOAT"
                else if (state.positioningSolution == MMERTKPositioningState.NONE ) solType = "NONE"
                else if (state.positioningSolution == MMERTKPositioningState.UNKOWN ) solType = "UNKNOWN"
                else solType = "FIXED"

                // The toast runs in its own coroutine, so the collector continues rendering
                // without waiting for the gateway.
                scope.launch { eventGateway.showToast("RTK Solution: $solType") }
            }
        }

        val isRTKUsed = if ( state.isRTKBeingUsed  ) appContext.resources.getString(R.string.rtk_used_yes) else appContext.resources.getString(R.string.rtk_used_no)
        val positionSolutionString = getPositionSolutionString(state.positioningSolution)
        val satCount = state.satelliteCount.toString()
        // The isMetric user default picks the units, and one decimal is kept: 12.34 m becomes
        // "12.3 m", while non-metric values are converted to feet first; String.format uses the
        // default locale, so the decimal separator may be a comma.
        val baseStationAltitude = if (MMEUserDefaults.getInstance().getBoolValue("isMetric")) String.format("%.1f m", state.baseStationAltitude) else String.format("%.1f ft", GeoUtilities.feetFrom(state.baseStationAltitude))
        val mobileStationAltitude = if (MMEUserDefaults.getInstance().getBoolValue("isMetric")) String.format("%.1f m", state.fusionAltitude) else String.format("%.1f ft", GeoUtilities.feetFrom(state.fusionAltitude))
        val networkServiceState = state.networkServiceState
        val referenceStation = state.referenceStation

        // A null network state is shown as an empty string.
        _uiState.update {it.copy(values = listOf(isRTKUsed, positionSolutionString, satCount, baseStationAltitude, satCount, mobileStationAltitude, networkServiceState ?: "", referenceStation))}

        // Saved only after rendering, so the next call compares against this state.
        prevState = state
    }

    /**
     * Returns the localized label for each known solution and an empty string for anything else,
     * resolving resources through MMEApplication rather than appContext.
     */
    private fun getPositionSolutionString(state: MMERTKPositioningState): String {
        if (state == MMERTKPositioningState.NONE) return MMEApplication.getInstance().resources.getString(R.string.rtk_solution_state_none)
        if (state == MMERTKPositioningState.SINGLE_POINT) return MMEApplication.getInstance().resources.getString(R.string.rtk_solution_state_single)
        if (state == MMERTKPositioningState.FLOAT) return MMEApplication.getInstance().resources.getString(R.string.rtk_solution_state_float)
        if (state == MMERTKPositioningState.FIXED_POINT) return MMEApplication.getInstance().resources.getString(R.string.rtk_solution_state_fixed)
        if (state == MMERTKPositioningState.UNKOWN) return MMEApplication.getInstance().resources.getString(R.string.rtk_solution_state_unknown)
        return ""
    }

    /**
     * Resolves a string in the given locale by building a context from a copied configuration,
     * leaving the original context's locale untouched.
     */
    @Suppress("DEPRECATION")
    private fun getStringByLocale(context: Context, @StringRes resId: Int, locale: Locale, vararg formatArgs: Any): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        val ctx =context.createConfigurationContext(configuration)
        return ctx.resources.getString(resId, *formatArgs)
    }

}
