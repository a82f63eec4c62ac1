package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.flow.StateFlow

abstract class MMERTK {

    abstract val rtkStateFlow: StateFlow<MMERTKState>

    abstract val rtkBaseStationStateFlow: StateFlow<MMERTKBaseStationState>

    abstract val rtkBatteryStateFlow: StateFlow<MMERTKBatteryState>

    /**
     * Suspends until the custom network service has started or failed; null means it started.
     */
    abstract suspend fun startNTRIP(
        mountPoint: String,
        password: String,
        port: Int,
        userName: String,
        serverAddress: String
    ): MMEError?
}
