/*
 * Splits a flight's waypoints into consecutive chunks of at most 195, writes a KMZ file for each
 * chunk with FlightKMZGenerator and reports each chunk to the app's flightSync. kickOffKMZ calls
 * itself once per remaining chunk, advancing the shared currentStart and count fields. It triggers
 * syncFlightData once, after the last chunk. All chunks share one mission UUID, and the generated
 * paths build up in one list that is returned.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.exporting

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator.FlightKMZGenerator
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import timber.log.Timber
import java.util.UUID

class FlightExporter(val eventGateway : NewMissionUIAlertEventGateway, val userInputName: String) {

    private var count = 0
    private var currentStart = 0
    /**
     * Upper limit on waypoints per exported KMZ, and also the step by which currentStart advances.
     */
    private var subFlightWaypointCount = 195


    private var outFilePaths = mutableListOf<String>()
    /**
     * Generated once per exporter, so every chunk of the flight reports the same mission
     * identifier.
     */
    private val missionUUID = UUID.randomUUID().toString().uppercase()

    suspend fun exportFlight(flight: MMEFlight) : List<String> {
        return kickOffKMZ(userInputName, flight, true)
    }


    suspend private fun kickOffKMZ(name: String, flight: MMEFlight, shouldFly: Boolean): List<String> {
        var localName = name

        val localWaypointsToUpload: List<MMEWaypoint>

        // For 400 waypoints: 0..195 is named "name-1", then 195..390 is "name-2", and the else
        // branch takes 390..400 as "name-3". Exactly 195 waypoints goes to the else branch with
        // count 0, so the name stays unsuffixed.
        if ((currentStart + subFlightWaypointCount) < flight.waypoints.size) {
            localWaypointsToUpload = flight.waypoints.subList(currentStart, currentStart + subFlightWaypointCount)
            localName = "${name}-${count+1}"
        } else {
            // Only a flight that was already split gets a suffix on its final chunk; a flight that
            // fits in one chunk keeps the plain name.
            if (count > 0) {
                localName = "${name}-${count+1}"
            }

            localWaypointsToUpload = flight.waypoints.subList(currentStart, flight.waypoints.size)
        }

        Timber.tag("Zillow").d("currentStart = $currentStart, waypointCount = ${flight.waypoints.size}, localWaypointsToUpload = ${localWaypointsToUpload.size}, $localName")

        val flightLocations = mutableListOf<MMELocation>()
        for (waypoint in localWaypointsToUpload) {
            flightLocations.add(waypoint.location)
        }

        // The copy holds only this chunk's waypoints, so the KMZ and the sync data cover just the
        // chunk.
        val localFlight = flight.copy(waypoints = localWaypointsToUpload)

        val missionTypeString = when (localFlight.routeSpecifications.userSurveyParameters.missionType) {
            MMEMissionType.LINEAR -> "linear"
            MMEMissionType.GRID -> "grid"
            MMEMissionType.SAMPLING -> "sampling"
            MMEMissionType.SPOT -> "spot"
            MMEMissionType.ORBIT -> "orbit"
            MMEMissionType.VERTICAL -> "vertical"
            MMEMissionType.NORMAL -> "normal"
            MMEMissionType.PLANNED -> "planned"
        }

        val generator = FlightKMZGenerator()

        var missionUrl = "NO_MISSION_PLAN"


        val kmzPath = generator.createKMZ(localFlight, shouldFly, localName, false, localFlight.routeSpecifications)

        outFilePaths.add(kmzPath)

        MMEApplication.instance.flightSync.kmzExported(
            flightLocations,
            localFlight.routeSpecifications.route.first(),
            localFlight.routeSpecifications.route.last(),
            localFlight.routeSpecifications.boundaryLocations.toMutableList(),
            count+1,
            UUID.randomUUID().toString().uppercase(),
            missionUUID,
            missionUrl,
            localFlight.routeSpecifications.userSurveyParameters.missionType == MMEMissionType.LINEAR,
            missionTypeString,
            localFlight.routeSpecifications.route.toMutableList(),
            kmzPath
        )

        // update the current waypoint counter
        currentStart += subFlightWaypointCount

        // export the remaining waypoints as the next sub-flight, or sync once all are exported
        if (currentStart < flight.waypoints.size) {
            count += 1
            // The recursive call's return value is not needed, because it appends to the same
            // outFilePaths list that this call returns.
            kickOffKMZ(name, flight, shouldFly)
        } else {
            MMEApplication.instance.flightSync.syncFlightData()
        }

        return outFilePaths
    }


}
