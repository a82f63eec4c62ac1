/*
 * Holds a survey route's inputs and generated geometry, and works out image footprint, spacing,
 * speed and timing from camera optics and overlap percentages. RouteSpecifications is a data class
 * whose defaults supply the speed, spacing and spot sizes. Its two methods choose a starting
 * vertex by mission type and reorder vertices by a rank list. The top-level functions build on
 * each other: spot size comes from altitude, focal length and sensor dimension, and it feeds the
 * per-image distances, which in turn feed speed, time per image and corner radius. Several
 * properties are mutable lists, so a copy made with copy shares them.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEDefaultCamera
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

data class RouteSpecifications(

    val route : List<MMELocation> = listOf(),
    val boundaryLocations : List<MMELocation> = listOf(),
    val userSurveyParameters: UserSurveyParameters,
    val usedCamera: MMECamera = MMEDefaultCamera(),

    val surveySpeed: Double = 7.0,
    val passToPassDistance: Double = 5.0,
    val timePerImage: Double = 2.0,

    val maxWaypoints : Int = 1000,
    val cornerRadius: Double = 2.5,
    val spotSizeWidth: Double = 5.0,
    val spotSizeLength: Double = 5.0,

    val minimumBoundaryLocationCountForShowingFlightPath : Int = 3,
    val minimumCornerLocationCountForShowingFlightPath : Int = 4,
    val overshoot : Double = 0.0,

    val spotCheckFlightWaypointIndexes : List<Int> = listOf(),
    val safePaths : MutableList<MutableList<MMELocation>> = mutableListOf(),
    val surveyPaths : MutableList<MutableList<MMELocation>> = mutableListOf(),
    val verticalStacks : MutableList<MutableList<MMELocation>> = mutableListOf(),

    val stopToImageLayout : StopToImageLayout = StopToImageLayout(),
    val stiLocs: List<StopToImageLocation> = listOf(),

    val spotCheckAlgorithm: SpotCheckAlgorithm = SpotCheckAlgorithm(),

    val planeFlightSurveyCorners: MutableList<MutableList<MMELocation>> = mutableListOf(),
    val planeFlights: List<List<MMELocation>> = listOf(),
    val stisPerPlane: MutableList<List<StopToImageLocation>> = mutableListOf(),
    val orbits: List<List<MMELocation>> = listOf(),

    val exportQuality: Int = 90,
    val xDistancePerImage: Double = 5.0,
    val yDistancePerImage: Double = 5.0,
    val turnDistance: Double = 0.0,

) {
    fun startingVertexGP(sideVertices: MutableList<MMELocation>?): MMELocation? {//Will have to eventually change to get the proper starting location.

        // A null or empty list yields null, so callers must handle having no starting vertex.
        if (sideVertices == null || sideVertices.size < 1) return null

        // NORMAL and GRID missions start at the first vertex, and every other mission type starts
        // at the last.
        if (this.userSurveyParameters.missionType == MMEMissionType.NORMAL){
            return  sideVertices.first()
        }else if(this.userSurveyParameters.missionType == MMEMissionType.GRID) {
            return sideVertices.first()
        }else {
            return sideVertices.last()
        }

    }


    fun ordingLocation(gpIndex: List<Int?>?, sideVertices: MutableList<MMELocation>): MutableList<MMELocation> {// Method to order location with flight order.

        // A null rank list returns the input list itself, so later edits to the result also change
        // sideVertices.
        if (gpIndex == null) return sideVertices


        val newlyOrderedLocations = mutableListOf<MMELocation>()

        // gpIndex[k] is the rank of sideVertices[k], and for each rank i every vertex with that
        // rank is appended. The scan is quadratic. Ranks run only from 0 to size-2, so null
        // entries and rank size-1 are not added. With ranks [2,0,1] and vertices A,B,C, the result
        // is B,C.
        for(i in 0 until gpIndex.size - 1) {//Arrangedpolygonlocations.size - 2, because this is a zipped list, an arrangedlocation will never take the first location.
                var searchIndex = 0

            while (searchIndex < gpIndex.size) {
                if (gpIndex[searchIndex] == i){
                    newlyOrderedLocations.add(sideVertices[searchIndex])
                }
                searchIndex++
            }

        }

        return newlyOrderedLocations


    }

}

/**
 * One plane of a vertical mission: the route locations flown in that plane.
 */
typealias FlightPlan = List<MMELocation>





    fun cornerRadius(camera: MMECamera, userSurveyParameters: UserSurveyParameters) : Double {

        // Corner radius is the across-track spacing divided by 2.5, so a 10 m spacing gives 4 m.
        return getXDistancePerImage(userSurveyParameters.surveyAltitude, userSurveyParameters.acrossTrackOverlap, camera)/2.5
       //TODO: Make a more scientific way to figure out a good corner radius, instead of expecting the user to always put the boundary half an additional cameraspot.
    }
fun getYDistancePerImage(surveyAltitude: Double, alongTrackOverlap: Int, camera: MMECamera) : Double {
    val spotSizeLength = getSpotSizeLength(surveyAltitude, camera)

    // The along-track footprint is scaled down by the overlap: a 20 m footprint at 80% overlap
    // gives a 4 m step.
    return (spotSizeLength) * (100.0 - alongTrackOverlap) / 100.0
}

fun getXDistancePerImage(surveyAltitude: Double, acrossTrackOverlap: Int, camera: MMECamera) : Double {
    val spotSizeWidth = getSpotSizeWidth(surveyAltitude, camera)

    // A 30 m footprint width at 70% overlap gives 9 m between passes.
    return spotSizeWidth - ((acrossTrackOverlap/100.0)*spotSizeWidth)
}

fun getSurveySpeed(surveyAltitude: Double, alongTrackOverlap: Int,  camera: MMECamera): Double {
    val yDistancePerImage = getYDistancePerImage(surveyAltitude, alongTrackOverlap, camera)

    // The speed lets one frame be taken per along-track step, so a 4 m step at 2 s per frame gives
    // 2 m/s.
    return yDistancePerImage / (camera.secPerFrame)
}

fun getTimePerImage(surveyAltitude: Double, alongTrackOverlap: Int,  surveySpeed: Double, camera: MMECamera): Double {  //If (1/2)sec(frame) than (2/1)fram/sec
    val spotSizeLength = getSpotSizeLength(surveyAltitude, camera)

    // A zero speed returns the along-track distance itself instead of dividing by zero.
    if (surveySpeed == 0.0) return spotSizeLength * (100.0 - alongTrackOverlap) / 100.0

    return spotSizeLength * (100.0 - alongTrackOverlap) / 100.0 / surveySpeed
}

fun getSpotSizeLength(surveyAltitude: Double, camera: MMECamera): Double {
    // By similar triangles, footprint equals altitude times sensor dimension over focal length.
    // Focal length and sensor must share units. For example, 100 m, 8.8 and 13.2 give 150 m.
    return surveyAltitude / camera.focalLength * camera.sensorYDimension
}

fun getSpotSizeWidth(surveyAltitude: Double, camera: MMECamera): Double {
    return surveyAltitude / camera.focalLength * camera.sensorXDimension
}

fun rateFrom(percentageOfMax: Int): Int {
    // Inputs 0 and 100 give 100 and 50, and the sign of the input is ignored.
    return (10000/ (Math.abs(percentageOfMax.toDouble()) + 100)).toInt()
}

fun overlapFrom(polygonPercentage: Int): Int {
    // Input 200 gives 50 and input 100 gives 0. Input 0 gives negative infinity, which toInt turns
    // into Int.MIN_VALUE. The fraction is truncated toward zero.
    return ((-10000.0/polygonPercentage) + 100).toInt()
}

