/*
 * Models map user events as a sealed hierarchy of data classes, each carrying an MMELocation, so
 * handlers can match them exhaustively with when; boundary and bisection events also carry an Int
 * index.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

sealed interface MapViewIntent {
    data class OnMapLongClick(val loc: MMELocation) : MapViewIntent
    data class OnMapClick(val loc: MMELocation) : MapViewIntent
    data class TappedSurveyAreaBoundaryAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    data class DraggingSurveyAreaBoundaryAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    data class DraggingEndedSurveyAreaBoundaryAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    data class DraggingBisectionAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    /**
     * Bisection drags have started, ongoing and ended events, whereas boundary drags here have
     * only ongoing and ended ones.
     */
    data class DraggingBisectionStartedAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    data class DraggingEndedBisectionAnnotation(val index: Int, val location: MMELocation) : MapViewIntent
    data class DraggingHomePointAnnotation(val location: MMELocation) : MapViewIntent
    data class DraggingEndedHomePointAnnotation(val location: MMELocation) : MapViewIntent
}
