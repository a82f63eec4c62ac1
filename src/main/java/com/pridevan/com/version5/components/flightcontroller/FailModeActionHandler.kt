/*
 * Turns the failsafe action reported by the SDK into an MMEFailSafeMode and resumes the waiting
 * coroutine with it, so a caller suspended on reading the fail mode gets a mapped value.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FailModeActionHandler (  private val continuation: CancellableContinuation<MMEFailSafeMode?>)
    : (FailsafeAction?) -> Unit {

    //  on action for fail mode
    // action is of type FailsafeAction
    override fun invoke(action: FailsafeAction?) {
        // A null action, or any action other than the three matched below, leaves UNKNOWN, so this
        // path never resumes with null.
        var failMode = MMEFailSafeMode.UNKNOWN
        if (action == FailsafeAction.GOHOME) {
            failMode = MMEFailSafeMode.GO_HOME
        } else if (action == FailsafeAction.LANDING) {
            failMode = MMEFailSafeMode.LANDING
        } else if (action == FailsafeAction.HOVER) {
            failMode = MMEFailSafeMode.HOVER
        }
        // Skips the resume once the continuation is cancelled or already resumed.
        if (continuation.isActive) {
            continuation.resume(failMode)
        }
    }
}
