/*
 * Holds the home point location and whether it is locked.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class HomePointAnnotationUIState(
    val location: MMELocation? = null,
    val locked: Boolean = false,
)
