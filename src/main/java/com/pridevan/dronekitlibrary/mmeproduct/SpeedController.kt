/*
 * Computes the survey speed for a flight. getAdjustedSurveySpeed starts from the route's survey
 * speed. It may replace that with a light-exposure limit and then with an imaging-interval limit,
 * caps the result at the user maximum, and saves it under firstFlightAutoSpeed. A later flight
 * that finds a saved value returns it unchanged, so the first flight's result governs the flights
 * after it. The private helpers only calculate, apart from reading the GSD factor setting from
 * user defaults.
 */
package com.pridevan.dronekitlibrary.mmeproduct

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

open class SpeedController {
    companion object {
        /**
         * Returns the speed for the current flight. The order of the checks matters, because each
         * later step can override or cap the value set by an earlier one.
         */
        fun getAdjustedSurveySpeed(
            drone: MMEDrone,
            camera: MMECamera,
            missionState: MMEMissionState,
            userSurveyParameters: UserSurveyParameters,
            routeSpecifications: RouteSpecifications,
            referenceSensorWidth: Double
        ): Double {

            // Orbit missions return the user maximum before the saved speed is read, so they never
            // read or write firstFlightAutoSpeed.
            if (userSurveyParameters.missionType == MMEMissionType.ORBIT) {
                return userSurveyParameters.userMaximumSpeed
            }

            // Used unchanged when neither adjustment below applies, though the user maximum still
            // caps it.
            var maxSurveySpeed = routeSpecifications.surveySpeed
            Timber.tag("SpeedController").d("SpeedController: getAdjustedSurveySpeed() flightNumber = ${missionState.flightNumber} and savedFirstFlightAutoSpeed = ${MMEUserDefaults.instance.getDoubleValue("firstFlightAutoSpeed")}")
            // Flights after the first reuse the speed saved on the first flight
            if (missionState.flightNumber != 1 && MMEUserDefaults.instance.objectExists("firstFlightAutoSpeed")) {
                Timber.tag("SpeedController").d("SpeedController: firstFlightAutoSpeed returned as ${MMEUserDefaults.instance.getDoubleValue("firstFlightAutoSpeed")}")
                // Any flightNumber other than 1, including 0, returns the saved value when one
                // exists, while flight 1 always recomputes and overwrites it.
                return MMEUserDefaults.instance.getDoubleValue("firstFlightAutoSpeed")
            }
            Timber.tag("SpeedController").d("SpeedController: getAdjustedSurveySpeed()")
            // Light adjustment needs the flag set, a mission type other than sampling or spot, and
            // both overlaps strictly above 30 percent, so an along-track overlap of exactly 30
            // skips it.
            if (userSurveyParameters.isLightAdjusted
                && userSurveyParameters.missionType != MMEMissionType.SAMPLING
                && userSurveyParameters.missionType != MMEMissionType.SPOT
                && userSurveyParameters.alongTrackOverlap >30
                && userSurveyParameters.acrossTrackOverlap >30) {
                maxSurveySpeed = getLightAdjustedSpeed(drone, userSurveyParameters, routeSpecifications, referenceSensorWidth)
                Timber.tag("SpeedController").d("SpeedController: getAdjustedSurveySpeed() light adjusted speed = $maxSurveySpeed")
            }

            // When this branch is taken, the interval-derived speed replaces the value computed so
            // far, including any light-adjusted speed, instead of taking the smaller of the two.
            if (!userSurveyParameters.isActiveConnect
                && drone.requiresTimedImages
                && !camera.usesNinja
                && !camera.isThirdParty) {
                maxSurveySpeed = getSpeedFromImagingInterval(missionState, camera, userSurveyParameters, routeSpecifications)
            }

            // The user maximum is the final cap: a computed 12.0 with a maximum of 10.0 yields
            // 10.0.
            maxSurveySpeed = min(userSurveyParameters.userMaximumSpeed, maxSurveySpeed)
            Timber.tag("SpeedController").d("SpeedController: getAdjustedSurveySpeed() setSpeed as $maxSurveySpeed to firstFlightAutoSpeed userDefault.")
            // Every path that reaches here is saved. That is flight 1, or any flight with no saved
            // value, so the flights after it reuse this value.
            MMEUserDefaults.instance.setDoubleValue(value = maxSurveySpeed, key = "firstFlightAutoSpeed")
            return maxSurveySpeed
        }

        /**
         * Returns the exposure-derived speed, floored at the drone minimum, when it is below the
         * route survey speed. Otherwise it returns the route survey speed.
         */
        private fun getLightAdjustedSpeed(drone: MMEDrone, surveyParameters: UserSurveyParameters, routeSpec: RouteSpecifications, referenceSensorWidth: Double): Double {
            Timber.tag("TESTINGSPEED").d("SpeedController: getLightAdjustedSpeed() surveySpeed is ${routeSpec.surveySpeed}")
            val maxSurveyCruiseSpeed = routeSpec.surveySpeed
            var lightAdjustedSpeed = getSpeedFromLightExposure(surveyParameters, referenceSensorWidth)
            Timber.tag("TESTINGSPEED").d("SpeedController: getLightAdjustedSpeed() lightAdjustedSpeed is $lightAdjustedSpeed")

            if (lightAdjustedSpeed < routeSpec.surveySpeed) {
                lightAdjustedSpeed = min(lightAdjustedSpeed, routeSpec.surveySpeed)
                // With an exposure speed of 1.2, a drone minimum of 2.0 and a survey speed of 8.0,
                // the result is 2.0.
                val speed = max(drone.minSpeedInMS, lightAdjustedSpeed)
                return speed
            }
            return maxSurveyCruiseSpeed
        }

        /**
         * The result grows with groundResolutionCmPx, falls as referenceSensorWidth grows, and is
         * scaled by half the GSD multiplier chosen from the stored setting.
         */
        private fun getSpeedFromLightExposure(surveyParameters: UserSurveyParameters, referenceSensorWidth: Double): Double {
            // Settings 0 to 5 step the multiplier by 0.5, from 0.5 up to 3.0. Any other stored
            // value falls back to 2.0, the same as setting 3.
            var minVerticalGSD = 2.0
            // Map the stored GSD factor setting to a GSD multiplier
            when (MMEUserDefaults.instance.getIntegerValue("gsdFactorSetting")) {
                0 -> minVerticalGSD = 0.5
                1 -> minVerticalGSD = 1.0
                2 -> minVerticalGSD = 1.5
                3 -> minVerticalGSD = 2.0
                4 -> minVerticalGSD = 2.5
                5 ->  minVerticalGSD = 3.0
                else -> {minVerticalGSD = 2.0}
            }
            // With setting 3 the factor is 2.0/2 = 1.0, so a groundResolutionCmPx of 2.0 and a
            // referenceSensorWidth of 0.5 give 4.0. Setting 5 would give 6.0.
            return (minVerticalGSD / 2) *  surveyParameters.groundResolutionCmPx / referenceSensorWidth
        }

        private fun getSpeedFromImagingInterval(missionState: MMEMissionState, camera: MMECamera, surveyParams: UserSurveyParameters, routeSpec: RouteSpecifications): Double {
            // The interval is the slower of the camera frame time and the route's time per image,
            // plus 0.5: values of 2.0 and 1.5 give 2.5.
            val timeBetweenImages = max(camera.secPerFrame, routeSpec.timePerImage) + 0.5
            // The ground advance per image is spotSizeLength times the non-overlapping fraction. A
            // length of 50 with 70 percent overlap gives 15, and 15 over 2.5 gives 6.0.
            return (routeSpec.spotSizeLength * (100 - surveyParams.alongTrackOverlap)) / (100.0 * timeBetweenImages)
        }
    }
}
