/*
 * Holds an elevation lookup result: a value, defaulting to -888.0, plus an optional error.
 */
package com.pridevan.dronekitlibrary.terrainaware

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

data class ElevationInformationReturn(val elevation: Double = -888.0,
                                      val error: MMEError? = null)
