/*
 * Builds a KML waypoint-mission template from a flight and writes it to a file. createTemplate
 * runs on the IO dispatcher and streams XML through an Android XmlSerializer using nested
 * document, element and attribute builder calls. Mission-wide settings come first, taken from the
 * call arguments and the survey parameters. Then one Placemark is written per waypoint, in list
 * order, with turn settings chosen by the mission type, the drone enum value and the neighbouring
 * waypoints, plus an optional photo action group. The method returns null after writing; a failed
 * write throws instead of returning an MMEError.
 */
package com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator

import android.util.Xml
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.utilities.DateHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Open, with an open createTemplate, so a subclass can produce a different template.
 */
open class TemplateKMLGenerator : WPMLGenerator() {

    /**
     * Writes the template KML for the flight's waypoints to filePath.
     */
    open suspend fun createTemplate(
        flight: MMEFlight,
        filePath: String,
        droneEnumValue: String,
        droneSubEnumValue: String,
        payloadEnumValue: String,
        payloadSubEnumValue: String,
        payloadPositionIndex: String,
        isStraight: Boolean,
        pointToPoint: Boolean,
        parameters: UserSurveyParameters,
    ): MMEError? {

        // The blocking XML build and file write run on the IO dispatcher while the caller
        // suspends; the block's last expression becomes the returned MMEError?.
        return withContext(Dispatchers.IO) {
            // If the list is empty and pointToPoint is true, the document gets no Placemarks; if
            // pointToPoint is false, waypoints.first() below throws NoSuchElementException.
            val waypoints = flight.waypoints
            // One timestamp is taken, so createTime and updateTime always match.
            val time = DateHandler.secondsSince1970(Date())
            val serializer = Xml.newSerializer()

            // The builder returns the whole serialized document as a String, which is written to
            // disk only after every element is complete.
            val result = serializer.document {
                element("kml") {
                    attribute("xmlns", "http://www.opengis.net/kml/2.2")
                    attribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")
                    element("Document") {
                        // "%.0f" prints a whole number with no decimal point, for example 12.6
                        // becomes "13". Locale.US keeps the output independent of the device
                        // locale.
                        element("wpml:createTime", String.format(Locale.US, "%.0f", time))
                        element("wpml:updateTime", String.format(Locale.US, "%.0f", time))

                        element("wpml:missionConfig") {
                            // pointToPoint controls two settings: the flyToWaylineMode value here
                            // and the takeOffSecurityHeight further down.
                            if (pointToPoint) {
                                element("wpml:flyToWaylineMode", "pointToPoint")
                            } else {
                                element("wpml:flyToWaylineMode", "safely")
                            }
                            element("wpml:finishAction", "goHome")
                            element("wpml:exitOnRCLost", "executeLostAction")
                            element("wpml:executeRCLostAction", "goBack")
                            if (pointToPoint) {
                                element("wpml:takeOffSecurityHeight", String.format(Locale.US, "%.0f", 5.0))
                            } else {
                                // The first waypoint's altitude is rounded to a whole number, for
                                // example 42.7 becomes "43".
                                element("wpml:takeOffSecurityHeight", String.format(Locale.US, "%.0f", waypoints.first().location.altitude))
                            }
                            // The user's maximum speed is written with one decimal place, for
                            // example 8 becomes "8.0".
                            element("wpml:globalTransitionalSpeed", String.format(Locale.US, "%.1f", parameters.userMaximumSpeed))

                            element("wpml:droneInfo") {
                                element("wpml:droneEnumValue", droneEnumValue)
                                element("wpml:droneSubEnumValue", droneSubEnumValue)
                            }

                            element("wpml:payloadInfo") {
                                element("wpml:payloadEnumValue", payloadEnumValue)
                                element("wpml:payloadSubEnumValue", payloadSubEnumValue)
                                element("wpml:payloadPositionIndex", payloadPositionIndex)
                            }
                        }

                        element("Folder") {
                            element("wpml:templateType", "waypoint")
                            element("wpml:templateId", "0")
                            element("wpml:autoFlightSpeed", "5")
                            element("wpml:waylineCoordinateSysParam") {
                                element("wpml:coordinateMode", "WGS84")
                                element("wpml:heightMode", "relativeToStartPoint")
                                element("wpml:positioningType", "GPS")
                            }
                            element("wpml:globalHeight", "100")
                            element("wpml:caliFlightEnable", "0")
                            element("wpml:gimbalPitchMode", "usePointSetting")
                            element("wpml:globalWaypointHeadingParam") {
                                element("wpml:waypointHeadingMode", "followWayline")
                                element("wpml:waypointHeadingAngle", "0")
                                element("wpml:waypointPoiPoint", "0.000,0.0000,0.000")
                                element("wpml:waypointHeadingAngleEnable", "0")
                            }

                            element("wpml:globalWaypointTurnMode", "toPointAndStopWithContinuityCurvature")
                            element("wpml:globalUseStraightLine", "0")

                            // The index i does three jobs: it is written as wpml:index, it selects
                            // neighbours for coordinated turns, and it numbers the action group.
                            for ((i, waypoint) in waypoints.withIndex()) {
                                element("Placemark") {
                                    element("Point") {
                                        // Longitude comes before latitude, and no altitude is
                                        // included; the height goes in wpml:height instead.
                                        // Double.toString keeps full precision and always uses
                                        // '.'.
                                        element("coordinates", waypoint.location.longitude.toString() + "," + waypoint.location.latitude.toString())
                                    }
                                    element("wpml:index", i.toString())
                                    // Unlike takeOffSecurityHeight, this altitude is written
                                    // unrounded.
                                    element("wpml:height", waypoint.location.altitude.toString())
                                    Timber.tag("vertical:").d(" templateKML adding loc $i with altitude ${waypoint.location.altitude}")
                                    element("wpml:useGlobalSpeed", "1")
                                    element("wpml:useGlobalHeadingParam", "1")
                                    element("wpml:useGlobalTurnParam", "1")
                                    element("wpml:waypointTurnParam") {
                                        // On straight or SPOT missions, every waypoint stops with
                                        // a damping distance of 1. In this branch, no
                                        // useStraightLine is written inside waypointTurnParam.
                                        if (isStraight||parameters.missionType==MMEMissionType.SPOT) {
                                            element("wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                            element("wpml:waypointTurnDampingDist", "1")
                                        } else {
                                            // Drone enum values 89 and 60 stop at the ends and use coordinated turns in between
                                            when (droneEnumValue) {
                                                "89", "60" -> {
                                                    // The first and last waypoints have a neighbour on
                                                    // only one side, so they stop instead of turning. A
                                                    // single-waypoint list also takes this branch, which
                                                    // keeps the neighbour indexing below in range.
                                                    if (i == 0 || i == waypoints.size - 1) {
                                                        element("wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                                        element("wpml:waypointTurnDampingDist", "0")
                                                        element("wpml:useStraightLine", "1")
                                                        Timber.tag("TESTINGM300").d("adding M300 stop turn")
                                                    } else {
                                                        // Here 0 < i < size - 1, so both prev and next are
                                                        // valid indices.
                                                        val prev = i-1
                                                        val next = i+1
                                                        val prevDistance = waypoints[prev].location.distance(waypoints[i].location)
                                                        val nextDistance = waypoints[i].location.distance(waypoints[next].location)

                                                        val angle = waypoints[prev].location.getDegreeAzimuth(waypoints[i].location)
                                                        val angle2 = waypoints[i].location.getDegreeAzimuth(waypoints[next].location)
                                                        // If the two bearings differ by less than 1 degree,
                                                        // the damping is the shorter leg length, truncated.
                                                        // Otherwise it is half of the truncated shorter leg,
                                                        // using integer division, with a floor of 2. For
                                                        // example, legs of 30.8 and 50 give 30 on a straight
                                                        // line and 15 on a turn; legs of 3 and 50 on a turn
                                                        // give 1, which is raised to 2.
                                                        val dampingDistance = if (abs(angle - angle2)<1){
                                                            minOf(prevDistance,nextDistance).toInt()
                                                        }else {
                                                            maxOf((minOf(prevDistance, nextDistance).toInt()) / 2, 2)
                                                        }
                                                        Timber.tag("TESTINGM300").d("adding M300 coordinateTurn damp = $dampingDistance, min of ($angle) and ($angle2)")
                                                        element("wpml:waypointTurnMode", "coordinateTurn")
                                                        element("wpml:waypointTurnDampingDist", dampingDistance.toString())
                                                        element("wpml:useStraightLine", "1")
                                                    }
                                                }
                                                else -> {
                                                    // Every drone value other than 89 and 60 passes
                                                    // through each waypoint with a fixed damping
                                                    // distance of 2.
                                                    element("wpml:waypointTurnMode", "toPointAndPassWithContinuityCurvature")
                                                    element("wpml:waypointTurnDampingDist", "2")
                                                    element("wpml:useStraightLine", "1")
                                                }
                                            }
                                        }
                                    }

                                    // This is written for every waypoint, whichever turn branch
                                    // was taken.
                                    element("wpml:useStraightLine", "1")

                                    // Only a positive value adds an action group; zero or a
                                    // negative value writes no photo action.
                                    if (waypoint.takePhotosFromThisWaypoint>0) {
                                        element("wpml:actionGroup") {
                                            // The group ID and start index both equal the waypoint
                                            // index, and the group ends at the next index.
                                            element("wpml:actionGroupId", i.toString())
                                            element("wpml:actionGroupStartIndex", i.toString())
                                            element("wpml:actionGroupEndIndex", (i + 1).toString())
                                            element("wpml:actionGroupMode", "sequence")
                                            element("wpml:actionTrigger") {
                                                // The trigger fires repeatedly over distance, using
                                                // takePhotosFromThisWaypoint as its parameter.
                                                element("wpml:actionTriggerType", "multipleDistance")
                                                element("wpml:actionTriggerParam", waypoint.takePhotosFromThisWaypoint.toString())
                                            }
                                            element("wpml:action") {
                                                element("wpml:actionId", "0")
                                                element("wpml:actionActuatorFunc", "takePhoto")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // writeText uses UTF-8 and replaces any existing file content. An I/O failure throws
            // out of createTemplate.
            File(filePath).writeText(result)
            // Null signals success to the caller.
            null
        }
    }
}
