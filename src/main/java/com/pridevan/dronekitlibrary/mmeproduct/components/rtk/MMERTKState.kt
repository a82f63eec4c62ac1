/*
 * Immutable RTK snapshot: usage flag, positioning solution, satellite count, altitudes and fused
 * mobile location, which is null by default, as is the network service state.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class MMERTKState(
    val isRTKBeingUsed: Boolean = false,
    val positioningSolution: MMERTKPositioningState = MMERTKPositioningState.NONE,
    val satelliteCount: Int = 0,
    val baseStationAltitude: Double = 0.0,
    val fusionAltitude: Double = 0.0,
    val mobileStationFusionLocation: MMELocation? = null,
    val referenceStation: String = "unknown",
    val networkServiceState: String? = null
)
