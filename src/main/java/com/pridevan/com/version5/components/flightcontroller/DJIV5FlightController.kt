/*
 * Adapts DJI Mobile SDK v5 flight-controller keys to the MMEFlightController interface. The init
 * block registers key listeners and one-shot reads. Flight mode, satellites, velocity, attitude,
 * location, home, altitude and go-home reports are folded into one MMEFlightControllerState in a
 * MutableStateFlow, which callers observe through flightControllerStateFlow. Height and distance
 * limits, go-home height, serial number and home location go into private fields instead. Every
 * getter except getFailMode resumes at once without an SDK call, so it returns a default such as
 * 0, false or "NA" until the matching report has arrived. Setters and actions wrap one SDK set,
 * performAction or virtual-stick call in suspendCancellableCoroutine, resuming with null on
 * success or a converted MMEError on failure.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.com.version5.MMEDJIV5ConversionUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode
import com.pridevan.dronekitlibrary.mmeproduct.MMEFlightOrientationMode
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VirtualCommandState

import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.IntValueConfig
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem
import dji.sdk.keyvalue.value.flightcontroller.RollPitchControlMode
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager

import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.sqrt

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * Each instance registers its listeners in init with itself as the listener holder, so
 * constructing one starts the flow of reports at once.
 */
class DJIV5FlightController constructor() : MMEFlightController {
    /**
     * Limits cached from listener reports; the matching getters return these values, so they read
     * 0 or false until the first report arrives.
     */
    private var distanceLimitEnabled: Boolean = false
    private var maxFlightRadius: Int = 0
    private var limitHeight: Int = 0
    private var goHomeHeight: Int = 0

    /**
     * serialNumber and latestHomeLoc stay null until a read or report succeeds. altitude holds the
     * latest KeyAltitude value, starting at 0.0, and is stamped into every aircraft location built
     * below.
     */
    private var serialNumber: String? = null
    private var latestHomeLoc: MMELocation? = null
    private var altitude: Double = 0.0

    /**
     * Every listener changes only its own fields, through copy inside getAndUpdate. Because that
     * update retries until its compare-and-set wins, concurrent reports don't overwrite each
     * other's fields.
     */
    private val _flightControllerStateFlow = MutableStateFlow(MMEFlightControllerState())

    /**
     * While isSimulating is true, the IsFlying listener and the aircraft-location listener leave
     * the state untouched.
     */
    private var isSimulating = false;
    private var receivedExitedMessage: Boolean = false


    init {
        Timber.tag("TESTINGRESTART").d("FlightController: set up delegate")

        // Null flight modes are ignored, so the last converted mode stays in the state.
        FlightControllerKey.KeyFlightMode.create().listen(this) { flightMode ->
            if (flightMode != null) {
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        flightMode = MMEDJIV5ConversionUtilities.convertFlightMode(flightMode)
                    )
                }
                Timber.tag("TESTINGALTERATION").d("FlightController KeyMode flightMode = $flightMode")

            }
        }

        FlightControllerKey.KeyCompassHeading.create().listen(this) { heading ->

        }

        FlightControllerKey.KeyGPSSatelliteCount.create().listen(this) { satelliteCount ->
            if (satelliteCount != null) {
                // The lock test combines the count just received with the stored aircraft
                // location. For example, 7 satellites with latitude 0.0000004 and longitude
                // 0.0000002 gives false because both are within 0.000001 of zero. Latitude
                // 0.0000004 with longitude 12.5 gives true. A null or invalid location, or fewer
                // than 5 satellites, also gives false.
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    val numSats = satelliteCount.toInt()
                    currentState.copy(
                        numOfSatellites = numSats,
                        // Ready only with enough satellites and a valid, non-zero aircraft position
                        gpsIsLocked = (numSats >= 5 && currentState.acLocation != null && currentState.acLocation!!.isValid() && (!(abs(currentState.acLocation!!.latitude) < 0.000001) || !(abs(currentState.acLocation!!.longitude) < 0.000001)))
                    )
                }

            }
        }

        FlightControllerKey.KeyAircraftVelocity.create().listen(this) { velocity: Velocity3D? ->
            if (velocity != null) {
                // groundSpeed is the horizontal magnitude and airSpeed includes z, e.g. x=3, y=4, z=12
                // gives groundSpeed 5 and airSpeed 13.
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        groundSpeed = sqrt((velocity.x * velocity.x) + (velocity.y * velocity.y)),
                        airSpeed = sqrt((velocity.x * velocity.x) + (velocity.y * velocity.y) + (velocity.z * velocity.z)),
                        velocityX = velocity.x.toDouble(),
                        velocityY = velocity.y.toDouble(),
                        velocityZ = velocity.z.toDouble()
                    )
                }
            }
        }

        // A null report and simulation mode both leave isFlying as it was. This listener is the
        // only one here that can set isFlying back to false.
        FlightControllerKey.KeyIsFlying.create().listen(this) { isFlying: Boolean? ->
            if (!isSimulating) {

                if (isFlying != null) {
                    _flightControllerStateFlow.getAndUpdate { currentState ->
                        currentState.copy(
                            isFlying = isFlying
                        )
                    }
                }
            }
        }


        FlightControllerKey.KeyCompassHeading.create().listen(this) { compassHeading ->

        }

        FlightControllerKey.KeyAircraftAttitude.create().listen(this) { attitude ->
            if (attitude != null) {
                // Yaw arrives in degrees and droneHeadingRAD is stored in radians, e.g. 180 becomes pi.
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        droneHeadingRAD = GeoUtilities.radianFrom(degreeVal = attitude.yaw.toDouble()),
                        attitude = MMEDJIV5ConversionUtilities.convertFcAttitude(attitude = attitude)
                    )
                }
            }
        }

        FlightControllerKey.KeyUltrasonicHeight.create().listen(this) { ultrasonicHeight ->
            if (ultrasonicHeight != null) {
                // The raw reading is divided by 10, so a report of 25 is stored as 2.5.
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        ultrasonicHeightInMeters = ultrasonicHeight.toDouble() / 10.0
                    )
                }
            }

        }

        // One-shot read, so acLocation can be filled before the first listener report. It uses
        // whatever altitude is cached at that moment, 0.0 if KeyAltitude has not reported yet. It
        // does not check isSimulating and leaves gpsIsLocked untouched; a failed read only logs.
        FlightControllerKey.KeyAircraftLocation.create().get({
            Timber.tag("TESTINGRESTART").d("KeyAircraftLocation: got coordinate")

            if (it != null) {
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        acLocation = MMELocation(
                            latitude = it.latitude.toDouble(),
                            longitude = it.longitude.toDouble(),
                            altitude = altitude
                        )
                    )
                }
            }
        }, {
            Timber.tag("TESTINGRESTART").d("KeyAircraftLocation: failed ")
        })

        // Besides storing the location, this listener recomputes gpsIsLocked from the stored
        // satellite count alone and skips the location check. The flag is true only above 5, e.g.
        // 6 satellites gives true and 5 gives false.
        FlightControllerKey.KeyAircraftLocation.create().listen(this) { it: LocationCoordinate2D? ->

            if (!isSimulating) {

                if (it != null) {
                    _flightControllerStateFlow.getAndUpdate { currentState ->
                        currentState.copy(
                            acLocation = MMELocation(
                                latitude = it.latitude.toDouble(),
                                longitude = it.longitude.toDouble(),
                                altitude = altitude,
                            ),
                            gpsIsLocked = (currentState.numOfSatellites > 5)
                        )
                    }
                }
            }
        }

        FlightControllerKey.KeyHomeLocation.create().listen(this) { location ->
            if (location != null) {
                // A home report updates both the private latestHomeLoc read by getHomeLocation and
                // hpLocation in the state. Both carry altitude 0.0, and the lock flag uses the
                // same more-than-5 rule as the location listener.
                latestHomeLoc = MMELocation(
                    latitude = location.latitude.toDouble(),
                    longitude = location.longitude.toDouble(),
                    altitude = 0.0,
                )
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        hpLocation = MMELocation(
                            latitude = location.latitude.toDouble(),
                            longitude = location.longitude.toDouble(),
                            altitude = 0.0,
                        ),
                        gpsIsLocked = (currentState.numOfSatellites > 5)
                    )
                }
            }
        }

        FlightControllerKey.KeyAltitude.create().listen(this) { altitude ->
            if (altitude != null) {
                // The altitude is cached first so later location reports carry it. The location
                // already in the state is not rewritten with the new value.
                this@DJIV5FlightController.altitude = altitude.toDouble()
                Timber.tag("TestingAltitude").d("KeyAltitude = $altitude")
                // More than 2 m above take-off counts as flying
                if (altitude.toDouble() > 2.0 && !_flightControllerStateFlow.value.isFlying) {
                    Timber.tag("TestingAltitude").d("is flying is now true")
                    // isFlying is only raised by this listener, e.g. a reading of 2.5 sets it
                    // true. Readings at or below 2 never clear it.
                    _flightControllerStateFlow.getAndUpdate { currentState ->
                        currentState.copy(
                            isFlying = true
                        )
                    }
                }
            }
        }


        // Null statuses are ignored; non-null ones are converted and stored as
        // goHomeExecutionState.
        FlightControllerKey.KeyGoHomeStatus.create().listen(this) { executionState ->
            if (executionState != null) {
                _flightControllerStateFlow.getAndUpdate { currentState ->
                    currentState.copy(
                        goHomeExecutionState = MMEDJIV5ConversionUtilities.convertGoHomeExecutionerState(
                            executionState
                        )
                    )
                }
            }
        }

        // limitHeight is filled by this one-shot read and kept current by the listener below. A
        // null value or failed read leaves it unchanged, which is 0 if nothing has arrived yet.
        FlightControllerKey.KeyHeightLimit.create().get({
            if (it != null) {
                limitHeight = it.toInt()
                Timber.tag("TESTINGV5Height").d("KeyHeightLimit Max Flight height = $limitHeight")
            } else {
                Timber.tag("TESTINGV5Height")
                    .d("KeyHeightLimit Max Flight height ERROR: RETURNING 0.")
            }
        }, {
            Timber.tag("TESTINGV5Height")
                .d("KeyHeightLimit Max Flight height ERROR: RETURNING 0.")
        })


        FlightControllerKey.KeyHeightLimit.create().listen(this) {
            if (it != null) {
                limitHeight = it.toInt()
                Timber.tag("TESTINGV5Height").d("KeyHeightLimit Max Flight listener height = $limitHeight")
            } else {
                Timber.tag("TESTINGV5Height")
                    .d("KeyHeightLimit Max Flight  listener height ERROR: RETURNING 0.")
            }
        }


        // Unlike the height limit, a null report here resets the cached flag to false.
        FlightControllerKey.KeyDistanceLimitEnabled.create().listen(this) {
            if (it != null) {
                Timber.tag("TESTINGV5")
                    .d("Flight controller found MaxFlightRadius $it")
                distanceLimitEnabled = it
            } else {
                Timber.tag("TESTINGV5")
                    .d("Flight controller found MaxFlightRadius is null")
                distanceLimitEnabled = false
            }
        }

        // Only the max of the reported range is kept. A null report resets maxFlightRadius to 0.
        FlightControllerKey.KeyDistanceLimitRange.create().listen(this) {
            if (it != null) {
                Timber.tag("TESTINGV5").d("Flight controller found KeyDistanceLimitRange is $it")
               maxFlightRadius = it.max.toInt()
            } else {
                Timber.tag("TESTINGV5")
                    .d("Flight controller found KeyDistanceLimitRange is null")
                maxFlightRadius = 0
            }
        }

        // A null report leaves goHomeHeight at its previous value, so getGoHomeHeight keeps
        // returning the last known height, or 0 before any report.
        FlightControllerKey.KeyGoHomeHeight.create().listen(this) { homeHeight: Int? ->
            if (homeHeight != null) {
                Timber.tag("TESTINGV5").d("FlightController found go home height: $homeHeight")
                goHomeHeight = homeHeight
            } else {
                Timber.tag("TESTINGV5").d("FlightController unable to find go home height: 0")
            }
        }

        // The serial number is read once and then followed by the listener below. A failed read is
        // ignored, and fetchSerialNumber falls back to "NA" until a value arrives.
        FlightControllerKey.KeySerialNumber.create().get({ serialNumber ->
            if (serialNumber != null) {
                Timber.tag("TESTINGV5").d("FlightController: fetched serial number: $serialNumber")
                this@DJIV5FlightController.serialNumber = serialNumber
            } else {
                Timber.tag("TESTINGV5").d("FlightController: failed to fetch serial number")
            }
        }, {

        })

        FlightControllerKey.KeySerialNumber.create().listen(this) { serialNumber ->
            if (serialNumber != null) {
                Timber.tag("TESTINGV5").d("FlightController: fetched serial number: $serialNumber")
                this@DJIV5FlightController.serialNumber = serialNumber
            } else {
                Timber.tag("TESTINGV5").d("FlightController: failed to fetch serial number")
            }
        }

        // latestHomeLoc is filled by this one-shot read and refreshed by the KeyHomeLocation
        // listener above. A null value or a failed read here leaves it null.
        FlightControllerKey.KeyHomeLocation.create().get({
            if (it != null) {
                latestHomeLoc = MMELocation(
                    latitude = it.latitude.toDouble(),
                    longitude = it.longitude.toDouble(),
                    altitude = 0.0,
                )
            } else {
                latestHomeLoc = null
            }
        }, {
            latestHomeLoc = null
        })
    }

    /**
     * Read-only view of the mutable flow. Collectors get the latest state and may skip
     * intermediate copies, since a StateFlow conflates updates.
     */
    override val flightControllerStateFlow: StateFlow<MMEFlightControllerState> =
        _flightControllerStateFlow.asStateFlow()


    /**
     * Makes no SDK call and reports success at once.
     */
    override suspend fun disableForbidSidewaysFlight(): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            if (continuation.isActive) continuation.resume(null)
        }
    }

    fun disameb() {
    }



    /**
     * Returns the cached serial number without waiting for one, so a call made before any read or
     * report succeeds gets "NA".
     */
    override suspend fun fetchSerialNumber(): String {

        return suspendCancellableCoroutine { continuation ->
            if (continuation.isActive)
                continuation.resume(serialNumber ?: "NA")
        }
    }

    /**
     * Unlike the other getters, this one reads KeyFailsafeAction from the aircraft on each call.
     * An unmapped action, a null value and a failed read all come back as UNKNOWN, so callers
     * cannot tell a failed read from an unknown mode.
     */
    override suspend fun getFailMode(): MMEFailSafeMode {
        return suspendCancellableCoroutine { continuation ->
            FlightControllerKey.KeyFailsafeAction.create().get({ failsafeAction ->
                if (failsafeAction != null) {
                    if (continuation.isActive) continuation.resume(
                        when (failsafeAction) {
                            FailsafeAction.GOHOME -> MMEFailSafeMode.GO_HOME
                            FailsafeAction.LANDING -> MMEFailSafeMode.LANDING
                            FailsafeAction.HOVER -> MMEFailSafeMode.HOVER
                            else -> MMEFailSafeMode.UNKNOWN
                        }
                    )
                } else {
                    if (continuation.isActive) continuation.resume(
                        MMEFailSafeMode.UNKNOWN
                    )
                }
            }, {
                if (continuation.isActive) continuation.resume(
                    MMEFailSafeMode.UNKNOWN
                )
            })
        }
    }

    /**
     * Reports false without asking the aircraft.
     */
    override suspend fun getForbidSidewaysFlightEnabled(): Boolean {
        return suspendCancellableCoroutine<Boolean> { continuation ->
            if (continuation.isActive) continuation.resume(false)
        }
    }

    /**
     * Returns the cached go-home height as a Double with no error, 0.0 before the first report.
     */
    override suspend fun getGoHomeHeight(): Pair<Double, MMEError?> {
        return suspendCancellableCoroutine { continuation ->
           if (continuation.isActive)
               continuation.resume(Pair(goHomeHeight.toDouble(), null))
        }
    }

    /**
     * Reads latestHomeLoc, so it returns MISSING_DATA until a home location has been read or
     * reported.
     */
    override suspend fun getHomeLocation(): Pair<MMELocation?, MMEError?> {
        // The field is copied to a local once, so the null check and the returned value refer to
        // the same snapshot even if a listener replaces latestHomeLoc meanwhile.
        return suspendCancellableCoroutine { continuation ->
            val location = latestHomeLoc
            if (location != null) {
                if (continuation.isActive)
               continuation.resume(
                   Pair(
                       location,
                       null
                   )
               )
            } else {
                if (continuation.isActive)
               continuation.resume(
                   Pair(
                       null, MMEError(
                           codeInit = MMEErrorCode.MISSING_DATA,
                           messageIn = "Missing Home Location"
                       )
                   )
               )
            }
        }
    }

    /**
     * Returns the value cached from the height-limit read and listener. The error part is null in
     * every case, even when nothing has arrived and the height is 0.0.
     */
    override suspend fun getMaxFlightHeight(): Pair<Double, MMEError?> {
        return suspendCancellableCoroutine { continuation ->
            if (continuation.isActive)
                continuation.resume(Pair(limitHeight.toDouble(), null))
        }
    }

    /**
     * The value is the max of the last reported distance-limit range, or 0.0 before any report and
     * after a null report.
     */
    override suspend fun getMaxFlightRadius(): Pair<Double, MMEError?> {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGV5Handler").d("getMaxFlightRadius returns $maxFlightRadius")

            if (continuation.isActive)
                continuation.resume(Pair(maxFlightRadius.toDouble(), null))
        }
    }

    /**
     * Returns the cached enable flag with no error. It is false before any report and after a null
     * report.
     */
    override suspend fun getMaxFlightRadiusLimitation(): Pair<Boolean, MMEError?> {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGV5Handler").d("getMaxFlightRadiusLimitation returns $distanceLimitEnabled")
            if (continuation.isActive)
                continuation.resume(Pair(distanceLimitEnabled, null))
        }
    }

    /**
     * Any mode other than GO_HOME, HOVER or LANDING is sent as GOHOME, so setting UNKNOWN writes
     * go-home.
     */
    override suspend fun setFailMode(mode: MMEFailSafeMode): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            val enumMode: FailsafeAction = when (mode) {
                MMEFailSafeMode.GO_HOME -> FailsafeAction.GOHOME
                MMEFailSafeMode.HOVER -> FailsafeAction.HOVER
                MMEFailSafeMode.LANDING -> FailsafeAction.LANDING
                else -> FailsafeAction.GOHOME
            }

            FlightControllerKey.KeyFailsafeAction.create().set(enumMode, {
                // The isActive check skips the resume once the caller has been cancelled or the
                // continuation has already resumed, so a late or repeated callback has no effect.
                // The same guard appears in the other wrappers.
                if (continuation.isActive)
                    continuation.resume(null)
            }, {
                if (continuation.isActive)
                    continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
            })
        }
    }

    /**
     * Ignores the mode and reports success without an SDK call.
     */
    override suspend fun setFlightOrientation(mode: MMEFlightOrientationMode): MMEError? {
        return suspendCancellableCoroutine() { continuation ->
            if (continuation.isActive) continuation.resume(null)
        }
    }

    /**
     * value.toInt truncates toward zero, e.g. 45.9 is sent as 45. The cached goHomeHeight changes
     * only when the listener reports the new value, not on success here.
     */
    override suspend fun setGoHomeHeightInMeters(value: Double): MMEError? {
        return suspendCancellableCoroutine { continuation ->

            FlightControllerKey.KeyGoHomeHeight.create().set(value.toInt(), {
                if (continuation.isActive)
                    continuation.resume(null)
            }, {
                if (continuation.isActive)
                    continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
            })
        }
    }

    /**
     * Only latitude and longitude are sent; the location's altitude is dropped. latestHomeLoc and
     * hpLocation change when the home listener reports, not on success here.
     */
    override suspend fun setHomeLocation(location: MMELocation): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            FlightControllerKey.KeyHomeLocation.create().set(
                LocationCoordinate2D(
                    location.latitude,
                    location.longitude
                ), {
                    if (continuation.isActive)
                        continuation.resume(null)
                }, {
                    if (continuation.isActive)
                        continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
                }
            )
        }
    }

    /**
     * The height is truncated to Int before sending, e.g. 120.6 becomes 120. limitHeight follows
     * later through the KeyHeightLimit listener.
     */
    override suspend fun setMaxFlightHeight(value: Double): MMEError? {
        return suspendCancellableCoroutine                                                                             { continuation ->
            Timber.tag("TESTINGV5height").d("set KeyHeightLimit max flight ehgith: $value")

            FlightControllerKey.KeyHeightLimit.create().set(value.toInt(), {
                if (continuation.isActive)
                    continuation.resume(null)
            }, {
                if (continuation.isActive)
                    continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
            })
        }
    }

    override suspend fun setMaxFlightRadiusInMeters(value: Double): MMEError? {
        return suspendCancellableCoroutine { continuation ->

            val radius = value.toInt()
            // The truncated radius fills both the second and third arguments, after a first
            // argument of 0. For example, 500.8 gives IntValueConfig(0, 500, 500). The range
            // listener then stores the reported max as maxFlightRadius.
            val rangeConfig = IntValueConfig(0, radius, radius)

            FlightControllerKey.KeyDistanceLimitRange.create().set(rangeConfig, {
                if (continuation.isActive)
                    continuation.resume(null)
            }, {
                if (continuation.isActive)
                    continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
            })
        }
    }

    /**
     * Writes the enable flag. The cached distanceLimitEnabled follows through its listener rather
     * than being set here.
     */
    override suspend fun setMaxFlightRadiusLimitation(value: Boolean): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            FlightControllerKey.KeyDistanceLimitEnabled.create().set(value, {
                if (continuation.isActive) continuation.resume((null))
            }, {
                if (continuation.isActive)
                    continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(it))
            })
        }
    }

    /**
     * Resumes when the go-home action call completes. The later progress appears as
     * goHomeExecutionState through the KeyGoHomeStatus listener.
     */
    override suspend fun startGoHome(): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            KeyManager.getInstance()
                .performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), object :
                    CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                    override fun onSuccess(result: EmptyMsg?) {
                        if (continuation.isActive)
                            continuation.resume(null)
                    }

                    override fun onFailure(djiError: IDJIError) {
                        if (continuation.isActive)
                            continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(djiError))
                    }
                })
        }
    }


    /**
     * Sends one advanced virtual-stick command and returns at once, with no result or error. It
     * enables nothing itself: the virtual stick is switched on by startVirtualControl and off by
     * stopVirtualControl. A fresh parameter object is built on each call, so nothing carries over
     * between commands.
     */
    override fun virtualMove(virtualCommand: VirtualCommandState) {
        val virtualStickManager = VirtualStickManager.getInstance()

        val virtualPosition = VirtualStickFlightControlParam()

        // Roll and pitch are expressed in the aircraft's body frame.
        virtualPosition.rollPitchCoordinateSystem = FlightCoordinateSystem.BODY

        // The roll/pitch control mode is chosen from pitchIsVelocity alone and applies to both
        // axes. The pitch field takes vroll in velocity mode and aroll in angle mode.
        if (virtualCommand.pitchIsVelocity) {
            virtualPosition.rollPitchControlMode = RollPitchControlMode.VELOCITY
            virtualPosition.pitch = virtualCommand.vroll
        } else {
            virtualPosition.rollPitchControlMode = RollPitchControlMode.ANGLE
            virtualPosition.pitch = virtualCommand.aroll
        }


        // rollIsVelocity only picks which value fills the roll field, vpitch or apitch. It does
        // not change the control mode set above.
        if (virtualCommand.rollIsVelocity) {
            virtualPosition.roll =  virtualCommand.vpitch
        } else {
            virtualPosition.roll =  virtualCommand.apitch
        }


        // In angle mode the yaw passes through fixDegreeToNeg180ToPos180Scale before sending. An
        // angular velocity is sent as given.
        if (virtualCommand.yawIsVelocity) {
            virtualPosition.yawControlMode = YawControlMode.ANGULAR_VELOCITY
            virtualPosition.yaw =  virtualCommand.vyaw
        } else {
            virtualPosition.yawControlMode = YawControlMode.ANGLE
            virtualPosition.yaw =  GeoUtilities.fixDegreeToNeg180ToPos180Scale(virtualCommand.ayaw)
        }


        // With POSITION vertical mode, verticalThrottle carries the valtitude value rather than a
        // climb rate.
        virtualPosition.verticalControlMode = VerticalControlMode.POSITION

        virtualPosition.verticalThrottle = virtualCommand.valtitude

        virtualStickManager.sendVirtualStickAdvancedParam(virtualPosition)
    }

    /**
     * Resumes with null once the landing action call succeeds, or with the converted SDK error.
     */
    override suspend fun startLanding(): MMEError? {
        return suspendCancellableCoroutine { continuation ->

            val landingKey: DJIActionKeyInfo<EmptyMsg, EmptyMsg> = FlightControllerKey.KeyStartAutoLanding

         // The landing action is started by performing its action key.
         KeyManager.getInstance().performAction(KeyTools.createKey(landingKey), object :
            CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onSuccess(result: EmptyMsg?) {
               if (continuation.isActive) continuation.resume(null)
            }

            override fun onFailure(djiError: IDJIError) {
               if (continuation.isActive) continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(djiError))
            }
         })
        }
    }

    /**
     * Performs the takeoff action key. Success resumes null, and failure resumes the converted SDK
     * error.
     */
    override suspend fun startTakeOff(): MMEError? {
        return suspendCancellableCoroutine { continuation ->

            KeyManager.getInstance()
                .performAction(KeyTools.createKey(FlightControllerKey.KeyStartTakeoff), object :
                    CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                    override fun onSuccess(result: EmptyMsg?) {
                        continuation.resume(null)
                    }

                    override fun onFailure(djiError: IDJIError) {
                        continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(djiError))
                    }
                })

        }
    }

    /**
     * Enables virtual-stick control. virtualMove commands are sent through the same
     * VirtualStickManager instance.
     */
    override suspend fun startVirtualControl(): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGVIRT").d("DJIV5FlightController startVirtualControl()")

            VirtualStickManager.getInstance().enableVirtualStick(object :
                CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onFailure(djiError: IDJIError) {
                    if (continuation.isActive) continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(djiError))
                }
            })
        }
    }

    /**
     * Disables virtual-stick control, ending the session opened by startVirtualControl. Resumes
     * null on success or the converted SDK error on failure.
     */
    override suspend fun stopVirtualControl(): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            VirtualStickManager.getInstance()
                .disableVirtualStick(object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive)
                            continuation.resume(null)
                    }

                    override fun onFailure(djiError: IDJIError) {
                        if (continuation.isActive)
                            continuation.resume(MMEDJIV5ConversionUtilities.convertDJIError(djiError))
                    }
                })
        }
    }
}
