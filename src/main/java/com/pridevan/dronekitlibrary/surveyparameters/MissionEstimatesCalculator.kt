/*
 * Produces pre-flight estimates for a survey route: covered area, how the route splits into
 * battery-sized sub-flights, image count, flight time and distance, point cost and storage.
 * findMissionEstimates reads everything from RouteSpecifications and calls the other methods in a
 * fixed order. Sub-flights are found before images and flight time, because both need them. The
 * image count doubles as the required photo points, and the flight time feeds the storage
 * estimate. The point and storage results both switch on the "dataCaptureFormat" user default,
 * treating "video" separately.
 */
package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.area
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.containsLocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.perimeter
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.sqAcres
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import timber.log.Timber

class MissionEstimatesCalculator {

    /**
     * Returns a MissionEstimates built only from the route, the origin and RouteSpecifications.
     * The origin serves as the home location for transit legs and for the battery split.
     */
    fun findMissionEstimates(originLocation: MMELocation, routeSpecifications: RouteSpecifications): MissionEstimates {
        val passToPassDistance = routeSpecifications.passToPassDistance
        val spotSizeWidth = routeSpecifications.spotSizeWidth
        val spotSizeLength = routeSpecifications.spotSizeLength
        val missionParams = routeSpecifications.userSurveyParameters
        val boundaryLocations = routeSpecifications.boundaryLocations
        val route = routeSpecifications.route
        val stopToImageLayout = routeSpecifications.stopToImageLayout
        val surveySpeed = routeSpecifications.surveySpeed
        val maxWaypoints = routeSpecifications.maxWaypoints
        val camera = routeSpecifications.usedCamera
        val sensorXPixels = routeSpecifications.usedCamera.sensorXPixels
        val sensorYPixels = routeSpecifications.usedCamera.sensorYPixels

        val area = calculateArea(passToPassDistance, spotSizeWidth, spotSizeLength, missionParams, boundaryLocations)
        Timber.tag("thresh").d("area = %s", area)

        val subFlights = findSubFlights(missionParams, route, originLocation, maxWaypoints, surveySpeed)
        // Runs on a fresh mutable copy of the route, covering indices 0 through route.size - 1. It
        // is called ahead of the image-count and flight-time steps, which both read
        // stopToImageLayout.stis.
        stopToImageLayout.findSTILocations(route.toMutableList(), 0, route.size - 1, missionParams, boundaryLocations, spotSizeLength, passToPassDistance)
        val estimatedImages = calculateEstimatedNumberOfImages(missionParams, route, subFlights, passToPassDistance, stopToImageLayout.stis, boundaryLocations)
        val requiredPhotoPoints = estimatedImages
        val estimatedMissionTimeFlyingDistancePair = findFlightTimeAndDistance(route, missionParams, subFlights, stopToImageLayout.stis, boundaryLocations, originLocation, surveySpeed)

        val estimatedTimeInSec = estimatedMissionTimeFlyingDistancePair.first
        val estimatedFlyingDistance = estimatedMissionTimeFlyingDistancePair.second

        // The camera's pixel counts are truncated with toInt before being passed on.
        val estimatedNumberOfPoints = determineNumberOfPoints(requiredPhotoPoints, sensorXPixels.toInt(), sensorYPixels.toInt())

        // Flight time is the whole-second total from findFlightTimeAndDistance, widened to Double.
        val storage = determineStorage(camera, estimatedTimeInSec.toDouble(), estimatedImages)

        return MissionEstimates(area, estimatedFlyingDistance, estimatedTimeInSec, subFlights.size, estimatedImages, requiredPhotoPoints, estimatedNumberOfPoints, storage, subFlights)
    }

    /**
     * Picks the area formula by mission type. LINEAR and SPOT build a rectangle of width times
     * height and hand its product to sqAcres. Every other type takes area() of the boundary
     * polygon. Before one of these branches assigns it, surveyArea stays 0.0.
     */
    fun calculateArea(passToPassDistance: Double, spotSizeWidth: Double, spotSizeLength: Double, userSurveyParameters: UserSurveyParameters, boundaryLocations: List<MMELocation>): Double {
        var surveyArea = 0.0
        when (userSurveyParameters.missionType) {
            MMEMissionType.LINEAR -> {
                // Sums the distances between consecutive boundary points, giving the length of the
                // open path. With zero or one point this is 0.0, so the LINEAR area becomes
                // sqAcres of 0.
                val passAreaHeight = boundaryLocations.foldIndexed(0.0) { index: Int, acc: Double, _: MMELocation ->
                    if (index < boundaryLocations.size - 1) {
                        acc + boundaryLocations[index].distance(boundaryLocations[index + 1])
                    } else {
                        acc
                    }
                }
                // Spans every pass plus one spot width. For example, 3 passes 10 m apart with a 20
                // m spot give 10 * 2 + 20 = 40 m. A single pass gives just the spot width.
                val passAreaWidth = passToPassDistance * (userSurveyParameters.numberOfPasses - 1) + spotSizeWidth
                val passArea = MMESize(passAreaWidth, passAreaHeight)
                surveyArea = boundaryLocations.sqAcres(passArea.width * passArea.height)
            }
            MMEMissionType.SPOT -> {
                // One spot's footprint per spot: 3 spots of 10 x 20 m give 30 x 20 = 600 square
                // metres.
                val passAreaHeight = spotSizeLength * boundaryLocations.size
                val passAreaWidth = spotSizeWidth
                val passArea = MMESize(passAreaWidth, passAreaHeight)
                surveyArea = boundaryLocations.sqAcres(passArea.width * passArea.height)
            }
            else -> {
                surveyArea = boundaryLocations.area()
            }
        }
        return surveyArea
    }

    /**
     * Splits once, keeps the first piece, then keeps re-splitting the leftover second piece.
     * splitIntoSubFlights returns either nothing or exactly two lists, which is why index 1 can be
     * read here. An empty route gives an empty result.
     */
    fun findSubFlights(userSurveyParameters: UserSurveyParameters, surveyCornerLocations: List<MMELocation>, homeLocation: MMELocation, maxWaypoints: Int, surveySpeed: Double): List<List<MMELocation>> {
        val subFlights: MutableList<List<MMELocation>> = mutableListOf()
        var remainingRoute: List<List<MMELocation>> = splitIntoSubFlights(surveyCornerLocations, userSurveyParameters, homeLocation, maxWaypoints, surveySpeed)

        if (remainingRoute.isEmpty()) {
            return subFlights
        }

        subFlights.add(remainingRoute.first()) // first sub-flight

        // Stops once the leftover is empty or 200 sub-flights have been collected, so any route
        // beyond 200 pieces is left out.
        while ((remainingRoute[1]).isNotEmpty() && subFlights.size < 200) {
            val tempProcessedOutput = splitIntoSubFlights(remainingRoute[1], userSurveyParameters, homeLocation, maxWaypoints, surveySpeed)

            if (tempProcessedOutput.isEmpty()) {
                break
            }
            remainingRoute = tempProcessedOutput

            // if the remaining isn't worth anything, then we cut it off
            if (remainingRoute[0].size <= 1) {
                break
            }

            subFlights.add(remainingRoute[0])
        }

        return subFlights.toList()
    }

    /**
     * Walks the legs in order, putting points into subFlight1 until a waypoint limit or battery
     * budget is hit, and puts everything after that into subFlight2. The cut point is added to
     * both lists, so the second piece starts where the first ends.
     */
    fun splitIntoSubFlights(locs: List<MMELocation>, userSurveyParameters: UserSurveyParameters, homeLocation: MMELocation, maxWaypoints: Int, surveySpeed: Double): List<List<MMELocation>> {
        if (locs.isEmpty()) {
            return mutableListOf()
        }

        val subFlight1 = mutableListOf<MMELocation>()
        val subFlight2 = mutableListOf<MMELocation>()
        var inSecondSubFlight = false
        var addedLastPoint = false

        // These climb and descent allowances are the survey altitude divided by 3 and by 1.5, and
        // are treated as seconds.
        val time1 = userSurveyParameters.surveyAltitude / 3.0 // seconds
        val time2 = userSurveyParameters.surveyAltitude / 1.5 // seconds

        val subFlights: MutableList<List<MMELocation>> = mutableListOf()

        val startLocation = locs.firstOrNull() ?: return mutableListOf()
        // This is transit from home to the first point, at an assumed 15 m/s.
        val time3 = homeLocation.distance(startLocation) / 15 // seconds, assume 15m/s movement to start location

        var flyingTotal = 0.0
        val corners = locs.size - 1
        for (index in 0 until corners) {
            val prev = locs[index]
            val current = locs[index + 1]

            val azimuthTowardsNext = current.getDegreeAzimuth(prev)

            val distanceBtwPoints = prev.distance(current)
            // This is the waypoint cap. With maxWaypoints = 5, the leg at index 3 switches over.
            // subFlight1 then holds locs[0] to locs[3], and locs[3] also opens subFlight2.
            if (index >= maxWaypoints - 2) {
                inSecondSubFlight = true
            }
            if (inSecondSubFlight) {
                // The first prev seen after the switch closes subFlight1. addedLastPoint keeps it
                // from being added twice.
                if (!addedLastPoint) {
                    addedLastPoint = true
                    subFlight1.add(prev)
                }
                subFlight2.add(prev)
            } else {
                subFlight1.add(prev)

                val time6 = homeLocation.distance(current) / 15 // seconds, assume 15m/s movement
                val time7 = 8.0

                // leg time is estimated at 80% of the survey speed
                if ((time3 + time1 + time2 + time6 + time7 + (flyingTotal + distanceBtwPoints) / (0.8 * surveySpeed)) > userSurveyParameters.maxDurationByBattery * 60) {
                    // Tries cut points every 100 m along the leg, measured from current on
                    // azimuthTowardsNext. A 350 m leg gives steps i = 0, 1, 2. A leg under 100 m
                    // gives no steps, so no cut is made on it.
                    for (i in 0 until (distanceBtwPoints / 100).toInt()) {
                        val next = current.remoteLoc(i * 100.0, azimuthTowardsNext)

                        val time4 = homeLocation.distance(next) / surveySpeed // seconds
                        val time5 = (flyingTotal + distanceBtwPoints - (i * 100.0)) / surveySpeed

                        // && binds tighter than ||, so the final step is always accepted, even
                        // when the time check or the 28999 distance cap fails. This check uses
                        // full survey speed, unlike the 80% used in the test above.
                        if ((time3 + time1 + time2 + time4 + time5) < userSurveyParameters.maxDurationByBattery * 60 && (flyingTotal + distanceBtwPoints) < 28999 && !inSecondSubFlight || i == (distanceBtwPoints / 100).toInt() - 1) {
                            // At i = 0 the cut sits at current itself, so it is added only to
                            // subFlight1.
                            if (i != 0) {
                                subFlight2.add(next)
                            }
                            subFlight1.add(next)
                            addedLastPoint = true
                            inSecondSubFlight = true
                            break
                        }
                    }
                }
            }

            // The final leg's end point goes to whichever piece is active.
            if (index == locs.size - 2) {
                if (inSecondSubFlight) {
                    subFlight2.add(current)
                } else {
                    subFlight1.add(current)
                }
            }

            flyingTotal += distanceBtwPoints
        }

        // The result always holds exactly two lists. subFlight2 stays empty when no cut happened.
        // With a single input location, both lists stay empty.
        subFlights.add(subFlight1)
        subFlights.add(subFlight2)

        return subFlights
    }

    /**
     * Gives the open-path length as a sum of consecutive distances. With fewer than two points the
     * range is empty, so the result is 0.0.
     */
    fun calculateFlyingDistance(locs: List<MMELocation>): Double {
        val corners = locs.size - 1
        return (0 until corners).sumOf { index ->
            locs[index].distance(locs[index + 1])
        }
    }

    /**
     * In stop-to-image mode the count is simply the number of stop locations. Otherwise it samples
     * every passToPassDistance along each leg and counts the samples that fall inside the
     * boundary.
     */
    fun calculateEstimatedNumberOfImages(userSurveyParameters: UserSurveyParameters, surveyCornerLocations: List<MMELocation>, subFlights: List<List<MMELocation>>, passToPassDistance: Double, stiLocs: List<StopToImageLocation>, boundaryLocations: List<MMELocation>): Int {

        if (userSurveyParameters.stopToImage) {
            return stiLocs.size
        }

        var totalDistanceTravelled: Double
        var estimatedImages = 0

        if (surveyCornerLocations.isEmpty() || subFlights.isEmpty()) {
            return 0
        }

        // count sample points along each leg that lie inside the boundary
        val corners = surveyCornerLocations.size - 1
        for (index in 0 until corners) {
            val prev = surveyCornerLocations[index]
            val current = surveyCornerLocations[index + 1]

            val distanceBtwPoints = prev.distance(current)
            var sampleIndex = 1.0

            totalDistanceTravelled = 0.0

            // The loop ends only after a sample reaches or passes the leg end. A 25 m leg with 10
            // m spacing samples at 10, 20 and 30 m, so the last sample lies past the leg. A
            // spacing of zero or less skips sampling entirely.
            while (distanceBtwPoints > totalDistanceTravelled && passToPassDistance > 0.0) {
                val middlePoint = prev.remoteLoc(passToPassDistance * sampleIndex, prev.getDegreeAzimuth(current))
                totalDistanceTravelled = prev.distance(middlePoint)
                if (boundaryLocations.containsLocation(middlePoint)) {
                    estimatedImages += 1
                }
                sampleIndex += 1.0
            }
        }

        // walks the legs again without adding to the count
        val corners2 = subFlights[0].size - 2
        for (index in 0 until corners2) {
            val prev = surveyCornerLocations[index]
            val current = surveyCornerLocations[index + 1]

            val distanceBtwPoints = prev.distance(current)
            var i = 1.0

            totalDistanceTravelled = 0.0

            while (distanceBtwPoints > totalDistanceTravelled && passToPassDistance > 0.0) {
                val middlePoint = prev.remoteLoc(passToPassDistance * i, prev.getDegreeAzimuth(current))
                totalDistanceTravelled = prev.distance(middlePoint)
                boundaryLocations.containsLocation(middlePoint)
                i += 1.0
            }
        }

        return estimatedImages
    }

    /**
     * Returns -1 when the capture format is "video". Otherwise the point cost comes from
     * PointsManager, based on the image count and sensor size.
     */
    fun determineNumberOfPoints(requiredPhotoPoints: Int, sensorXPixels: Int, sensorYPixels: Int): Int =
            if (MMEUserDefaults.getInstance().getStringValue("dataCaptureFormat") == "video") {
                -1
            } else {
                PointsManager().findRequiredPoints(requiredPhotoPoints, sensorXPixels, sensorYPixels).pointsRequired
            }


    /**
     * Sums, for each sub-flight, its perimeter() distance plus transit from home to its first
     * point and from its last point back. Transit runs at survey speed, plus the same climb and
     * descent allowances used in splitIntoSubFlights. The result is a pair of whole seconds and
     * distance.
     */
    fun findFlightTimeAndDistance(surveyCornerLocations: List<MMELocation>, userSurveyParameters: UserSurveyParameters, subFlights: List<List<MMELocation>>, stiLocs: MutableList<StopToImageLocation>, boundaryLocations: List<MMELocation>, homeLocation: MMELocation, surveySpeed: Double): Pair<Int, Double> {
        if (subFlights.isEmpty() || surveyCornerLocations.isEmpty()) {
            return 0 to 0.0
        }

        var totalFlightTime = 0
        val corners = subFlights.size
        val time1 = userSurveyParameters.surveyAltitude / 3.0 // seconds
        val time2 = userSurveyParameters.surveyAltitude / 1.5 // seconds
        var totalFlyingDistance = 0.0
        for (keyIndex in 0 until corners) {

            val positions = subFlights[keyIndex]

            val flyingDistance = positions.toMutableList().perimeter()
            val startLocation = positions[0]
            val endLocation = positions.last()
            val startDistance = homeLocation.distance(startLocation)
            val endDistance = homeLocation.distance(endLocation)
            val time3 = startDistance / surveySpeed // seconds
            val time4 = endDistance / surveySpeed // seconds
            val time5 = flyingDistance / surveySpeed

            totalFlyingDistance += flyingDistance + startDistance + endDistance
            // Each sub-flight's time is truncated separately, so 100.7 s adds 100. Across many
            // sub-flights, these dropped fractions accumulate.
            totalFlightTime += (time1 + time3 + time5 + time4 + time2).toInt()
        }

        if (userSurveyParameters.stopToImage) {
            // In stop-to-image mode, 3 stops add 15 s.
            totalFlightTime += 5 * stiLocs.size // 5 seconds per stop-to-image location
        }

        surveyCornerLocations.toMutableList().perimeter()
        subFlights[0].toMutableList().perimeter()
        // A victory lap adds the boundary's perimeter to the distance, and adds that perimeter
        // flown at survey speed to the time.
        if (userSurveyParameters.isVictoryLap) {
            val victoryLapDistanceInMeters = boundaryLocations.perimeter()
            totalFlyingDistance += victoryLapDistanceInMeters
            totalFlightTime += (victoryLapDistanceInMeters / surveySpeed).toInt()
        }


        return totalFlightTime to totalFlyingDistance
    }

    /**
     * For video the estimate scales with flight time: 600 s gives 600 * 60 / 8000 = 4.5. For
     * photos it is imageCount times the camera's imageFileSize divided by 1000, so 200 images at 8
     * give 1.6.
     */
    fun determineStorage(camera: MMECamera, flightTime: Double, imageCount: Int): Double {
        val space = if (MMEUserDefaults.getInstance().getStringValue("dataCaptureFormat") == "video") {
            flightTime * 60.0 / 8000.0
        } else {
            imageCount * camera.imageFileSize.toDouble() / 1000.0
        }
        return space
    }
}
