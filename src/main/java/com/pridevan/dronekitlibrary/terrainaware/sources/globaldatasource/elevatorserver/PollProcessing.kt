/*
 * Tracks wait times in seconds while polling repeatedly across attempts.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class PollProcessing(
    val accumulatedWaitSeconds: Int = 0,
    val nextWaitSeconds: Int = 0,
    val previousWaitSeconds: Int = 0,
)
