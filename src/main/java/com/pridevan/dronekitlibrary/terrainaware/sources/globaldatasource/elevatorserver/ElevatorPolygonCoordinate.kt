/*
 * Holds one latitude and longitude pair for a polygon request.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonCoordinate(internal val lat: Double, internal val lon: Double)
