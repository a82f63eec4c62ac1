/*
 * Builds stacked circular orbits around the boundary's center of mass. Each plane's center sits
 * distanceBetweenOrbits per plane above orbitAltitude. makeAnOrbitPlane places imagesPerOrbit
 * points evenly on a circle of radius surfaceDistance, starting on the bearing toward
 * originLocation. The planes are kept in orbits and returned flattened in plane order.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters

class OrbitRouteCreator : NormalRouteCreator() {
    /**
     * Holds the per-plane points from the last successful findRoute; an early return on a missing
     * center leaves the previous value in place.
     */
    var orbits = emptyList<List<MMELocation>>()
    override fun findRoute(
        userSurveyParameters: UserSurveyParameters,
        boundaryLocations: List<MMELocation>,
        passDistance: Double,
        extensionDistance: Double,
        spacing2: Double,
        spacing3: Double,
        camera: MMECamera,
        originLocation: MMELocation
    ): List<MMELocation> {
        val centralLoc = boundaryLocations.centerMass() ?: return mutableListOf()

        val orbits = mutableListOf<List<MMELocation>>()
        for (i in 0..<userSurveyParameters.numOfOrbitPlanes) {
            val orbitCenter = MMELocation(centralLoc.latitude, centralLoc.longitude, userSurveyParameters.orbitAltitude+(userSurveyParameters.distanceBetweenOrbits*i))
            orbits.add(makeAnOrbitPlane(userSurveyParameters.imagesPerOrbit, userSurveyParameters.surfaceDistance, orbitCenter, originLocation))
        }

        this.orbits = orbits
        return orbits.flatten().toMutableList()
    }

    private fun makeAnOrbitPlane(imageCount: Int, distance: Double, center: MMELocation, startingLoc: MMELocation): List<MMELocation> {

        val baseDirection = center.getDegreeAzimuth(startingLoc)
        // For example, 8 images from a base bearing of 10° give bearings 10, 55, 100 … 325.
        val incrementAngle = (360.0)/(imageCount)

        val orbitPlane = mutableListOf<MMELocation>()
        for (i in 0..<imageCount) {
            orbitPlane.add(center.remoteLoc(distance, GeoUtilities.fixDegreeToZeroTo360(baseDirection+(i*incrementAngle))))
        }
        return orbitPlane
    }
}
