/*
 * Projects camera rays onto the ground to find the locations a drone camera sees, and maps a
 * marker's pitch and yaw to relative screen coordinates. findCorners turns attitude and field of
 * view into five yaw/pitch pairs through getFourCorners, then picks a path. If imageDict holds a
 * tile for the location's key, each ray is marched outward by findIntersectionLocation; otherwise
 * a flat plane at the given altitude is used. Both paths give five locations, or five copies of
 * the input location when any ray is too close to horizontal. arrOfLastLateralDistances grows with
 * every marched hit.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation.Euler
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation.Quaternion
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

open class GroundIntersection (internal val coarseVal: Double, internal val fineVal: Double,
                               startingLoc: MMELocation,
                               imageDictInit: MutableMap<String, MMEArcSecTile>,
                               terrainDataSourceInit: TerrainDataSource)  {

    /**
     * Added to altitude before marching on the tile path; it is 0.0 both here and after init.
     */
    open internal var groundHeightAtTakeoff: Double = 0.0

    open internal var imageDict: MutableMap<String, MMEArcSecTile> = imageDictInit

    /**
     * Gets one entry per marched hit: the coarse distance minus the fine step-back distance.
     * Nothing in this class clears it.
     */
    open internal var arrOfLastLateralDistances = mutableListOf<Double>()
    var terrainDataSource: TerrainDataSource

    init{
        imageDict = imageDictInit
        groundHeightAtTakeoff = 0.0

        terrainDataSource = terrainDataSourceInit

    }

    open fun findCorners(roll: Double, pitch: Double, yaw: Double, horizontalFov: Double, verticalFov: Double,
                    altitude: Double, loc: MMELocation): List<MMELocation> {

        val cornerAngles =  getFourCorners(roll, pitch, yaw, horizontalFov, verticalFov)

        // Only whether a tile exists matters here; the key is the source's lat and lon strings
        // joined by a comma.
        val arcSecTile =  imageDict[terrainDataSource.getLatStr(loc) + "," + terrainDataSource.getLonStr(loc)]

        if (arcSecTile != null) {
            return getGroundIntersectionPoints(cornerAngles,altitude, loc)
        }
        else {
            return getGroundPlaneIntersectionsWithCornerAngles(cornerAngles,altitude, loc)
        }

    }

    private fun getGroundIntersectionPoints(cornerAngles: List<List<Double>>, altitude: Double, loc: MMELocation): MutableList<MMELocation> {
        val returnArray = mutableListOf<MMELocation>()

        // Marching uses the given altitude plus the takeoff ground height.
        val alt = altitude + groundHeightAtTakeoff

        for (cornerAngle in cornerAngles) {
            val yaw = cornerAngle[0]
            val pitch = cornerAngle[1]

            //Unless pointing at least about 3 degrees below the horizontal, the intersection can't be computed reliably,
            // so every corner falls back to the given location.
            if ( pitch < -0.0523599) {
                returnArray.add( findIntersectionLocation(loc, yaw, alt, pitch, imageDict))
            }
            else {
                return mutableListOf<MMELocation>(loc, loc, loc, loc, loc)
            }
        }

        return  returnArray

    }

    open fun findIntersectionLocation(loc: MMELocation, bearing: Double, altitude: Double, pitch: Double,
                                 imageDict: MutableMap<String, MMEArcSecTile>): MMELocation {

        // The result is -1 past straight down, 0 for exactly straight down, and 1 otherwise,
        // upward pitches included.
        val pitchVsVertical = if (pitch  < -Math.PI/2) { -1 } else if (pitch == -Math.PI/2) 0 else 1

        if (pitchVsVertical < 0) {  //Pitched past straight down, no intersection is searched.

            return loc
        }

        val bearingDegrees: Double = bearing * 180 / PI

        // The coarse search covers up to 550 * coarseVal of ray length; if no step reaches zero
        // height, loc is returned.
        val numSteps = 550
        val height = altitude

        for (i in 0 until numSteps) {
            val lateralDistance = coarseVal * i

            // This is the distance handed to remoteLoc along the bearing; e.g. i=15, coarseVal=10,
            // pitch -45° gives 150*0.707 = 106.07.
            val verticalDistanceFromTakeoffAlt = lateralDistance * cos(pitch)

            val remoteLoc = loc.remoteLoc(verticalDistanceFromTakeoffAlt,bearingDegrees)

            //Back calculate the altitude that the flight point was at.
            val testHeight = if (pitchVsVertical == 0) height - lateralDistance  else  height + lateralDistance * sin(pitch) //Regardless of sign of sin pitch

            //If the remote point is below ground level it will be zero or negative
            val remoteGroundLevel = 0.0 //TODO: Make this work

            // The first step at or below zero brackets the hit; with altitude 100 and the numbers
            // above, testHeight = 100 - 106.07 = -6.07.
            if (testHeight > remoteGroundLevel) {
                continue //Try again
            } else {
                //Step back towards the camera in fine steps until the height is no longer negative.

                for (j in 0 until 500) {
                    // Walks back from the overshoot toward the camera (bearing + 180). With
                    // fineVal 1, each step raises the height by 0.707, so j=9 gives +0.29 and ends
                    // the search.
                    val lateralDistance2 = j * fineVal

                    val verticalDistanceFromTakeoffAlt2 =  (lateralDistance2) * cos(pitch)

                    val remoteLoc2 = remoteLoc.remoteLoc(verticalDistanceFromTakeoffAlt2, GeoUtilities.fixDegreeToZeroTo360(bearingDegrees + 180))

                    //Back calculate the altitude that the flight point was at.
                    val approxLoc2Alt = if (pitchVsVertical == 0) testHeight + lateralDistance2  else  testHeight - lateralDistance2 * sin(pitch)

                    // The walked-back point is returned, about 99.7 out in the example, carrying
                    // the marching altitude rather than a ground height.
                    if (approxLoc2Alt >= 0) {
                        //There is intersection near the remote loc.
                        val which1IsCloserToCamera = verticalDistanceFromTakeoffAlt - verticalDistanceFromTakeoffAlt2

                        arrOfLastLateralDistances.add(which1IsCloserToCamera)

                        return  MMELocation(remoteLoc2, altitude)

                    }
                }
            }
        }

        //No intersection found.
        return loc

    }

    /**
     * Each pair is [yaw, pitch], ordered corner0 to corner3 and then the unrotated attitude, so
     * callers get five entries. Vertical half-angles are scaled by the cosine of the horizontal
     * half-angle before Euler.getWithCornerPointingAngles combines them with the attitude.
     */
    open fun  getFourCorners(roll:Double,pitch:Double,yaw:Double, horizontalFov: Double, verticalFov: Double): List<List<Double>> {
        val returnArray = mutableListOf<List<Double>>()

        val euler = Euler(roll,pitch,yaw)

        val baseEuler = Euler(roll,pitch,yaw)

        // Sign pairs of the horizontal and vertical offsets are (-,+) for corner0, (+,+) for
        // corner1, (+,-) for corner2 and (-,-) for corner3.
        val corner2 = Euler.getWithCornerPointingAngles(baseEuler.r, baseEuler.p, baseEuler.y,
            horizontalFov/ 2, verticalFov * -1 / 2 * cos(horizontalFov  / 2) // Pointing up
        )

        val corner1 = Euler.getWithCornerPointingAngles(baseEuler.r, baseEuler.p, baseEuler.y,
            horizontalFov/ 2, verticalFov / 2 * cos(horizontalFov  / 2)

        )

        val corner0 = Euler.getWithCornerPointingAngles(baseEuler.r, baseEuler.p, baseEuler.y,
            horizontalFov * -1 / 2, verticalFov  / 2 * cos(horizontalFov  / 2)
        )

        val corner3 = Euler.getWithCornerPointingAngles(baseEuler.r, baseEuler.p, baseEuler.y,
            horizontalFov * -1 / 2, verticalFov * -1  / 2 *  cos(horizontalFov  / 2) // Pointing up
        )

        for (corner in listOf(corner0, corner1, corner2, corner3, euler)) {
            returnArray.add(mutableListOf(corner.y, corner.p))
        }

        return returnArray

    }


    /**
     * Flat-ground path: each ray reaches altitude / tan(-pitch) horizontally, so 100 at -45° lands
     * 100 away along the yaw bearing in degrees. Here altitude excludes groundHeightAtTakeoff.
     */
    open fun getGroundPlaneIntersectionsWithCornerAngles(cornerAngles: List<List<Double>>, altitude: Double, loc: MMELocation): List<MMELocation> {
        val returnArray = mutableListOf<MMELocation>()

        for (cornerAngle in cornerAngles) {

            val yaw = cornerAngle[0]
            val pitch = cornerAngle[1]


            //Unless pointing at least about 3 degrees below the horizontal, the intersection can't be computed reliably,
            // so every corner falls back to the given location.
            if ( pitch < -0.0523599) {
                val distance =  if ( pitch < 0) { altitude /  tan( -1 * pitch) } else 1000.0

                returnArray.add( loc.remoteLoc(distance, yaw*180/PI))
            }
            else {
                return mutableListOf<MMELocation>(loc, loc, loc, loc, loc)
            }
        }

        return returnArray

    }


     /**
      * Angles come in degrees; width and height divide the final yaw and pitch, which come from
      * radian inputs. The result is [x, y], where a marker straight ahead gives (0.5, 0.5) and a
      * positive relative pitch moves y toward 0.
      */
     open fun getScreenCoordinatesForMarkerDegrees(width: Double, height: Double, roll: Double, pitch: Double, yaw: Double, markerPitch: Double,
                                              markerYaw :Double ) : List<Double> {

        //We have a markerYaw and Pitch as well

        val rollRad = GeoUtilities.radianFrom(roll)
        val pitchRad = GeoUtilities.radianFrom(pitch)
        val yawRad = GeoUtilities.radianFrom(yaw)

        val markerPitchRad = GeoUtilities.radianFrom(markerPitch)
        val markerYawRad = GeoUtilities.radianFrom(markerYaw)

        val markerEuler = Euler(0.0,-markerPitchRad,markerYawRad)
        var markerQ = Quaternion.makeFromEuler(markerEuler)

        // The marker orientation is composed with the conjugate of the camera orientation to
        // express it relative to the camera.
        val myQ = Quaternion.makeFromEuler(Euler(rollRad,pitchRad,yawRad))
        myQ.conjugate()
        markerQ.multiplyWithRight(myQ)

        // Only the roll of this first relative rotation is kept.
        val markerQHorizontal = Euler(markerQ).r

        //Now rotate back by the marker's roll relative to the camera
        val markerEuler2 = Euler(-markerQHorizontal,-markerPitchRad,markerYawRad)
        val markerQ2 = Quaternion.makeFromEuler(markerEuler2)
        markerQ2.multiplyWithRight(myQ)  // Most recent first at the right, apparently.

        val markerEuler3 = Euler(markerQ2)
        val xDisp = markerEuler3.y
        // Dividing the pitch by the cosine of the yaw offset enlarges the vertical displacement of
        // markers off to the side.
        val yDisp = markerEuler3.p / Math.cos(xDisp)
        val xRel = xDisp / width
        val yRel = yDisp / height

        // The double negation reduces to xRel + 0.5.
        val wouldBeX = -(-(xRel) - 0.5)
        val wouldBeY =  -(yRel - 0.5)

        return mutableListOf<Double>( wouldBeX, wouldBeY)
    }

}
