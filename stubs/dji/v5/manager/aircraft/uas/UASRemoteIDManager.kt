// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.uas

import dji.v5.manager.areacode.AreaCode
import dji.v5.standin.Aircraft
import java.util.concurrent.CopyOnWriteArrayList

enum class RemoteIdWorkingState { IDLE, WORKING, OPERATOR_LOCATION_LOST_ERROR, FIRMWARE_ERROR, UNKNOWN_ERROR }

class UASRemoteIDStatus(val isBroadcastRemoteIdEnabled: Boolean, val remoteIdWorkingState: RemoteIdWorkingState)

/** The aircraft's remote ID: a connected aircraft broadcasts once the area that requires it is set. */
class UASRemoteIDManager private constructor() {
    private val listeners = CopyOnWriteArrayList<UASRemoteIDStatusListener>()

    fun addUASRemoteIDStatusListener(listener: UASRemoteIDStatusListener) {
        listeners.add(listener)
    }

    fun clearUASRemoteIDStatusListener() = listeners.clear()

    fun setAreaCode(areaCode: AreaCode) {
        if (Aircraft.unreachable() != null) return
        val status = UASRemoteIDStatus(true, RemoteIdWorkingState.WORKING)
        listeners.forEach { it.onUpdate(status) }
    }

    companion object {
        private val instance = UASRemoteIDManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
