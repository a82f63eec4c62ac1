/*
 * Wraps the DJI Mobile SDK v5 flight-controller simulator keys behind the MMESimulator interface.
 * A key listener registered at construction mirrors the simulator-started flag into a StateFlow.
 * The start and stop methods suspend the caller until the SDK action callback reports back,
 * turning a failure into an MMEError and a success into null. Neither start nor stop writes the
 * flow; it changes only when the listener sees the key change.
 */
package com.pridevan.com.version5.components.simulator

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.simulator.MMESimulator

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.flightcontroller.SimulatorInitializationSettings
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class DJIV5Simulator : MMESimulator {
    /**
     * Holds false until the listener first delivers a value; only this class writes it, and
     * callers get the read-only view below.
     */
    private val _stateFlow = MutableStateFlow(false)
    override val stateFlow: StateFlow<Boolean> = _stateFlow.asStateFlow()

    init {
        FlightControllerKey.KeyIsSimulatorStarted.create()
            .listen(this, false) {
                // Null key updates are ignored, so the flow keeps its last known value instead of
                // dropping back to false.
                it?.let { started ->
                    _stateFlow.value = started
                }
            }
    }

    /**
     * Suspends until one of the two callbacks fires; the isActive checks keep a late or repeated
     * callback from resuming a continuation that was already cancelled or completed.
     */
    override suspend fun start(location: MMELocation): MMEError? = suspendCancellableCoroutine { continuation ->
        val simulatorStartSettings = SimulatorInitializationSettings(location.latitude, location.longitude, 10)
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartSimulator), simulatorStartSettings, object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGV5").d("Simulator started failed: " + error.description())
                if (continuation.isActive) {
                    // Failure comes back as a return value rather than an exception, so callers
                    // must check for a non-null result.
                    continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error.description()))
                }
            }
            override fun onSuccess(value: EmptyMsg?) {
                Timber.tag("TESTINGV5").d("Simulator started successfully")
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        })
    }

    /**
     * Works like start but sends no settings; a successful stop shows in stateFlow only after the
     * listener observes the change.
     */
    override suspend fun stop(): MMEError? = suspendCancellableCoroutine { continuation ->
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStopSimulator), object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGV5").d("Simulator started failed: " + error.description())
                if (continuation.isActive) {
                    continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error.description()))
                }
            }
            override fun onSuccess(value: EmptyMsg?) {
                Timber.tag("TESTINGV5").d("Simulator started successfully")
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        })
    }
}
