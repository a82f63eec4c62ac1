/*
 * Bundles both stick readings with an optional location; each stick defaults to zero positions and
 * the location to null.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class MMERemoteState(
    val rightStick: MMERemoteStick = MMERemoteStick(),
    val leftStick: MMERemoteStick = MMERemoteStick(),
    val location: MMELocation? = null
)
