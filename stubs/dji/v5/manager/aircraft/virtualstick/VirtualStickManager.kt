// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.virtualstick

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.standin.Aircraft

/**
 * Lets the app fly the aircraft by stick commands. The stand-in applies what holds a position:
 * the height in POSITION mode and the heading in ANGLE mode.
 */
class VirtualStickManager private constructor() {
    @Volatile
    private var enabled = false

    fun enableVirtualStick(callback: CommonCallbacks.CompletionCallback) {
        Aircraft.unreachable()?.let { return callback.onFailure(it) }
        enabled = true
        callback.onSuccess()
    }

    fun disableVirtualStick(callback: CommonCallbacks.CompletionCallback) {
        enabled = false
        callback.onSuccess()
    }

    /** The stand-in takes the advanced parameters either way. */
    fun setVirtualStickAdvancedModeEnabled(enabled: Boolean) {
    }

    fun sendVirtualStickAdvancedParam(param: VirtualStickFlightControlParam) {
        if (!enabled || Aircraft.unreachable() != null) return
        if (param.verticalControlMode == VerticalControlMode.POSITION) {
            Aircraft.put(FlightControllerKey.KeyAltitude, param.verticalThrottle)
        }
        if (param.yawControlMode == YawControlMode.ANGLE) {
            val attitude = Aircraft.get(FlightControllerKey.KeyAircraftAttitude) ?: Attitude()
            Aircraft.put(FlightControllerKey.KeyAircraftAttitude, attitude.copy(yaw = param.yaw))
        }
    }

    companion object {
        private val instance = VirtualStickManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
