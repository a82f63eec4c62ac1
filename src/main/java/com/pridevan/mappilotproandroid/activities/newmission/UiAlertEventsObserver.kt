/*
 * Forwards each alert event from the view model to the activity's handler, one at a time, while
 * the event stream stays open.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.CoroutineScope

class UiAlertEventsObserver(val activity: NewMissionActivity): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.uiAlertEvents.collect { event ->
            activity.handleUIAlertEvent(event)
        } // uiAlertEvents.collect
    } // suspend fun
}
