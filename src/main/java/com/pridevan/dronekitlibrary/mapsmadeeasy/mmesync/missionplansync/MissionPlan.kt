/*
 * Holds one drone mission plan as a serializable model and builds it either from a plan pulled
 * through MissionPlanPull or from locally chosen UserSurveyParameters. Both constructors set every
 * property that has no initializer, so neither may leave out green, red, home, altitude, camera,
 * uuid, nonSurveyHeight or isStopToImage. Route points go into polyline and boundary points into
 * polygon, and the first and last route points become green and red. Property initializers run
 * before either constructor body, so any value a constructor assigns replaces them.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationFlexibleSerializer
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller.MissionPlanPull
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.utilities.DateHandler
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
class MissionPlan {
    /**
     * The three single locations and both point lists are encoded through
     * MMELocationFlexibleSerializer.
     */
    @Serializable(with = MMELocationFlexibleSerializer::class)
    var green: MMELocation
    @Serializable(with = MMELocationFlexibleSerializer::class)
    var red: MMELocation
    var name: String = "MISSION_PLAN_NAME"
    var along: Int = 75
    var across: Int = 75
    var altitude: Int
    var date: String = Date().toString()
    @Serializable(with = MMELocationFlexibleSerializer::class)
    var home: MMELocation
    var active: Boolean = true
    var maxBatt: Double = 0.0
    var maxSpeed: Double = 0.0
    var rotation: Double = 0.0
    var offset: Double = 0.0
    var passess: Int = 0
    var type: Int = MMEMissionType.NORMAL.rawValue
    var camera: Int
    var uuid: String
    var polyline: MutableList<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation> =
        mutableListOf()
    var polygon: MutableList<@Serializable(with = MMELocationFlexibleSerializer::class) MMELocation> =
        mutableListOf()
    var lastModified: Int = 0
    var nonSurveyHeight: Double
    var isStopToImage: Boolean
    var gimbalAngle: Int = 5
    var terrainBaseMap: String? = null
    var appVersion: String? = null
    var surfaceDistance: Double = 20.0
    var upperAltitude: Double = 60.0
    var lowerAltitude: Double = 40.0
    var verticalHorizontalImagePasses: Boolean = false
    var cameraFacingAzimuthRHR: Boolean = false
    var imagesPerOrbit: Int = 8
    var distanceBetweenOrbits: Double = 20.0
    var numOfOrbitPlanes: Int = 1
    /**
     * The pulled constructor always fills this with exactly ten entries, while the local
     * constructor copies whatever length the parameters hold.
     */
    var gimbalAngleDegrees: MutableList<Int> = mutableListOf()

    /**
     * Each pulled waypoint and boundary point is built from the first two numbers of its array
     * plus the plan altitude, in the same positions homeLat and homeLon fill for home. An empty
     * waypoints list makes first() throw NoSuchElementException.
     */
    constructor(mmeobj: MissionPlanPull) {
        green = MMELocation(
            mmeobj.waypoints.first()[0],
            mmeobj.waypoints.first()[1],
            mmeobj.altitude
        )
        red = MMELocation(
            mmeobj.waypoints.last()[0],
            mmeobj.waypoints.last()[1],
            mmeobj.altitude
        )
        name = mmeobj.name
        along = mmeobj.along
        across = mmeobj.across
        // The conversion truncates toward zero, so a pulled altitude of 45.7 is stored here as 45
        // while the locations keep 45.7.
        altitude = mmeobj.altitude.toInt()
        date = mmeobj.date
        home = MMELocation(mmeobj.homeLat, mmeobj.homeLon, mmeobj.altitude)
        active = mmeobj.active
        maxBatt = mmeobj.maxBat
        maxSpeed = mmeobj.maxSpeed
        rotation = mmeobj.rotation
        offset = mmeobj.offset
        passess = mmeobj.passess
        type = mmeobj.type
        camera = mmeobj.camera
        uuid = mmeobj.missionPlanUUID
        polyline = mmeobj.waypoints.map { it -> MMELocation(it[0], it[1], mmeobj.altitude) }
            .toMutableList()
        polygon =
            mmeobj.boundary.map { MMELocation(it[0], it[1], mmeobj.altitude) }.toMutableList()
        lastModified = mmeobj.lastModified
        // Optional pulled values fall back here to stop-to-image off, a non-survey height of 50.0
        // and a gimbal angle of 5.
        isStopToImage = mmeobj.isStopToImage ?: false
        nonSurveyHeight = mmeobj.nonSurveyHeight ?: 50.0
        gimbalAngle = mmeobj.gimbalAngle ?: 5
        terrainBaseMap = mmeobj.terrainBaseMap
        appVersion = mmeobj.appVersion

        val extensionMessage = mmeobj.extensionMessage
        // A null extension message, or any null field in it, falls back value by value. These
        // fallbacks differ from the property initializers, for example 60.0 instead of 20.0
        // surface distance and 10 instead of 8 images per orbit.
        surfaceDistance = extensionMessage?.surfaceDistance ?: 60.0
        upperAltitude = extensionMessage?.upperAltitude ?: 60.0
        lowerAltitude = extensionMessage?.lowerAltitude ?: 30.0
        verticalHorizontalImagePasses = extensionMessage?.verticalHorizontalImagePasses ?: false
        cameraFacingAzimuthRHR = extensionMessage?.cameraFacingAzimuthRHR ?: true
        imagesPerOrbit = extensionMessage?.imagesPerOrbit ?: 10
        distanceBetweenOrbits = extensionMessage?.distanceBetweenOrbits ?: 20.0
        numOfOrbitPlanes = extensionMessage?.numOfOrbitPlanes ?: 1
        val gimbalAngleDegreesText = extensionMessage?.gimbalAngleDegrees ?: ""
        // Ten slots default to 90; comma-separated values overwrite them in order, unparsable ones become 90.
        gimbalAngleDegrees = MutableList(10) {90}
        if (gimbalAngleDegreesText != "") {
            gimbalAngleDegreesText.split(",").forEachIndexed { i, s ->
                if (i < gimbalAngleDegrees.size) {
                    gimbalAngleDegrees[i] = s.toIntOrNull() ?: 90
                }
            }
        }
        gimbalAngle = mmeobj.gimbalAngle ?: 5
    }



        constructor(
            nameInit: String,
            dateInit: String,
            homeInit: MMELocation,
            uuidInit: String,
            camera: Int,
            terrainBaseMap: String?,
            appVersion: String?,
            polylineInit: MutableList<MMELocation>,
            polygonInit: MutableList<MMELocation>,
            userSurveyParameters: UserSurveyParameters
        ) {

            name = nameInit
            date = dateInit
            home = homeInit
            uuid = uuidInit
            this.camera = camera
            // polyline keeps the caller's list object, so later changes to that list show up here.
            // green and red are its first and last elements, and an empty list throws.
            polyline = polylineInit
            green = polylineInit.first()
            red = polylineInit.last()
            polygon = polygonInit
            along = userSurveyParameters.alongTrackOverlap
            across = userSurveyParameters.acrossTrackOverlap
            // Only ORBIT, SPOT and SAMPLING use their own altitude, and every other mission type
            // uses surveyAltitude. The value is truncated, so a SPOT altitude of 32.9 becomes 32.
            altitude = when (userSurveyParameters.missionType) {
                MMEMissionType.ORBIT -> userSurveyParameters.orbitAltitude.toInt()
                MMEMissionType.SPOT -> userSurveyParameters.spotAltitude.toInt()
                MMEMissionType.SAMPLING -> userSurveyParameters.samplingAltitude.toInt()
                else -> userSurveyParameters.surveyAltitude.toInt()
            }
            nonSurveyHeight = userSurveyParameters.safeAltitude
            active = userSurveyParameters.isActiveConnect
            maxBatt = userSurveyParameters.maxDurationByBattery
            maxSpeed = userSurveyParameters.userMaximumSpeed
            rotation = userSurveyParameters.rotationRadians
            offset = userSurveyParameters.targetGroundLevelOffset
            passess = userSurveyParameters.numberOfPasses
            type = userSurveyParameters.missionType.rawValue
            isStopToImage = userSurveyParameters.stopToImage
            this.terrainBaseMap = terrainBaseMap
            // Stamps the current time as whole seconds since 1970, narrowed to Int.
            lastModified = DateHandler.secondsSince1970(Date()).toInt()
            this.appVersion = appVersion
            surfaceDistance = userSurveyParameters.surfaceDistance
            upperAltitude = userSurveyParameters.upperAltitude
            lowerAltitude = userSurveyParameters.lowerAltitude
            verticalHorizontalImagePasses = userSurveyParameters.verticalHorizontalImagePasses
            cameraFacingAzimuthRHR = userSurveyParameters.cameraFacingAzimuthRHR
            imagesPerOrbit = userSurveyParameters.imagesPerOrbit
            distanceBetweenOrbits = userSurveyParameters.distanceBetweenOrbits
            numOfOrbitPlanes = userSurveyParameters.numOfOrbitPlanes
            // This is copied into a new list, unlike polyline and polygon, which share the
            // caller's lists.
            gimbalAngleDegrees = userSurveyParameters.gimbalAngleDegrees.toMutableList()
            gimbalAngle = userSurveyParameters.gimbalAngle
        }
    }
