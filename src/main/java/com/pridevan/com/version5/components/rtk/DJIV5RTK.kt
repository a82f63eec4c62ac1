/*
 * Bridges the aircraft SDK's RTKCenter to the MMERTK abstraction by turning its location,
 * network-service and system-state callbacks into updates of one shared MMERTKState flow. Each
 * callback merges only its own fields through update and copy, so partial updates don't wipe each
 * other. locationUpdate caches the latest mobile station location and onServiceStateUpdate caches
 * a localized status text, and onUpdate publishes both again alongside the system state.
 * startNTRIP runs a callback chain (enable the RTK module, select the custom network source, apply
 * the credentials, start the network service) and resumes the suspended caller with null or an
 * MMEError. The battery and base station flows keep their initial values, since this class never
 * writes them.
 */
package com.pridevan.com.version5.components.rtk

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKBaseStationState
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKBatteryState
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKPositioningState
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dji.sdk.keyvalue.value.rtkbasestation.RTKCustomNetworkSetting
import dji.sdk.keyvalue.value.rtkbasestation.RTKReferenceStationSource
import dji.sdk.keyvalue.value.rtkbasestation.RTKServiceState
import dji.sdk.keyvalue.value.rtkmobilestation.RTKPositioningSolution
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.rtk.RTKCenter
import dji.v5.manager.aircraft.rtk.RTKLocationInfo
import dji.v5.manager.aircraft.rtk.RTKSystemState
import dji.v5.manager.aircraft.rtk.RTKSystemStateListener
import dji.v5.manager.aircraft.rtk.network.INetworkServiceInfoListener
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * One instance serves as both the system-state and the network-service-info listener, so a single
 * object receives all three RTKCenter callback streams and owns the merged state.
 */
class DJIV5RTK : MMERTK(), RTKSystemStateListener, INetworkServiceInfoListener {

    private var lastRtkSystemState: RTKSystemState? = null
    /**
     * Written by locationUpdate and read by onUpdate. It is null until a location arrives with a
     * mobile station position, and it becomes null again whenever the latest update lacks one.
     */
    private var mobileStationLoc: MMELocation? = null

    /**
     * Holds a default MMERTKState until the first callback arrives. Every writer goes through
     * update, so concurrent callbacks each apply their change to the latest value.
     */
    private val _rtkStateFlow: MutableStateFlow<MMERTKState> = MutableStateFlow(MMERTKState())
    override val rtkStateFlow: StateFlow<MMERTKState> = _rtkStateFlow.asStateFlow()

    private val _rtkBatteryStateFlow: MutableStateFlow<MMERTKBatteryState> = MutableStateFlow(MMERTKBatteryState())
    override val rtkBatteryStateFlow: StateFlow<MMERTKBatteryState> = _rtkBatteryStateFlow.asStateFlow()

    private val _rtkBaseStationStateFlow: MutableStateFlow<MMERTKBaseStationState> = MutableStateFlow(MMERTKBaseStationState())
    override val rtkBaseStationStateFlow: StateFlow<MMERTKBaseStationState> = _rtkBaseStationStateFlow

    /**
     * The literal "unknown" lasts only until the first service-state callback replaces it with a
     * localized resource string. onUpdate re-sends whatever value is current.
     */
    private var networkServiceStateStr: String = "unknown"

    init {
        // Registering during construction means callbacks can arrive as soon as the object exists,
        // before startNTRIP is ever called.
        addListeners()
    }

    /**
     * The location listener is an anonymous lambda with no stored reference. It can therefore only
     * be removed by the clear-all call in clearListeners.
     */
    private fun addListeners() {
        RTKCenter.getInstance().addRTKSystemStateListener(this)
        RTKCenter.getInstance().customRTKManager.addNetworkRTKServiceInfoListener(this)
        RTKCenter.getInstance().addRTKLocationInfoListener { locationUpdate(it) }
    }

    /**
     * The clear-all calls remove every listener on the shared RTKCenter singleton, not just this
     * object's, including any that other code registered.
     */
    private fun clearListeners() {
        RTKCenter.getInstance().customRTKManager.removeNetworkRTKServiceInfoListener(this)
        RTKCenter.getInstance().customRTKManager.clearAllNetworkRTKServiceInfoListener()
        RTKCenter.getInstance().clearAllRTKSystemStateListener()
        RTKCenter.getInstance().clearAllRTKLocationInfoListener()
    }

    /**
     * A null rtkLocation or any solution not matched below leaves the state UNKOWN. For example,
     * FLOAT maps to MMERTKPositioningState.FLOAT, while null stays UNKOWN.
     */
    private fun locationUpdate(info: RTKLocationInfo) {
        var posState = MMERTKPositioningState.UNKOWN
        when (info.rtkLocation?.positioningSolution) {
            RTKPositioningSolution.NONE -> {
                posState = MMERTKPositioningState.NONE
            }
            RTKPositioningSolution.SINGLE_POINT -> {
                posState = MMERTKPositioningState.SINGLE_POINT
            }
            RTKPositioningSolution.FLOAT -> {
                posState = MMERTKPositioningState.FLOAT
            }
            RTKPositioningSolution.FIXED_POINT -> {
                posState = MMERTKPositioningState.FIXED_POINT
            }
            else -> {}
        }

        // When mobileStationLocation is null, location stays null, and both the cache and the
        // published fusion location are cleared rather than keeping the last fix.
        val djiLocation = info.rtkLocation?.mobileStationLocation
        var location: MMELocation? = null
        djiLocation?.let {
            location = MMELocation(it.latitude.toDouble(), it.longitude.toDouble(), it.altitude.toDouble())
        }
        // keep the latest mobile station location for system state updates
        mobileStationLoc = location

        // update{} copies the current state, so fields set by other callbacks, such as isRTKBeingUsed
        // and networkServiceState, are kept.
        _rtkStateFlow.update { state ->
            state.copy(positioningSolution = posState, mobileStationFusionLocation = location)
        }
    }

    //region Callback Methods

    override fun onErrorCodeUpdate(errorCode: IDJIError?) {
        // Errors are only logged and never reach the state flow, so subscribers can't see them.
        errorCode?.let {
            Timber.tag("TESTINGRTK").d("onErrorCodeUpdate: $it")
        }
    }

    /**
     * A null state is ignored entirely, so the previous status text remains published.
     */
    override fun onServiceStateUpdate(state: RTKServiceState?) {
        state?.let {
            Timber.tag("TESTINGRTK").d("on service state update: $state")
            // The unknown text is assigned first, so any RTKServiceState without a branch below
            // publishes "unknown" instead of keeping the previous status.
            networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_unknown)

            if (it == RTKServiceState.DISABLED) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_disabled)
            } else if (it == RTKServiceState.NETWORK_NOT_REACHABLE) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_network_not_reachable)
            } else if (it == RTKServiceState.AIRCRAFT_DISCONNECTED) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_aircraft_disconnected)
            } else if (it == RTKServiceState.LOGIN_FAILURE) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_login_failure)
            } else if (it == RTKServiceState.TRANSMITTING) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_transmitting)
            } else if (it == RTKServiceState.DISCONNECTED) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_disconnected)
            } else if (it == RTKServiceState.ACCOUNT_ERROR) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_account_error)
            } else if (it == RTKServiceState.SERVER_NOT_REACHABLE) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_server_not_reachable)
            } else if (it == RTKServiceState.CONNECTING) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_connecting)
            } else if (it == RTKServiceState.SERVICE_SUSPENSION) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_service_suspension)
            } else if (it == RTKServiceState.INVALID_REQUEST) {
                networkServiceStateStr = MMEApplication.instance.resources.getString(R.string.rtk_state_invalid_request)
            }

            // Only networkServiceState changes here, which keeps the positioning and system fields
            // set by the other callbacks.
            _rtkStateFlow.update { current ->
                current.copy(networkServiceState = networkServiceStateStr)
            }
        }
    }

    //endregion

    //region Control Methods

    fun setCustomNetworkSource(settings: RTKCustomNetworkSetting, completionHandler:(error: String?) -> Unit) {
        // The credentials are applied and the service is started only after the source switch
        // succeeds. On failure the handler gets a message and start is never reached.
        RTKCenter.getInstance().setRTKReferenceStationSource(RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE, object: CommonCallbacks.CompletionCallback {
            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGRTK").d("failed to set custom network source: $error")
                completionHandler("failed to set reference station to custom network")
            }

            override fun onSuccess() {
                Timber.tag("TESTINGRTK").d("successfully set custom network source")
                // The settings are stored before start so that the network service connects with
                // these credentials.
                RTKCenter.getInstance().customRTKManager.setCustomNetworkRTKSettings(settings)
                start(completionHandler)
            }
        })
    }

    /**
     * Reports to the handler exactly once per SDK callback: null on success or a fixed message on
     * failure. The SDK's error detail appears only in the log.
     */
    fun start(completionHandler: (error: String?) -> Unit) {
        RTKCenter.getInstance().customRTKManager.startNetworkRTKService(null, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                Timber.tag("TESTINGRTK").d("successfully StartedNetwork" )
                completionHandler(null)
            }

            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGRTK").d("failed to StartNetwork " + error.description() )
                completionHandler("failed to start network")
            }
        })
    }

    //endregion

    override suspend fun startNTRIP(mountPoint: String, password: String, port: Int, userName: String, serverAddress: String): MMEError? {
        // Suspends until the enable, source, settings and start chain finishes. Each resume is
        // guarded by isActive, so a caller that has already been cancelled is not resumed.
        return suspendCancellableCoroutine { continuation ->
            clearListeners()
            addListeners()

            Firebase.crashlytics.log("Starting NTRIP")
            Timber.tag("TESTINGRTK").d("STARTING NTRIP")
            // Copies the caller's NTRIP parameters into the SDK settings object that
            // setCustomNetworkSource applies once the source switch succeeds.
            val setting = RTKCustomNetworkSetting()
            setting.mountPoint = mountPoint
            setting.password = password
            setting.port = port
            setting.userName = userName
            setting.serverAddress = serverAddress

            // The module must be enabled first. Every later step is nested inside this success
            // callback, so a failure here stops the whole chain.
            RTKCenter.getInstance().setAircraftRTKModuleEnabled(true, object: CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.tag("TESTINGRTK").d("enabled RTK")

                    setCustomNetworkSource(setting) {
                        Timber.tag("TESTINGRTK").d("set custom network source RTK $it")
                        if (continuation.isActive) {
                            if (it != null) {
                                // Both a source failure and a start failure map to BUILD_ERROR,
                                // and only the message text tells them apart.
                                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, it))
                            } else {
                                continuation.resume(null)
                            }
                        }
                    }
                }

                // Resumes with its own message, so the caller can tell that enabling the module
                // failed rather than a later step.
                override fun onFailure(error: IDJIError) {
                    Timber.tag("TESTINGRTK").d("failed to enable rtk $error")

                    if (continuation.isActive) {
                        continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, "failed to enable rtk"))
                    }
                }
            })
        }
    }

    /**
     * Merges connection and satellite data with the cached location and status text. This way each
     * system-state tick also republishes the values from the other callbacks.
     */
    override fun onUpdate(state: RTKSystemState?) {
        state?.let {
            Timber.tag("TESTINGRTK").d("on update: isEnabled:${it.isRTKEnabled}, connected: ${it.rtkConnected}, " +
                    "networkServiceStateStr = $networkServiceStateStr, " +
                    "source: ${it.rtkReferenceStationSource}, healthy: ${it.rtkHealthy}, accuracyEnabled: ${it.rtkMaintainAccuracyEnabled} " +
                    "basestationCount: ${it.satelliteInfo?.baseStationReceiverInfo?.size}, " +
                    "mobile1 ${it.satelliteInfo?.mobileStationReceiver1Info?.size}, " +
                    "mobile2 ${it.satelliteInfo?.mobileStationReceiver2Info?.size}")

            MMERTKState()

            // satelliteCount is the size of receiver 1's list, or 0 if that list is missing. For
            // example, 18 entries give 18. fusionAltitude falls back to 0.0 when no location has
            // been cached.
            _rtkStateFlow.update { current ->
                current.copy(isRTKBeingUsed = it.rtkConnected,
                    satelliteCount = it.satelliteInfo?.mobileStationReceiver1Info?.size ?: 0,
                    fusionAltitude = mobileStationLoc?.altitude ?: 0.0,
                    mobileStationFusionLocation = mobileStationLoc,
                    referenceStation = it.rtkReferenceStationSource.name,
                    networkServiceState = networkServiceStateStr)
            }
        }
    }
}
