// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.rtk

import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.rtkbasestation.RTKCustomNetworkSetting
import dji.sdk.keyvalue.value.rtkbasestation.RTKReferenceStationSource
import dji.sdk.keyvalue.value.rtkbasestation.RTKServiceState
import dji.sdk.keyvalue.value.rtkmobilestation.RTKPositioningSolution
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.aircraft.rtk.network.INetworkServiceInfoListener
import dji.v5.standin.Aircraft
import dji.v5.standin.StandInError
import java.util.concurrent.CopyOnWriteArrayList

class RTKSatelliteInfo(
    val baseStationReceiverInfo: List<Any>?,
    val mobileStationReceiver1Info: List<Any>?,
    val mobileStationReceiver2Info: List<Any>?
)

data class RTKSystemState(
    val isRTKEnabled: Boolean = false,
    val rtkConnected: Boolean = false,
    val rtkHealthy: Boolean = false,
    val rtkMaintainAccuracyEnabled: Boolean = false,
    val rtkReferenceStationSource: RTKReferenceStationSource = RTKReferenceStationSource.NONE,
    val satelliteInfo: RTKSatelliteInfo? = null
)

class RTKLocation(val positioningSolution: RTKPositioningSolution, val mobileStationLocation: LocationCoordinate3D?)

class RTKLocationInfo(val rtkLocation: RTKLocation?)

/**
 * The network RTK service of the aircraft. The correction server (an NTRIP caster) is outside
 * the stand-in: a started service stays CONNECTING.
 */
class CustomRTKManager internal constructor() {
    private val listeners = CopyOnWriteArrayList<INetworkServiceInfoListener>()

    @Volatile
    private var settings: RTKCustomNetworkSetting? = null

    fun addNetworkRTKServiceInfoListener(listener: INetworkServiceInfoListener) {
        listeners.add(listener)
    }

    fun removeNetworkRTKServiceInfoListener(listener: INetworkServiceInfoListener) {
        listeners.remove(listener)
    }

    fun clearAllNetworkRTKServiceInfoListener() = listeners.clear()

    fun setCustomNetworkRTKSettings(settings: RTKCustomNetworkSetting) {
        this.settings = settings
    }

    /** The app gives no coordinate system. */
    fun startNetworkRTKService(coordinateSystem: Any?, callback: CommonCallbacks.CompletionCallback) {
        Aircraft.unreachable()?.let { return callback.onFailure(it) }
        if (settings?.serverAddress.isNullOrEmpty()) return callback.onFailure(StandInError("No RTK server is set"))
        callback.onSuccess()
        listeners.forEach { it.onServiceStateUpdate(RTKServiceState.CONNECTING) }
    }
}

class RTKCenter private constructor() {
    private val systemStateListeners = CopyOnWriteArrayList<RTKSystemStateListener>()
    private val locationListeners = CopyOnWriteArrayList<RTKLocationInfoListener>()

    @Volatile
    private var state = RTKSystemState()

    val customRTKManager = CustomRTKManager()

    /** A listener hears the state at once while the aircraft's RTK module is connected. */
    fun addRTKSystemStateListener(listener: RTKSystemStateListener) {
        systemStateListeners.add(listener)
        state.takeIf { it.rtkConnected }?.let { listener.onUpdate(it) }
    }

    fun clearAllRTKSystemStateListener() = systemStateListeners.clear()

    fun addRTKLocationInfoListener(listener: RTKLocationInfoListener) {
        locationListeners.add(listener)
    }

    fun clearAllRTKLocationInfoListener() = locationListeners.clear()

    fun setAircraftRTKModuleEnabled(enabled: Boolean, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { it.copy(isRTKEnabled = enabled) }

    fun setRTKReferenceStationSource(source: RTKReferenceStationSource, callback: CommonCallbacks.CompletionCallback) =
        change(callback) { it.copy(rtkReferenceStationSource = source) }

    /** The aircraft's RTK module comes and goes with the aircraft (dji.v5.standin.Aircraft). */
    internal fun moduleConnected(connected: Boolean) {
        val newState = synchronized(this) { RTKSystemState(rtkConnected = connected).also { state = it } }
        systemStateListeners.forEach { it.onUpdate(newState) }
    }

    private fun change(callback: CommonCallbacks.CompletionCallback, update: (RTKSystemState) -> RTKSystemState) {
        Aircraft.unreachable()?.let { return callback.onFailure(it) }
        val newState = synchronized(this) { update(state).also { state = it } }
        // the listeners hear the change before the caller goes on, so a later change is heard last
        systemStateListeners.forEach { it.onUpdate(newState) }
        callback.onSuccess()
    }

    companion object {
        private val instance = RTKCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
