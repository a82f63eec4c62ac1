// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.diagnostic

import java.util.concurrent.CopyOnWriteArrayList

/** One health message of the aircraft. */
class DJIDeviceHealthInfo(private val description: String) {
    fun description() = description
}

fun interface DJIDeviceHealthInfoChangeListener {
    fun onDeviceHealthInfoUpdate(infos: List<DJIDeviceHealthInfo>)
}

/** Each change of the aircraft's health messages goes to the listeners. */
class DeviceHealthManager private constructor() {
    private val listeners = CopyOnWriteArrayList<DJIDeviceHealthInfoChangeListener>()

    fun addDJIDeviceHealthInfoChangeListener(listener: DJIDeviceHealthInfoChangeListener) {
        listeners.add(listener)
    }

    /** What the aircraft reports (dji.v5.standin.Aircraft). */
    internal fun update(infos: List<DJIDeviceHealthInfo>) {
        listeners.forEach { it.onDeviceHealthInfoUpdate(infos) }
    }

    companion object {
        private val instance = DeviceHealthManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
