package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

class MissionPlanPostCreator {

    /**
     * Creates the post for the given mission plan
     * @param missionPlan the mission plan to create the post from
     */
    fun createPOST(missionPlan: MissionPlan): MissionPlanPost{

        val name = "${missionPlan.along}"

        val across = "${missionPlan.across}"

        // converts latlng polygon into array containing strings array containing lat/lng pairs
        val polygon: ArrayList<List<String>> = arrayListOf()
        for(loc in missionPlan.polygon){
            polygon.add(Collector().convertLocIntoArr(loc, false, 6))
        }

        // needs to be strings for use with other methods
        val home_lat = "${missionPlan.home.latitude}"
        val home_lng = "${missionPlan.home.longitude}"

        // combines string object values into array
        val home: ArrayList<String> = arrayListOf()
        // Order matters: latitude at index 0, longitude at index 1.
        home.add(home_lat)
        home.add(home_lng)

        // if isActive is true returns "1" else "0"
        val active = if(missionPlan.active) "1" else "0"

        // converting into strings for future operations
        val maxBattStr = "${missionPlan.maxBatt}"

        val maxSpeed = "${missionPlan.maxSpeed}"

        val passess = "${missionPlan.passess}"

        val rotation = "${missionPlan.rotation}"

        val offset = "${missionPlan.offset}"

        val polyline: ArrayList<List<String>> = arrayListOf()
        var altitude = "60.0"
        // converting the polyline, keeping the altitude of the last point
        for(loc in missionPlan.polyline){
            polyline.add(Collector().convertLocIntoArr(loc, true, 6))
            altitude = "${loc.altitude}"
        }

        val type = "${missionPlan.type}"

        val lastModified = "${missionPlan.lastModified}"

        val camera = "${missionPlan.camera}"

        val nonSurveyHeight = "${missionPlan.nonSurveyHeight}"

        val surfaceDistance = "${missionPlan.surfaceDistance}"

        // A null value would become the text "null" here, so this field is never null when
        // serialised.
        val upperAltitude = "${missionPlan.upperAltitude}"

        val lowerAltitude = "${missionPlan.lowerAltitude}"

        val verticalHorizontalImagePasses = if(missionPlan.verticalHorizontalImagePasses) "1" else "0"

        val cameraFacingAzimuthRHR = if(missionPlan.cameraFacingAzimuthRHR) "1" else "0"

        val imagesPerOrbit = "${missionPlan.imagesPerOrbit}"
        val distanceBetweenOrbits = "${missionPlan.distanceBetweenOrbits}"

        val numOfOrbitPlanes = "${missionPlan.numOfOrbitPlanes}"

        // converting the gimbal angle array into a comma-delimited string
        var gimbalAngleDegrees = ""
        // Bounded by the plane count, so extra angles are dropped and missing ones skipped; with 3
        // planes and 2 angles the string holds 2 entries, with 0 planes it stays empty.
        for(i in 0 until missionPlan.numOfOrbitPlanes) {
            if(i < missionPlan.gimbalAngleDegrees.size){
                gimbalAngleDegrees += "${missionPlan.gimbalAngleDegrees[i]}" + ","
            }
        }
        // drops the trailing comma
        if(gimbalAngleDegrees != ""){
            gimbalAngleDegrees = gimbalAngleDegrees.dropLast(1)
        }

        // Arguments are positional and all String, so a swapped pair still compiles; keep them in
        // the constructor's order.
        val missionPlanMessageExtension = MissionPlanMessageExtension(surfaceDistance, upperAltitude, lowerAltitude, verticalHorizontalImagePasses, cameraFacingAzimuthRHR, imagesPerOrbit, distanceBetweenOrbits, numOfOrbitPlanes, gimbalAngleDegrees)

        // Polyline must hold at least one point: first() and last() throw NoSuchElementException
        // on an empty list.
        val missionPlanMessage = MissionPlanMessage(Collector().convertLocIntoArr(missionPlan.polyline.first(), false, 6),
            Collector().convertLocIntoArr(missionPlan.polyline.last(), false, 6), missionPlan.name, name, across, altitude, missionPlan.date,
            home, active, maxBattStr, maxSpeed, rotation, offset, passess, type, camera, missionPlan.uuid,
            polyline, polygon, Collector().createDateStampStr(), nonSurveyHeight, lastModified, missionPlan.isStopToImage,
            missionPlan.gimbalAngle, missionPlan.terrainBaseMap, missionPlan.appVersion, missionPlanMessageExtension)

        val missionPlanQueryInfo = MissionPlanQueryInfo("Mission_Plan", missionPlanMessage)

        // A fresh stamp is taken here, so create_date may differ slightly from the stamp inside
        // the message.
        return MissionPlanPost("create_mission_plan", missionPlanQueryInfo, Collector().createDateStampStr())

    }

}
