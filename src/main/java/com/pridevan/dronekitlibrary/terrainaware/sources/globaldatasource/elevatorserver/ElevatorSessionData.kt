/*
 * Session reply parsed by Gson: session id, status text and data sources.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorSessionData(
    val session_id: String, val status: String, val data_sources: List<ElevatorDataSource>
)
