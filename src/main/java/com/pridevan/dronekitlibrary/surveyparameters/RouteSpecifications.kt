package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEDefaultCamera
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

/**
 * Only userSurveyParameters has no default, so every construction must supply it. copy() passes
 * the same mutable list objects to the new instance, so editing a list through one instance
 * changes it for the other too. Because equals and hashCode cover every constructor property,
 * changing those lists also changes an instance's hash while it sits in a hash-based collection.
 */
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

)
