// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager

import android.content.Context
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.manager.interfaces.SDKManagerCallback
import dji.v5.standin.Aircraft

/** Starts the SDK and registers the app; both succeed at once. A connected aircraft is then announced. */
class SDKManager private constructor() {
    @Volatile
    internal var callback: SDKManagerCallback? = null
        private set

    @Volatile
    internal var isRegistered = false
        private set

    /** Each start of the app (in tests, one per test) begins without the listeners of an earlier one. */
    fun init(context: Context, callback: SDKManagerCallback) {
        KeyManager.getInstance().dropListeners()
        isRegistered = false
        this.callback = callback
        callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100)
    }

    fun registerApp() {
        val callback = callback ?: return
        isRegistered = true
        callback.onRegisterSuccess()
        Aircraft.announce()
    }

    companion object {
        private val instance = SDKManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
