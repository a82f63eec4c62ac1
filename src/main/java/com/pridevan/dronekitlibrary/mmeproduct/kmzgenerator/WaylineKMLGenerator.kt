/*
 * Turns a flight's waypoint list into a waypoint-mission KML document using the wpml extension
 * namespace, and writes it to a file path on the IO dispatcher. Data flows one way. First the
 * caller's MMEFlight waypoints are read and a total path distance is summed. Then one nested
 * builder pass writes missionConfig, followed by a single Folder with one Placemark per waypoint.
 * Inside the waypoint loop, one counter shared by all placemarks numbers the action groups, so
 * groups are numbered in waypoint order. Nothing is kept between calls.
 */
package com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator

import android.util.Xml
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The document, element and attribute calls below nest tags by lambda scope: each element's block
 * writes its child tags before that tag is closed, so the Kotlin nesting mirrors the XML nesting
 * exactly.
 */
class WaylineKMLGenerator : WPMLGenerator() {

    /**
     * Builds the whole XML as one string, overwrites the file at filePath with it and returns null
     * when done. No MMEError value is built in this body, so an indexing, serialization or write
     * failure reaches the caller as an exception. The drone and payload strings are copied into
     * droneInfo and payloadInfo verbatim. isStraight and pointToPoint select the turn mode, fly-to
     * mode and takeoff height described below.
     */
    suspend fun createWaylineFile(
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
        specifications: RouteSpecifications
    ): MMEError? {

        // The block's last expression, null, becomes the function's result. Serialization and
        // writeText both run on the IO pool, so a caller on the main thread does not block on the
        // file access.
        return withContext(Dispatchers.IO) {
            // total path length along the waypoints
            var distance = 0.0
            // Read once and used for both the distance sum and the placemark loop, so both passes
            // walk the same list.
            val waypoints = flight.waypoints
            // The list must hold at least one waypoint: an empty list throws at this index before
            // any XML is built. With a single waypoint the loop below never runs and distance
            // stays 0.0.
            var lastWP = waypoints[0]
            // Sums distance() between each consecutive pair, so waypoints A, B, C give d(A,B) +
            // d(B,C). The units are whatever location.distance returns, and the sum is written
            // unrounded to wpml:distance.
            for (i in 1 until waypoints.size) {
                val wp = waypoints[i]
                distance += lastWP.location.distance(wp.location)
                lastWP = wp
            }

            // A new serializer is made on every call, so two calls running at once never share
            // writer state.
            val serializer = Xml.newSerializer()
            // The builder hands back the finished document as a String, which is what writeText
            // takes at the end.
            val kml =
                serializer.document {
                    // Root element. XmlSerializer only accepts attributes straight after a start
                    // tag, so both namespace attributes are set before any child element is
                    // opened.
                    element(tag = "kml") {
                        // Binds the wpml prefix used by every wpml: tag below. Without this
                        // binding those tags would carry an undeclared prefix.
                        attribute(key = "xmlns", value = "http://www.opengis.net/kml/2.2")
                        attribute(key = "xmlns:wpml", value = "http://www.dji.com/wpmz/1.0.2")
                        element(tag = "Document") {
                            // Settings for the whole mission, written once and ahead of the Folder
                            // of waypoints.
                            element(tag = "wpml:missionConfig") {
                                // pointToPoint selects the fly-to-first-waypoint mode
                                // ("pointToPoint" versus "safely"). The same flag also fixes the
                                // takeoff security height below, so the two settings always change
                                // together.
                                if (pointToPoint) {
                                    element(
                                        tag = "wpml:flyToWaylineMode",
                                        text = "pointToPoint"
                                    )
                                } else {
                                    element(
                                        tag = "wpml:flyToWaylineMode",
                                        text = "safely"
                                    )
                                }
                                // The finish and remote-control-lost settings are the same for
                                // every mission: the aircraft goes home when the route ends, and
                                // on signal loss it runs the lost action, which is set to goBack.
                                element(
                                    tag = "wpml:finishAction",
                                    text = "goHome"
                                )
                                element(tag = "wpml:exitOnRCLost", text = "executeLostAction")
                                element(tag = "wpml:executeRCLostAction", text = "goBack")

                                // In pointToPoint mode the takeoff security height is a constant
                                // 5. Otherwise it is the first waypoint's altitude rounded to a
                                // whole number, so 42.6 becomes "43". Locale.US keeps the digits
                                // in ASCII form whatever the device locale is.
                                if (pointToPoint) {
                                    element(
                                        tag = "wpml:takeOffSecurityHeight",
                                        text = String.format(
                                            Locale.US,
                                            "%.0f",
                                            5.0
                                        )
                                    )
                                } else {
                                    // first() returns the same element read as waypoints[0] for
                                    // the distance sum, so this height follows that waypoint's
                                    // altitude field.
                                    element(
                                        tag = "wpml:takeOffSecurityHeight",
                                        text = String.format(
                                            Locale.US,
                                            "%.0f",
                                            waypoints.first().location.altitude
                                        )
                                    )
                                }

                                // The transitional speed is userMaximumSpeed rounded to an
                                // integer, so 7.4 becomes "7". It comes from the user parameters,
                                // while autoFlightSpeed in the Folder comes from
                                // specifications.surveySpeed.
                                element(
                                    tag = "wpml:globalTransitionalSpeed",
                                    text = String.format(
                                        Locale.US,
                                        "%.0f",
                                        parameters.userMaximumSpeed
                                    )
                                )

                                // Logging only. It records the raw speed before the rounding
                                // above.
                                Timber.tag("testingSpeed").d(
                                    " wayline globalTransitionalSpeed with speed ${parameters.userMaximumSpeed}"
                                )

                                // The drone enum strings are written exactly as given, with no
                                // checks. The same droneEnumValue is compared again later to pick
                                // the turn mode.
                                element(tag = "wpml:droneInfo") {
                                    element(tag = "wpml:droneEnumValue", text = droneEnumValue)
                                    element(tag = "wpml:droneSubEnumValue", text = droneSubEnumValue)
                                }
                                element(tag = "wpml:payloadInfo") {
                                    element(
                                        tag = "wpml:payloadEnumValue",
                                        text = payloadEnumValue
                                    )
                                    element(
                                        tag = "wpml:payloadSubEnumValue",
                                        text = payloadSubEnumValue
                                    )
                                    // The position index appears only here. Every payload-based
                                    // action further down names payload position "0" whatever this
                                    // argument holds.
                                    element(
                                        tag = "wpml:payloadPositionIndex",
                                        text = payloadPositionIndex
                                    )
                                }
                            }

                            // A single Folder holds the whole route. templateId and waylineId are
                            // both fixed at 0. Waypoint heights in the Folder are read relative to
                            // the start point, as executeHeightMode states.
                            element(tag = "Folder") {
                                element(tag = "wpml:templateId", text = "0")
                                element(tag = "wpml:executeHeightMode", text = "relativeToStartPoint")
                                element(tag = "wpml:waylineId", text = "0")

                                // The survey speed rounded to a whole number. Per-waypoint speeds
                                // are written separately on each Placemark with two decimals.
                                element(
                                    tag = "wpml:autoFlightSpeed",
                                    text = String.format(
                                        Locale.US,
                                        "%.0f",
                                        specifications.surveySpeed
                                    )
                                )
                                // Double.toString keeps full precision, for example "123.456789".
                                // Unlike the speeds, this value does not pass through
                                // String.format.
                                element(tag = "wpml:distance", text = distance.toString())
                                // The duration is a constant string. It is not derived from the
                                // distance or the speeds above.
                                element(tag = "wpml:duration", text = "200.324")

                                var actionGroupID = -1      // to append sequentially as keys are stacked up
                                // One Placemark per waypoint, in list order. i is both the list
                                // index and the wpml:index written, so action-group start and end
                                // indexes refer to these same numbers.
                                for (i in waypoints.indices) {
                                    // The speed for the leg leaving waypoint i comes from waypoint
                                    // i+1. The last waypoint has no outgoing leg and gets 5.0.
                                    // Example: velocities [v0, 3.0, 6.0] write 3.00, 6.00 and
                                    // 5.00, and the first waypoint's own v0 is never written.
                                    var speedToWaypoint = 5.0
                                    if (i < waypoints.size - 1) { // the next waypoint holds the speed to go to it
                                        speedToWaypoint = waypoints[i + 1].velocityToThisWaypoint
                                    }

                                    // A debug log of the chosen leg speed. It has no effect on the
                                    // output.
                                    Timber.tag("FATAL")
                                        .d("WaylineKMLGenerator: speedToWaypoint $speedToWaypoint")

                                    // wp is read after the speed lookup. That lookup only touches
                                    // waypoints[i + 1], never wp itself.
                                    val wp = waypoints[i]

                                    element(tag = "Placemark") {
                                        element(tag = "Point") {
                                            // Longitude comes first, then latitude, which is the
                                            // KML order. No altitude is included here, because the
                                            // height goes into executeHeight instead.
                                            element(
                                                tag = "coordinates",
                                                text = wp.location.longitude.toString() + "," + wp.location.latitude.toString()
                                            )
                                        }
                                        // Reordering the waypoint list renumbers every placemark
                                        // and every action-group start and end index with it.
                                        element(tag = "wpml:index", text = i.toString())
                                        // The altitude is written with Double.toString, unrounded.
                                        // Because of executeHeightMode it counts from the start
                                        // point, not from sea level.
                                        element(
                                            tag = "wpml:executeHeight",
                                            text = wp.location.altitude.toString()
                                        )
                                        Timber.tag("vertical:").d(
                                            " wayline adding loc $i with altitude ${wp.location.altitude}"
                                        )
                                        // Two decimals in US format, so 4.567 becomes "4.57".
                                        element(
                                            tag = "wpml:waypointSpeed",
                                            text = String.format(Locale.US, "%.2f", speedToWaypoint)
                                        )

                                        // This logs the waypoint's own velocityToThisWaypoint, not
                                        // the speedToWaypoint written just above, which comes from
                                        // the next waypoint.
                                        Timber.tag("testingSpeed").d(
                                            " wayline adding loc $i with speed ${wp.velocityToThisWaypoint}"
                                        )

                                        // flySidewaysToThisWaypoint chooses the heading mode.
                                        // Sideways legs use smoothTransition toward
                                        // headingToThisWaypoint, with the angle flag set to 1.
                                        // Other legs follow the wayline with angle 0, a zero point
                                        // of interest and the angle flag set to 0.
                                        element(tag = "wpml:waypointHeadingParam") {
                                            if (wp.flySidewaysToThisWaypoint) {
                                                element(
                                                    tag = "wpml:waypointHeadingMode",
                                                    text = "smoothTransition"
                                                )
                                                // headingToThisWaypoint is written through toString,
                                                // with no rounding or range check.
                                                element(
                                                    tag = "wpml:waypointHeadingAngle",
                                                    text = wp.headingToThisWaypoint.toString()
                                                )
                                                element(tag = "wpml:waypointHeadingAngleEnable", text = "1")
                                                // The path mode is written only in the sideways
                                                // branch. The followWayline branch leaves it out and
                                                // writes a point of interest instead.
                                                element(tag = "wpml:waypointHeadingPathMode", text = "followBadArc")
                                            } else {
                                                element(
                                                    tag = "wpml:waypointHeadingMode",
                                                    text = "followWayline"
                                                )
                                                element(tag = "wpml:waypointHeadingAngle", text = "0")
                                                element(
                                                    tag = "wpml:waypointPoiPoint",
                                                    text = "0.000,0.0000,0.000"
                                                )
                                                element(tag = "wpml:waypointHeadingAngleEnable", text = "0")
                                            }
                                        }
                                        // The turn mode is chosen in three tiers. In the straight,
                                        // spot, orbit or stopToImage case the aircraft stops at
                                        // every waypoint. Otherwise, drones whose enum string is
                                        // "60" or "89" stop only at the first and last waypoint
                                        // and use coordinateTurn between them. All other drones
                                        // pass through with continuous curvature and damping 2.
                                        element(tag = "wpml:waypointTurnParam") {
                                            // Honour Straight, Spot or Orbit surveys as straight,
                                            // or if this is a plan with a camera that uses stopToImage
                                            if (isStraight || (parameters.missionType == MMEMissionType.SPOT) || (parameters.missionType == MMEMissionType.ORBIT) || parameters.stopToImage) {
                                                Timber.tag(
                                                    "TESTING"
                                                ).d(
                                                    "adding STRAIGHT toPointAndStopWithDiscontinuityCurvature"
                                                )
                                                Timber.tag(
                                                    "TestingSTI"
                                                ).d(
                                                    "adding Spot/Straight waypoint with damping = 1"
                                                )

                                                // This stop mode is applied to every index,
                                                // including the first and last. Unlike the other
                                                // tiers, it writes no useStraightLine inside
                                                // waypointTurnParam.
                                                element(
                                                    tag = "wpml:waypointTurnMode",
                                                    text = "toPointAndStopWithDiscontinuityCurvature"
                                                )
                                                // Damping here is 1. The endpoint stops in the
                                                // drone-specific tier use 0. Both are fixed strings.
                                                element(
                                                    tag = "wpml:waypointTurnDampingDist",
                                                    text = "1"
                                                )
                                            } else {
                                                // This is a string comparison, so the value must
                                                // match exactly. "060", for example, would fall
                                                // through to the generic branch.
                                                if (droneEnumValue == "60" || droneEnumValue == "89") {
                                                    // Example with four waypoints: indexes 0 and 3 stop
                                                    // with damping 0, and indexes 1 and 2 use
                                                    // coordinateTurn with damping 2. With a single
                                                    // waypoint, index 0 counts as both ends and stops.
                                                    if (i == 0 || i == waypoints.size - 1) {
                                                        element(
                                                            tag = "wpml:waypointTurnMode",
                                                            text = "toPointAndStopWithDiscontinuityCurvature"
                                                        )
                                                        element(
                                                            tag = "wpml:waypointTurnDampingDist",
                                                            text = "0"
                                                        )
                                                        element(
                                                            tag = "wpml:useStraightLine",
                                                            text = "1"
                                                        )
                                                    } else {
                                                        element(
                                                            tag = "wpml:waypointTurnMode",
                                                            text = "coordinateTurn"
                                                        )
                                                        element(
                                                            tag = "wpml:waypointTurnDampingDist",
                                                            text = "2"
                                                        )
                                                        element(
                                                            tag = "wpml:useStraightLine",
                                                            text = "1"
                                                        )
                                                    }
                                                } else {
                                                    element(
                                                        tag = "wpml:waypointTurnMode",
                                                        text = "toPointAndPassWithContinuityCurvature"
                                                    )
                                                    element(tag = "wpml:waypointTurnDampingDist", text = "2")
                                                    element(tag = "wpml:useStraightLine", text = "1")
                                                }
                                            }
                                        }
                                        // useStraightLine is also written here, outside
                                        // waypointTurnParam, for every waypoint, whichever turn
                                        // branch ran above.
                                        element(
                                            tag = "wpml:useStraightLine",
                                            text = "1"
                                        )

                                        // A positive photo interval opens a distance-triggered
                                        // group spanning this waypoint and the next one.
                                        // takePhotosFromThisWaypoint is written unchanged as the
                                        // multipleDistance trigger parameter, so 10 writes "10". A
                                        // value of zero or below writes no group.
                                        if (wp.takePhotosFromThisWaypoint > 0) {            // write the photo interval
                                            // Incrementing before use moves the counter from -1 to
                                            // 0 for the first group. The counter is shared across
                                            // waypoints and both kinds of group. If waypoint 0 has
                                            // both a photo interval and actions, they get ids 0
                                            // and 1, and a photo interval on waypoint 1 then gets
                                            // 2.
                                            actionGroupID++
                                            element(tag = "wpml:actionGroup") {
                                                element(tag = "wpml:actionGroupId", text = actionGroupID.toString())
                                                element(tag = "wpml:actionGroupStartIndex", text = i.toString())
                                                element(tag = "wpml:actionGroupEndIndex", text = (i + 1).toString())
                                                element(tag = "wpml:actionGroupMode", text = "sequence")
                                                element(tag = "wpml:actionTrigger") {
                                                    element(tag = "wpml:actionTriggerType", text = "multipleDistance")
                                                    element(tag = "wpml:actionTriggerParam", text = wp.takePhotosFromThisWaypoint.toString())
                                                }
                                                element(tag = "wpml:action") {
                                                    // The interval group holds exactly one takePhoto
                                                    // action with id 0 and no parameter block.
                                                    element(tag = "wpml:actionId", text = "0")
                                                    element(tag = "wpml:actionActuatorFunc", text = "takePhoto")
                                                }
                                            }
                                        }

                                        // Explicit actions form a second group limited to this
                                        // waypoint, with start and end both set to i. The group
                                        // fires on arrival through reachPoint, and its actions run
                                        // in list order, as the sequence mode states.
                                        if (wp.actions.size > 0) {
                                            // write the actions
                                            actionGroupID++
                                            element(tag = "wpml:actionGroup") {
                                                element(
                                                    tag = "wpml:actionGroupId",
                                                    text = actionGroupID.toString()
                                                )
                                                element(
                                                    tag = "wpml:actionGroupStartIndex",
                                                    text = i.toString()
                                                )
                                                element(
                                                    tag = "wpml:actionGroupEndIndex",
                                                    text = i.toString()
                                                )
                                                element(tag = "wpml:actionGroupMode", text = "sequence")
                                                // reachPoint takes no trigger parameter, unlike the
                                                // distance trigger of the photo-interval group.
                                                element(tag = "wpml:actionTrigger") {
                                                    element(
                                                        tag = "wpml:actionTriggerType",
                                                        text = "reachPoint"
                                                    )
                                                }

                                                // Action ids restart at 0 in each group and go up by
                                                // one per list entry. For example, [TakePhoto,
                                                // Pause, RotateAtThisWaypoint] get ids 0, 1 and 2.
                                                var actionID = 0
                                                wp.actions.forEach { action ->
                                                    when (action) {
                                                        is MMEWaypointAction.TakePhoto -> {
                                                            // The TakePhoto, start and stop recording, and focus
                                                            // actions all name payload position 0 in their
                                                            // parameter block. rotateYaw and hover carry
                                                            // aircraft heading and hover time parameters
                                                            // instead.
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "takePhoto"
                                                                )
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:payloadPositionIndex",
                                                                        text = "0"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        // StartVideoRecording is matched by equality, not by
                                                        // an is-check, so it is compared as a single value
                                                        // rather than as a type.
                                                        MMEWaypointAction.StartVideoRecording -> {
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "startRecord"
                                                                )
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:payloadPositionIndex",
                                                                        text = "0"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        is MMEWaypointAction.EndVideoRecording -> {
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "stopRecord"
                                                                )
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:payloadPositionIndex",
                                                                        text = "0"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        is MMEWaypointAction.RotateAtThisWaypoint -> {
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "rotateYaw"
                                                                )
                                                                // The yaw rotation always turns clockwise to
                                                                // toHeadingDegrees, which is written with toString
                                                                // and not rounded.
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:aircraftHeading",
                                                                        text = action.toHeadingDegrees.toString()
                                                                    )
                                                                    element(
                                                                        tag = "wpml:aircraftPathMode",
                                                                        text = "clockwise"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        is MMEWaypointAction.FocusAtThisWaypoint -> {
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "focus"
                                                                )
                                                                // Focus is always a point focus at the frame centre
                                                                // (0.5, 0.5), with infinite focus off. Nothing from
                                                                // the action object is read for it.
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:payloadPositionIndex",
                                                                        text = "0"
                                                                    )
                                                                    element(
                                                                        tag = "wpml:isPointFocus",
                                                                        text = "1"
                                                                    )
                                                                    element(
                                                                        tag = "wpml:focusX",
                                                                        text = "0.5"
                                                                    )
                                                                    element(
                                                                        tag = "wpml:focusY",
                                                                        text = "0.5"
                                                                    )
                                                                    element(
                                                                        tag = "wpml:isInfiniteFocus",
                                                                        text = "0"
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        is MMEWaypointAction.Pause -> {
                                                            element(tag = "wpml:action") {
                                                                element(
                                                                    tag = "wpml:actionId",
                                                                    text = actionID.toString()
                                                                )
                                                                element(
                                                                    tag = "wpml:actionActuatorFunc",
                                                                    text = "hover"
                                                                )
                                                                // hoverTime is action.wait written through toString,
                                                                // with no unit conversion or rounding.
                                                                element(tag = "wpml:actionActuatorFuncParam") {
                                                                    element(
                                                                        tag = "wpml:hoverTime",
                                                                        text = action.wait.toString()
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The increment comes after the when, so the id goes
                                                    // up once for every list entry, whichever branch
                                                    // ran.
                                                    actionID += 1
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            // writeText replaces any existing file at filePath and encodes as UTF-8. The parent
            // directory has to exist already, or the write throws and the exception reaches the
            // caller.
            File(filePath).writeText(kml)
            // Logs the full document text, which grows with the number of waypoints and actions.
            Timber.tag("TESTINGWayline")
                .d("WaylineGenerator, createdTemplate at $filePath -> $kml")
            // Success is signalled by null, which matches the nullable MMEError return type.
            null
        }
    }
}
