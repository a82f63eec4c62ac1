/*
 * Holds the data sources and detail text returned for a polygon query.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonReturnData(val data_sources: List<ElevatorDataSource>, val detail: String)
