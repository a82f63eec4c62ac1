package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts one child coroutine per map UI state flow.
internal fun CoroutineScope.loadMapCollectors(activity: NewMissionActivity) {
    // Each collect call suspends for as long as its flow is active, so each one needs its own
    // launch. Sequential calls would never reach the later flows. Cancelling the receiver scope
    // stops every collector.
    launch { loadMapChild1(activity) }
    launch { loadMapChild2(activity) }
    launch { loadMapChild3(activity) }
    launch { collectBisectionMarkers(activity) }
    launch { collectRouteUIState(activity) }
    launch { collectMapType(activity) }
    launch { collectSavedMissionPlans(activity) }
    launch { collectHomePointAnnotation(activity) }
    launch { collectMissionAnnotations(activity) }
    launch { loadMapChild10(activity) }
    launch { loadMapChild11(activity) }
    launch { loadMapChild12(activity) }
    launch { loadMapChild13(activity) }

}
