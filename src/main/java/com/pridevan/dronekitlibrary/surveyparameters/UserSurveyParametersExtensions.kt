package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.MMEMissionType
import timber.log.Timber

/**
 * Ground resolution is distance × (pixelPitch / focalLength) × 100, so pitch and focal length must
 * share units. Example: 100 × (0.0000024 / 0.0088) × 100 ≈ 2.73.
 */
fun UserSurveyParameters.deriveGroundResolutionCmPx(): UserSurveyParameters {
    // Vertical and orbit missions use the surface distance and spot missions the spot altitude.
    // Every other mission type uses the survey altitude.
    val distanceToObject = when (missionType) {
        MMEMissionType.VERTICAL, MMEMissionType.ORBIT -> surfaceDistance
        MMEMissionType.SPOT -> spotAltitude
        else -> surveyAltitude
    }
    val resolutionCmPx = distanceToObject * (camera.pixelPitch / camera.focalLength) * 100.0
    return copy(groundResolutionCmPx = resolutionCmPx)
}

/**
 * This only lowers surveySpeed and returns this same instance when no change is needed.
 * userMaximumSpeed itself is not range-checked here.
 */
fun UserSurveyParameters.withClampedMaxUserSpeed(): UserSurveyParameters {
    var clampedSurveyParameters = this
    if (surveySpeed > userMaximumSpeed){
        clampedSurveyParameters = copy(
                surveySpeed = userMaximumSpeed
        )
    }
    return clampedSurveyParameters
}

fun UserSurveyParameters.withClampedUserMaximumSpeed(extrema: UserSurveyParametersExtrema): UserSurveyParameters {
    // The user maximum is clamped first, so surveySpeed ends up no higher than the clamped value.
    // Example: max 20 in range 1..15 with speed 18 gives max 15 and speed 15.
    val userMaxSpeedClamped = userMaximumSpeed.coerceIn(extrema.minUserMaxSpeed, extrema.maxUserMaxSpeed)
    val surveySpeedClamped = surveySpeed.coerceAtMost(userMaxSpeedClamped)
    return copy(
            surveySpeed = surveySpeedClamped,
            userMaximumSpeed = userMaxSpeedClamped
    )
}

fun UserSurveyParameters.withClampedGroundOffset(): UserSurveyParameters {
    //Ground offset is limited to half of the survey altitude in either direction
    val groundOffsetMax = surveyAltitude / 2.0
    // The bounds are stored with the clamped offset. Example: altitude 80 gives the range -40..40.
    return copy(
            targetGroundLevelOffset = targetGroundLevelOffset.coerceIn(-groundOffsetMax, groundOffsetMax),
            maxGroundOffset = groundOffsetMax,
            minGroundOffset = (-1 * groundOffsetMax)
    )
}

/**
 * Speed is recomputed from altitude and overlap. When it falls below the minimum, the field the
 * user changed decides the repair. If no repair works, all edits are discarded and current is
 * returned.
 */
fun UserSurveyParameters.withValidSurveySpeedOrCurrent(current: UserSurveyParameters,
                                                       extrema: UserSurveyParametersExtrema): UserSurveyParameters {

    val drone = camera.defaultDrone()
    val surveySpeed = getSurveySpeed(surveyAltitude, alongTrackOverlap, camera)

    //Return current survey speed if it's valid
    if (surveySpeed >= extrema.minUserMaxSpeed) {
        Timber.tag("SurveySpeed").d("SurveySpeed is valid at $surveySpeed")
        return copy(surveySpeed = surveySpeed)
    }

    //Surveyspeed is not valid, fix it by changing the most relevant parameter - what was changed?
    val altitudeNotChanged = surveyAltitude == current.surveyAltitude
    val changedAlongTrackOverlap = alongTrackOverlap != current.alongTrackOverlap

    if (changedAlongTrackOverlap) {
        // Overlap changed, so altitude is raised no higher than maxAltitude and speed is pinned to
        // the minimum.
        val altitudeReturn = SurveyParameterUtilities.findIncreasedAltitude(surveyAltitude, alongTrackOverlap, extrema.maxAltitude, drone, camera)
        if (altitudeReturn.valid) {
            //SurveySpeed limited to minSpeed and use calculated altitude
            return copy(surveySpeed = extrema.minUserMaxSpeed, surveyAltitude = altitudeReturn.value)
        }
        //Otherwise return the current parameters.
    } else { //Last handle reducing along track if altitude has changed
        if (altitudeNotChanged) {
            //Return the current parameters.
        } else{
            // Only altitude changed, so overlap is reduced no lower than minOverlap.
            val alongTrackReturn = SurveyParameterUtilities.findReducedAlongTrack(alongTrackOverlap, surveyAltitude, extrema.minOverlap,  drone, camera)
            if (alongTrackReturn.valid) {
                return copy(surveySpeed = extrema.minUserMaxSpeed, alongTrackOverlap = alongTrackReturn.value)
            }
            //Otherwise return the current parameters.
        }
    }
    return current
}
