/*
 * Renders each view-model UI state while the activity is at least started.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UiStateRepeatBlock(val activity: NewMissionActivity): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancels collection when the activity falls below STARTED and restarts it on the next
        // start; suspends until the lifecycle is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                activity.viewModel.newMissionUiState.collect { state ->
                    activity.renderUi(state)
                } // collect
            } // internal launch
        } // repeatOnLifecycle
    } // suspend fun
}
