/*
 * Holds one elevation-server source entry, every field kept as text, including gsd_cm.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorDataSource(
    val name: String,
    val id: String,
    val gsd_cm: String,
    val collected: String,
    val display_order: String,
    val agency: String
)
