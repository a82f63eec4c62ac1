/*
 * Home-point request body; with no annotations, Gson sends the property names as JSON keys.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorSourcePost(
    internal val lat: Double,
    internal val lon: Double,
    internal val user_uuid: String,
    internal val username: String,
)
