/*
 * Pairs a list of polygon coordinates with an access session identifier.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonPost(internal val coordinates: List<ElevatorPolygonCoordinate>, internal val access_session_id: String)
