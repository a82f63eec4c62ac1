/*
 * Runs logging out as a chain of states: startLoggingOut suspends its caller, launches the work on
 * the given scope starting with the mission plan sync state, and calls go on each state until one
 * returns null. It then resumes the caller.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import android.app.Application
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class LogOutStateMachine(
    val alertGateway: UIAlertEventGateway,
    val scope:CoroutineScope,
    val context: Application) {
    var state: LogOutState? = null
    suspend fun startLoggingOut(): MMEError? = suspendCancellableCoroutine { cont->
        scope.launch {
            state = MissionPlanSyncLogOutState(this@LogOutStateMachine)
            // The loop starts only after this one-second pause.
            delay(1000)
            // each state returns the next one, or null when logging out is finished or stopped
            while (state != null){

                state = state?.go()

                Timber.tag("logout").d("next state = ${state}")

            }
            // The only result ever given back is null, so a state's error does not reach the
            // caller, and a caller that is no longer waiting is not resumed.
            if(cont.isActive){
                cont.resume(null)
            }
        }
    }
}
