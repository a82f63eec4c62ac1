/*
 * Keeps one telemetry snapshot built from the current flight controller's state stream, and
 * forwards go-home requests to that controller. The init block uses transformLatest, so a change
 * of controller cancels collection of the old controller's states and follows the new one's state
 * flow. A null controller yields a single default state instead. Each state overwrites the fields
 * it carries through copy, and any other telemetry fields keep their previous values.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FlightControllerAdapter(private val scope: CoroutineScope,
                              val flightControllerFlow: StateFlow<MMEFlightController?>
){

    internal val _flightControllerTelemetry = MutableStateFlow(MMEFlightControllerTelemetry())
    val flightControllerTelemetryFlow: StateFlow<MMEFlightControllerTelemetry> = _flightControllerTelemetry.asStateFlow()
    var job: Job? = null

    init  {
        scope.launch {
            val flightControllerStateFlow = flightControllerFlow.transformLatest { item->
                emitAll(item?.flightControllerStateFlow ?: flowOf(MMEFlightControllerState()))
            }

            flightControllerStateFlow.collect{
                // The update applies the copy atomically and converts heading from radians to
                // degrees. The timestamp is set to arrival time. gpsLocked needs more than 8
                // satellites plus a valid location: 8 satellites gives false, and 9 with a null
                // location also gives false.
                _flightControllerTelemetry.update { flightControllerTelemetry ->
                    flightControllerTelemetry.copy(satelliteCount = it.numOfSatellites,
                        acLocation = it.acLocation,
                        homeLocation = it.hpLocation,
                        headingDeg = GeoUtilities.degreeFrom(it.droneHeadingRAD),
                        flightMode = it.flightMode,
                        isFlying = it.isFlying,
                        acAttitudeInDegrees = it.attitude, timeStampDate = Date(),
                        fcVelocityX = it.velocityX, fcVelocityY = it.velocityY, fcVelocityZ = it.velocityZ,
                        gpsLocked = it.numOfSatellites > 8 && it.acLocation?.isValid() == true,
                        ultrasonicHeightInMeters = it.ultrasonicHeightInMeters,
                        groundSpeed = it.groundSpeed, airSpeed = it.airSpeed)
                }
            }
        }
}

    /**
     * Returns null when no controller is present; otherwise it returns whatever the controller's
     * startGoHome returns.
     */
    suspend fun startGoHome(): MMEError? {
      return   flightControllerFlow.value?.startGoHome()
    }

}
