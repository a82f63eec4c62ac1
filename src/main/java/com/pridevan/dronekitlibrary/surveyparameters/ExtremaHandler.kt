package com.pridevan.dronekitlibrary.surveyparameters

/**
 * Survey parameter limits per subscription tier. The base limits are the standard ranges the
 * defaults hold (altitude 50-80 m, overlap 75-85 %); the elite limits widen altitude and overlap to
 * the extended ranges that opening a mission plan checks (altitude 10-300 m, overlap 50-95 %).
 */
class ExtremaHandler {
    fun getExtremaBaseTier(): UserSurveyParametersExtrema = UserSurveyParametersExtrema()

    fun getExtremaEliteTier(): UserSurveyParametersExtrema = UserSurveyParametersExtrema(
        maxOverlap = 95,
        minOverlap = 50,
        maxAltitude = 300.0,
        minAltitude = 10.0,
        maxSpotAltitude = 300.0,
        minSpotAltitude = 10.0
    )
}
