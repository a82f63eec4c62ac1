/*
 * Adapts the DJI SDK v5 remote-controller keys to the app's remote-controller interface. On
 * construction it subscribes to the flight-mode switch, the four stick axes and the remote's GPS.
 * Each update becomes either a new value in one of two state flows or an event on the shared flow.
 * Stick positions and location are merged into one immutable MMERemoteState by copying.
 * fetchInformation is a separate call that fills the firmware version, serial number and name, and
 * they stay null until its asynchronous reads succeed.
 */
package com.pridevan.com.version5.components.remotecontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteStick
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.RCFlightModeSwitch
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class DJIV5RemoteController(remote: MMERemote) : MMERemoteController {

    val remote: MMERemote
    override var name: String? = null
    override var firmwareVersionStr: String? = null
    override var serialNumber: String? = null


    /**
     * Holds 1, 2 or 3 after the switch reports a non-null value, and 0 before that.
     */
    private val _switchIndexStateFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    override val switchIndexStateFlow: StateFlow<Int> = _switchIndexStateFlow.asStateFlow()

    private val _stateFlow = MutableStateFlow(MMERemoteState())
    override val stateFlow: StateFlow<MMERemoteState> = _stateFlow.asStateFlow()

    /**
     * There is no replay, so subscribers miss events emitted before they collect. tryEmit never
     * suspends, and once the 64-slot buffer is full it fails and the event is lost.
     */
    private val _sharedFlow =
        MutableSharedFlow<MMERemoteEvent>(replay = 0, extraBufferCapacity = 64)
    override val sharedFlow: SharedFlow<MMERemoteEvent> = _sharedFlow.asSharedFlow()

    init {
        this.remote = remote


        create(RemoteControllerKey.KeyFlightModeSwitchState).listen(this, false) { update ->
            if (update != null) {
                // Any value other than SWITCH_THREE or SWITCH_TWO, SWITCH_ONE included, maps to
                // index 1.
                if (update == RCFlightModeSwitch.SWITCH_THREE) {
                    _switchIndexStateFlow.value = 3
                } else if (update == RCFlightModeSwitch.SWITCH_TWO) {
                    _switchIndexStateFlow.value = 2
                } else {
                    _switchIndexStateFlow.value = 1
                }
                // prevModeSwitch starts as null, so the first non-null update emits a switch event
                // even if the switch was not moved.
                if (prevModeSwitch != update) {
                    _sharedFlow.tryEmit(MMERemoteEvent.RemoteSwitchSwitched.INSTANCE)
                }
                // This is stored after the comparison, so the next update is compared against this
                // one.
                prevModeSwitch = update
            } else {
                Timber.tag("TESTINGRESTART")
                    .d("Remote mode switch listened got update that was NULL")
            }
        }


        create(RemoteControllerKey.KeyStickLeftVertical).listen(this, false) {
            it?.let { update ->
                checkStickTouch(update)
                // update retries on conflict, so the four axis listeners writing to the same state
                // cannot overwrite each other's fields.
                _stateFlow.update { it.copy(leftStick = it.leftStick.copy(verticalPosition = update)) }
            }
        }

        create(RemoteControllerKey.KeyStickLeftHorizontal).listen(this, false) {
            it?.let { update ->
                checkStickTouch(update)
                _stateFlow.update { it.copy(leftStick = it.leftStick.copy(horizontalPosition = update)) }
            }
        }

        create(RemoteControllerKey.KeyStickRightVertical).listen(this, false) {
            it?.let { update ->
                checkStickTouch(update)
                _stateFlow.update { it.copy(rightStick = it.rightStick.copy(verticalPosition = update)) }
            }
        }

        create(RemoteControllerKey.KeyStickRightHorizontal).listen(this, false) {
            it?.let { update ->
                checkStickTouch(update)
                _stateFlow.update { it.copy(rightStick = it.rightStick.copy(horizontalPosition = update)) }
            }
        }


        create(RemoteControllerKey.KeyRcGPSInfo).listen(this, false) {
            it?.let { update ->
                _stateFlow.update {
                    // Only latitude and longitude are read, so altitude is always 0.0.
                    it.copy(
                        location = MMELocation(
                            update.location.latitude.toDouble(),
                            update.location.longitude.toDouble(),
                            0.0
                        )
                    )
                }
            } ?: run {
                // No GPS info: clear the remote's location
                _stateFlow.update {
                    it.copy(location = null)
                }
            }
        }
    }


    /**
     * This is the last non-null switch position seen by the listener. It is visible within the
     * module.
     */
    internal var prevModeSwitch: RCFlightModeSwitch? = null

    // Any non-zero stick value counts as the sticks being touched
    private fun checkStickTouch(touched: Int) {
        // Each non-zero update from any axis emits its own event, so one stick movement can
        // produce many events.
        if (touched != 0) {
            _sharedFlow.tryEmit(MMERemoteEvent.RemoteSticksTouched.INSTANCE)
        }
    }


    /**
     * The three reads are started one after another but finish asynchronously, and the fields are
     * written in their callbacks. A caller reading them right after this returns may still see
     * null. A failed read only logs, or does nothing for the type read, and the earlier value is
     * kept.
     */
    override fun fetchInformation() {

        create(RemoteControllerKey.KeyFirmwareVersion).get({
            Timber.tag("TESTINGACINFO").d("remote firmware version = $it")
            firmwareVersionStr = it
        }, {
            Timber.tag("TESTINGACINFO").d("remote firmware version Failed $it")
        })


        create(RemoteControllerKey.KeySerialNumber).get({
            Timber.tag("TESTINGACINFO").d("remote serial number = $it")
            serialNumber = it
        }, {
            Timber.tag("TESTINGACINFO").d("remote serial number = $it")
        })


        create(RemoteControllerKey.KeyRemoteControllerType).get({
            // A null type leaves name unchanged.
            if (it != null) {
                name = it.name
                Timber.tag("TESTINGACINFO").d("remote type = ${it.name}")
            }
        }, {

        })


    }
}
