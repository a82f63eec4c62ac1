/*
 * Turns six live mission, telemetry and survey state streams into the formatted text and colour
 * shown in the flight statistics panel, and passes panel open and close events to the shared
 * new-mission UI store. The constructor starts a coroutine in the given scope that combines the
 * streams and maps each combined snapshot through computeDerived. Repeated results are dropped
 * before the fields are copied into the private state exposed as uiState. computeDerived reads the
 * metric preference from MMEUserDefaults on every call, so a unit change appears only at the next
 * upstream emission.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel

import android.graphics.Color
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

class FlightStatsPanelController(
    scope: CoroutineScope,
    missionStateFlow: StateFlow<MMEMissionState>,
    droneFlow: StateFlow<MMEDrone>,
    fcTelem : StateFlow<MMEFlightControllerTelemetry>,
    groundSmearFlow: StateFlow<Double>,
    userSurveyParametersFlow: StateFlow<UserSurveyParameters>,
    val newMissionUIStore: NewMissionUIStore,
    aglTelemetry: StateFlow<Double?>
) {
    /**
     * Holds the default FlightStatsPanelUIState until the first combined snapshot is collected.
     */
    private val _uiState = MutableStateFlow(FlightStatsPanelUIState())
    val uiState: StateFlow<FlightStatsPanelUIState> = _uiState

    init {
        scope.launch {
            // With six flows, combine passes its values as an untyped array, so each index cast
            // below must match the argument order above. Every input is a StateFlow and already
            // holds a value, so the first snapshot arrives at once.
            val flow = combine(
                missionStateFlow,
                fcTelem,
                droneFlow,
                groundSmearFlow,
                userSurveyParametersFlow,
                aglTelemetry
            ) { values ->
                val missionState = values[0] as MMEMissionState
                val telemetryState = values[1] as MMEFlightControllerTelemetry
                val drone = values[2] as MMEDrone
                val smear = values[3] as Double
                val userSurveyParameters = values[4] as UserSurveyParameters
                val aglAltitude = values[5] as Double?
                computeDerived(
                    missionState = missionState,
                    drone = drone,
                    groundResolution = userSurveyParameters.groundResolutionCmPx,
                    userSurveyParameters = userSurveyParameters,
                    telemetryState = telemetryState,
                    groundSmear = smear,
                    camera = userSurveyParameters.camera,
                    aglAltitude = aglAltitude
                )
            }.distinctUntilChanged()

            // The collector runs for the life of the scope. Only the seven listed fields are
            // overwritten; any other field of the current state keeps its value.
            flow.collect { state ->
                _uiState.update { current ->
                    current.copy(
                        imageCountStr = state.imageCountStr,
                        flightTimeStr = state.flightTimeStr,
                        distanceFlownStr = state.distanceFlownStr,
                        speedStr = state.speedStr,
                        altitudeATLStr = state.altitudeATLStr,
                        motionBlurStr = state.motionBlurStr,
                        motionBlurColor = state.motionBlurColor,
                    )
                }
            }
        }
    }

    fun computeDerived(
        missionState: MMEMissionState,
        drone: MMEDrone,
        groundResolution: Double,
        userSurveyParameters: UserSurveyParameters,
        telemetryState: MMEFlightControllerTelemetry,
        groundSmear: Double,
        camera: MMECamera,
        aglAltitude: Double?
    ): FlightStatsPanelUIState {
        // The battery part is "None" when maxDurationByBattery is more than flightTimeInMin minus
        // 0.9; otherwise it is m:ss. For example, 12.05 against a 20-minute drone gives 12.05 >
        // 19.1 false, then 723 seconds, which shows as "12:03".
        val s: String = if(userSurveyParameters.maxDurationByBattery > drone.flightTimeInMin-0.9){
            "None"
        }else{
            val seconds = (userSurveyParameters.maxDurationByBattery*60).toInt()
            val second = seconds%60
             // A seconds value below 10 gets a leading zero; minutes are not padded here.
             if(second < 10){String.format("${seconds/60}:0${second}")}
            else{String.format("${(seconds/60)}:${(second)}")}
        }

        //Fall back to the current time when there is no take-off date yet
        val date = missionState.takeOffDate ?: Date()
        val startDate = date
        val currentDate = Date()
        //Find the diff between Dates and then make minutes and seconds from that into a string for output
        val sBuilder = DateHandler.secondsSince1970(currentDate)-DateHandler.secondsSince1970(startDate)
        val seconds = sBuilder.toInt()
        // Minutes and seconds are each padded to two digits, and minutes are not capped at 59. For
        // example, 65 s gives "01:05 / 12:03" and 3725 s gives "62:05 / 12:03".
        val flightTimeStr = if (seconds % 60 < 10) {
            if((seconds/60)<10){
                String.format("0${(seconds/60)}:0${(seconds.toDouble()%60).toInt()} / $s")
            }
            else{
                String.format("${(seconds/60)}:0${(seconds.toDouble()%60).toInt()} / $s")
            }
        } else {
            if((seconds/60)<10){
                String.format("0${(seconds/60)}:${(seconds.toDouble()%60).toInt()} / $s")
            }
            else{
                String.format("${(seconds/60)}:${(seconds.toDouble()%60).toInt()} / $s")
            }
        }

        // For example, 2345 m shows as "2.3 km" in metric or is converted to miles otherwise.
        val distTravelled = if(MMEUserDefaults.getInstance().getBoolValue("isMetric")){
            String.format("%.1f km", missionState.distanceTravelledM/1000.0)
        }else{
            String.format("%.1f mi", GeoUtilities.mileFromMeter(missionState.distanceTravelledM))
        }
        val mphString = if(MMEUserDefaults.getInstance().getBoolValue("isMetric")){
            // In metric, airSpeed is shown unchanged with an m/s label; otherwise mphFrom converts
            // it.
            String.format("%.1f m/s", telemetryState.airSpeed)
        }else{
            String.format("%.1f mph", GeoUtilities.mphFrom(telemetryState.airSpeed))
        }
        val position = telemetryState.acLocation
        // When there is no aircraft location, the first altitude figure falls back to 0.0.
        val altitude = position?.altitude ?: 0.0
        val altitudeAGL = aglAltitude
        // The text reads "first/second unit": the location altitude, then the AGL value, with "--"
        // while aglAltitude is null. In imperial mode both figures are converted to feet.
        val altitudeStr = if(altitudeAGL == null){
            if(MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
                String.format("%.1f/-- m", altitude)
            } else {
                String.format("%.1f/-- ft", GeoUtilities.feetFrom(altitude))
            }
        }else{
            if(MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
                String.format("%.1f/%.1f m", altitude, altitudeAGL)
            } else {
                String.format("%.1f/%.1f ft", GeoUtilities.feetFrom(altitude), GeoUtilities.feetFrom(altitudeAGL))
            }
        }

        // Set the motion blur
        val blurColor = if (groundSmear > 2 * groundResolution) {
            Color.RED
        } else if (groundSmear > groundResolution) {
            Color.YELLOW
        } else {
            Color.WHITE
        }
        // Third-party cameras show no motion blur and keep the default color
        var motionBlurColor = Color.WHITE
        // The non-third-party branch also copies blurColor into motionBlurColor as a side effect
        // while it picks the text.
        val motionBlurStr = if (!camera.isThirdParty) {
            motionBlurColor = blurColor
            if (MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
                String.format("%.1f cm", groundSmear)
            } else {
                String.format("%.1f in", GeoUtilities.inchFrom(groundSmear))
            }
        } else {
            "-"
        }

        // The image count is the number of entries in imagePointLocations.
        return FlightStatsPanelUIState(
            imageCountStr = missionState.imagePointLocations.size.toString(),
            flightTimeStr = flightTimeStr,
            distanceFlownStr = distTravelled,
            speedStr = mphString,
            altitudeATLStr = altitudeStr,
            motionBlurStr = motionBlurStr,
            motionBlurColor = motionBlurColor
        )
    }

    /**
     * Convert a UI event (intent) into state changes.
     */
    fun onIntent(intent: FlightStatsPanelIntent) {
        // This when is a statement, so an intent that matches neither INSTANCE is ignored. Each
        // branch writes only flightStatsPanelIsOpen in the shared store and leaves uiState
        // unchanged.
        when (intent) {
            FlightStatsPanelIntent.SlideOpen.INSTANCE ->
                newMissionUIStore.updateNewMissionUiState { it.copy(flightStatsPanelIsOpen = true) }

            FlightStatsPanelIntent.SlideClosed.INSTANCE -> {
                newMissionUIStore.updateNewMissionUiState { it.copy(flightStatsPanelIsOpen = false) }
            }
        }
    }
}
