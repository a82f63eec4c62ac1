package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Class to contain various results of a survey computation
 */
data class MissionEstimates(
    val estimatedSurveyArea: Double = 0.0,
    val estimatedSurveyDistance: Double = 0.0,
    val estimatedFlightTime: Int = 0,
    val numberOfBatteries: Int = 0,
    val estimatedNumberOfImages: Int = 0,
    val estimatedNumberOfImagesForPartialFlight: Int = 0,
    val numberOfPoints: Int = 0,
    val storageRequired: Double = 0.0,
    val subFlights: List<List<MMELocation>> = listOf(),
    val numberOfFlights: Int = 0
)
