/*
 * Holds a tile poll's result: a status, an error, or how long to wait.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

data class PollFetchReturn(
    val status: TilePollStatus? = null,
    val error: MMEError? = null,
    val secondsToWait: Double = 0.0,
)
