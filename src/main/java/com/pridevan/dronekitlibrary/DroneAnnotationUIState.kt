/*
 * Holds the drone position and heading, plus the flight controller's home point, for map
 * annotations.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class DroneAnnotationUIState(
    val droneLocation: MMELocation? = null,
    val droneHeadingDeg: Double = 0.0,
    val fcHomePoint: MMELocation? = null
)
