/*
 * Carries the position, data source id and session id for one poll request.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

internal data class ElevatorServerPollInfo(val lat: Double, val lon: Double, val data_source_id: String, val access_session_id: String)
