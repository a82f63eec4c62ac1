/*
 * Attaches every map-rendering job and flow collector for the new mission screen to the given
 * scope and returns as soon as all are launched.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts one child coroutine per map UI state flow.
internal fun CoroutineScope.loadMapCollectors(activity: NewMissionActivity) {
    // Each collect suspends while its flow is active, so running these in sequence would let only
    // the first one get values. The thirteen launches run concurrently and are cancelled with the
    // receiving scope.
    launch { BoundaryMarkersRenderJob(activity).render() }
    launch { SurveyAreaRenderJob(activity).render() }
    launch { ZoomRenderJob(activity).render() }
    launch { collectBisectionMarkers(activity) }
    launch { collectRouteUIState(activity) }
    launch { collectMapType(activity) }
    launch { collectSavedMissionPlans(activity) }
    launch { collectHomePointAnnotation(activity) }
    launch { collectMissionAnnotations(activity) }
    launch { DemOverlayRenderJob(activity).render() }
    launch { DroneAnnotationRenderJob(activity).render() }
    launch { StopToImageRenderJob(activity).render() }
    launch { UpAndOversRenderJob(activity).render() }

}
