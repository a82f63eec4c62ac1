/*
 * Wraps the application product handler's flows in app-facing StateFlows. Most sub-component flows
 * go to their own adapter, and that adapter's telemetry is exposed here again, while a few flows
 * are derived by combining several sources. The export-only flag of the settings camera decides
 * which flight executor is used and whether battery data passes through at all. Derived flows
 * become StateFlows in the given scope with a five-second WhileSubscribed window, so collection
 * stops five seconds after the last collector leaves. Properties initialize top to bottom, so any
 * adapter that a later flow reads must be declared above that flow.
 */
package com.pridevan.mappilotproandroid.droneadapters

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerState
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandlerStatus
import com.pridevan.dronekitlibrary.mmeproduct.RangeTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.operation.MMEExportExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.virtual.MMEVirtualFlightExecutor
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.CameraSettingsState
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.BatteryAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.CameraControllerAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.CommunicatorAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.DiagnosticsAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.FlightControllerAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.FlyZoneAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.GimbalAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.RTKAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.RemoteControllerAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.SimulatorAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

/**
 * ProductAdapter streamlines the many flows of the MMEProductHandler, so that while things change at the
 *  library level, it ripples out to this file and then all the flows to all the pieces of code can stay intact.
 */

class ProductAdapter(
    private val scope: CoroutineScope,
    locManagerFlow: StateFlow<LocationManagerState>,
    settingsCameraFlow: StateFlow<MMECamera>
) {

    /**
     * Maps each handler status to a short label, and any status not listed maps to "unknown".
     * Collectors see the empty string until the first status has been mapped.
     */
    var connectionStatusFlow: StateFlow<String> = MMEApplication.instance.productHandler.statusFlow.map {
        when (it) {
            MMEProductHandlerStatus.CONNECTED_TO_ONLY_REMOTE -> "RC Only"
            MMEProductHandlerStatus.CONNECTED_TO_AIRCRAFT -> "Connected"
            MMEProductHandlerStatus.CONSTRUCTION -> "Building"
            MMEProductHandlerStatus.DENIED_CONSTRUCTION -> "Denied Build"
            MMEProductHandlerStatus.DENIED_FAILED_REGISTRATION -> "Need Reg"
            MMEProductHandlerStatus.DENIED_TIME_OUT -> "Denied Time"
            MMEProductHandlerStatus.DENIED_UNREACHABLE -> "Denied"
            MMEProductHandlerStatus.NEUTRAL -> "Neutral"
            MMEProductHandlerStatus.REGISTERING -> "Registering"
            MMEProductHandlerStatus.SEARCHING -> "Searching"
            else -> "unknown"
        }
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(5000), "")

//****************************************************************************************************************************************
//************ REUSED FLOWS, THAT WILL BE SHARED THROUGHOUT DIFFERENT TELEMETRY FLOWS ***************************************************
//****************************************************************************************************************************************

    val cameraControllerFlow = MMEApplication.instance.productHandler.cameraControllerFlow
    /**
     * The camera settings state read by the ground smear flow below comes from this adapter.
     */
    val cameraControllerAdapter = CameraControllerAdapter(scope, cameraControllerFlow)

    val connectedCameraFlow: StateFlow<MMECamera?> = MMEApplication.instance.productHandler.connectedCameraFlow      // need to know if it's connected to the aircraft, and if it's a phantom

    val connectedAircraftFlow = MMEApplication.instance.productHandler.aircraftFlow

    /**
     * combine emits only after all four sources have emitted, and filterNotNull holds it back
     * until both a camera and a flight controller exist. Until then the handler's current executor
     * serves as the initial value. The export-only setting takes precedence, then the
     * virtual-executor check, and otherwise the handler's own executor passes through unchanged.
     */
    val flightExecutorFlow: StateFlow<MMEFlightExecutor> = combine(
        settingsCameraFlow,
        connectedCameraFlow.filterNotNull(),
        MMEApplication.instance.productHandler.flightExecutorFlow,
        MMEApplication.instance.productHandler.flightControllerFlow.filterNotNull()         // this gets flowed up, because the flightExecutor needs to know when the FC is mucked with
    ) { localOnlySettingsCamera, connectedCamera, executor, flightController ->
        if(localOnlySettingsCamera.exportOnly) {
            Timber.tag("VERSION4").d("ProductAdapter: making an export executor")
            MMEExportExecutor()
        }
        else if (MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(connectedCamera, MMEUserDefaults.getInstance())) {
            Timber.tag("VERSION4").d("ProductAdapter: making a virtual executor")
            // Each time any combined source emits, this branch builds a new virtual executor fed
            // by the flight controller's state flow and the handler's camera and flight controller
            // flows.
            MMEVirtualFlightExecutor(
                flightController.flightControllerStateFlow,
                MMEApplication.instance.productHandler.cameraControllerFlow,
                MMEApplication.instance.productHandler.flightControllerFlow
            )
        } else {
            Timber.tag("VERSION4").d("ProductAdapter: making whatever came with the drone $executor")
            executor
        }
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(5000), MMEApplication.instance.productHandler.flightExecutorFlow.value)

//****************************************************************************************************************************************
//************ SUBCOMPONENT TELEMETRY FLOWS: EACH MMEComponent (or Handler) has it's own Adapter that flows up data in single data streams ***
//****************************************************************************************************************************************

    val cameraSettingState: StateFlow<CameraSettingsState?> = cameraControllerAdapter.cameraSettingsStateFlow

    /**
     * In export-only mode battery data is replaced by null, so BatteryAdapter gets null even when
     * a battery is present. Null is also the value before the first combination.
     */
    val batteryFlow = combine(
        MMEApplication.instance.productHandler.batteryFlow,
        settingsCameraFlow
    ) { battery, localOnlySettingsCamera ->
        if(localOnlySettingsCamera.exportOnly) {
            null
        }
        else{
            battery
        }
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(5000), null)
    val batteryAdapter = BatteryAdapter(scope, batteryFlow)
    val batteryTelemetry = batteryAdapter.batteryTelemetryFlow

    val gimbalFlow = MMEApplication.instance.productHandler.gimbalFlow
    val gimbalAdapter = GimbalAdapter(scope, gimbalFlow)
    val gimbalTelemetry = gimbalAdapter.gimbalTelemetry

    val communicatorFlow = MMEApplication.instance.productHandler.communicatorFlow
    val communicatorAdapter = CommunicatorAdapter(scope, communicatorFlow)
    val communicatorTelemetry = communicatorAdapter.communicatorTelemetry
    val communicatorEvents = communicatorAdapter.communicatorTelemetryEvents

    val diagnosticsFlow = MMEApplication.instance.productHandler.diagnosticControllerFlow
    val diagnosticsAdapter = DiagnosticsAdapter(scope, diagnosticsFlow)
    val diagnosticsEvents = diagnosticsAdapter.diagnosticsEvents

    val flyZoneHandlerFlow = MMEApplication.instance.productHandler.flyZoneHandlerFlow
    val flyZoneHandlerAdapter = FlyZoneAdapter(scope, flyZoneHandlerFlow)

    val remoteControllerFlow = MMEApplication.instance.productHandler.remoteControllerFlow
    /**
     * Besides the remote controller flow, this adapter also receives the connected aircraft flow.
     */
    val remoteControllerAdapter = RemoteControllerAdapter(scope, remoteControllerFlow, connectedAircraftFlow)
    val remoteTelemetry = remoteControllerAdapter.remoteTelemetry

    val flightControllerAdapter = FlightControllerAdapter(scope, MMEApplication.instance.productHandler.flightControllerFlow)
    val fcTelemetry = flightControllerAdapter.flightControllerTelemetryFlow

    val simulatorFlow = MMEApplication.instance.productHandler.simulatorFlow
    private val simulatorAdapter = SimulatorAdapter(scope, simulatorFlow)
    val simulatorTelemetry = simulatorAdapter.simulatorTelemetry

    val rtkFlow = MMEApplication.instance.productHandler.rtkFlow
    private val rtkAdapter = RTKAdapter(scope, rtkFlow)
    val rtkTelemetryFlow = rtkAdapter.rtkTelemetryFlow

    /**
     * Picks a home location in a fixed order: the remote location if it passes isValid, then the
     * recent phone location, then the flight controller location if it passes isValid. If none
     * qualifies the result is null.
     */
    fun getValidHomLocation(remoteLocation: MMELocation?, fcStateHomeLocation: MMELocation?, recentPhoneLocation: MMELocation?): MMELocation? {
        if(remoteLocation != null && remoteLocation.isValid()) {
            Timber.tag("SATS").d("home loc is remote location")
            return remoteLocation
        }
        // Any non-null phone location is returned here without an isValid call, so the flight
        // controller location is used only when there is no phone location.
        if(recentPhoneLocation != null) {
            Timber.tag("SATS").d("home locatin is most recent phone location")
            return recentPhoneLocation
        }
        if(fcStateHomeLocation != null && fcStateHomeLocation.isValid()) {
            Timber.tag("SATS").d("home location is fc state hp location")
            return fcStateHomeLocation
        }
        Timber.tag("SATS").d("no home location")
        return null
    }
    /**
     * Sorts a heading difference in degrees into seven buckets from -3 to 3, with cut points at
     * ±10, ±45 and ±90. For example, -50 gives -2, 9.9 gives 0, 10 gives 1 and 120 gives 3. Lower
     * bounds are inclusive on the positive side, and on the negative side a value exactly on a cut
     * point falls into the bucket nearer zero, so -45 gives -1.
     */
    fun updateWithHeadingDifference(diff: Double): Int {
        if (diff < -90.0) return -3
        if (diff < -45.0) return -2
        if (diff < -10.0) return -1
        if (diff >= -10.0 && diff < 10.0) return 0
        if (diff in 10.0..<45.0) return 1
        if (diff in 45.0..<90.0) return 2
        return 3
    }

    /**
     * Smear is ground speed times exposure time times 100. For example, a speed of 10 and an
     * exposure of 0.002 give 10 × 0.002 × 100 = 2.0. With no settings state, or with an exposure
     * time that is missing or not positive, the result stays 0.0.
     */
    val groundSmearFlow = combine(
        flightControllerAdapter.flightControllerTelemetryFlow      // ground speed
        , cameraSettingState                    // exposure settings
    ) { fcTelemetry, cameraSettingsState ->

        var smear = 0.0
        if(cameraSettingsState != null && (cameraSettingsState.exposureSettings?.exposureTime ?: 0.0) > 0.0) {
            smear = (fcTelemetry.groundSpeed * (cameraSettingsState.exposureSettings?.exposureTime ?: 0.0) * 100.0)
        }

        smear
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(5000), 0.0)

    val rangeTelemetry = combine(
        flightControllerAdapter.flightControllerTelemetryFlow,
        remoteTelemetry,
        locManagerFlow,
        remoteControllerFlow
    ) { fc, remote, locManager, remoteController ->
        val hasRC =  (remoteController != null)
        // With no remote controller present, homeLocation is null and every range value stays
        // zero. Otherwise getValidHomLocation receives the aircraft location from the flight
        // controller telemetry as its flight-controller argument.
        var homeLocation = if (hasRC) getValidHomLocation( remote.location, fc.acLocation, locManager.phoneLocation) else null

        var range: Int = 0
        var azimuth: Int = 0
        var headingDifference = 0
        // Range, azimuth and heading bucket are computed only when both the aircraft location and
        // the home location are non-null and valid.
        if(fc.acLocation == null || !fc.acLocation!!.isValid() || homeLocation == null || !homeLocation.isValid()) {
            // invalid locations keep the zero values
        }
        else {
            // toInt truncates toward zero, so a distance of 123.9 becomes 123.
            range = homeLocation.distance(fc.acLocation!!).toInt()
            val degreeAzimuth = homeLocation.getDegreeAzimuth(fc.acLocation!!)
            azimuth = degreeAzimuth.toInt()
            // The difference between the phone's heading and the azimuth from home to the aircraft
            // is reduced to a bucket from -3 to 3 by updateWithHeadingDifference.
            headingDifference = updateWithHeadingDifference(GeoUtilities.getHeadingDiff(locManager.phoneHeading.toDouble(), degreeAzimuth))
        }
         // RangeTelemetry() with no arguments is the initial value collectors see before the first
         // combination.
         RangeTelemetry(range,azimuth,headingDifference)
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(5000), RangeTelemetry())


}
