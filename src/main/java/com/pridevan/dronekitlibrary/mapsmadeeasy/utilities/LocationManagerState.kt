/*
 * Snapshot of heading in whole degrees and the last phone location, null before a fix.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class LocationManagerState(val phoneHeading: Int = 0, val phoneLocation: MMELocation? = null)
