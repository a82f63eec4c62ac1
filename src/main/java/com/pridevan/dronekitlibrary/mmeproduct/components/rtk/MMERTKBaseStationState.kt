/*
 * Holds an RTK base station's location type and use flag, defaulting to UNKOWN and false.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.rtk

data class MMERTKBaseStationState(
    val locationType: MMERTKBaseStationLocationType = MMERTKBaseStationLocationType.UNKOWN,
    val allowedToUse: Boolean = false
)
