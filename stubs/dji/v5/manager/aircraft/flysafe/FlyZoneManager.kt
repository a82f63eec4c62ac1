// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.flysafe

import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.aircraft.flysafe.info.FlyZoneInformation
import dji.v5.standin.StandInError
import java.util.concurrent.CopyOnWriteArrayList

/** The stand-in's fly-zone database holds no zones, so no notice is ever given. */
class FlyZoneManager private constructor() {
    private val listeners = CopyOnWriteArrayList<FlySafeNotificationListener>()

    fun addFlySafeNotificationListener(listener: FlySafeNotificationListener) {
        listeners.add(listener)
    }

    fun getFlyZonesInSurroundingArea(location: LocationCoordinate2D,
                                     callback: CommonCallbacks.CompletionCallbackWithParam<List<FlyZoneInformation>>) {
        callback.onSuccess(emptyList())
    }

    fun unlockAllEnhancedWarningFlyZone(callback: CommonCallbacks.CompletionCallback) = callback.onSuccess()

    fun unlockAuthorizationFlyZone(flyZoneID: Int, callback: CommonCallbacks.CompletionCallback) =
        callback.onFailure(StandInError("No fly zone $flyZoneID"))

    companion object {
        private val instance = FlyZoneManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
