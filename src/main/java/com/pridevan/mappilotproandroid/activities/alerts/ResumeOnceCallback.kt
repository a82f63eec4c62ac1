/*
 * A no-op error callback that ignores the Throwable it receives.
 */
package com.pridevan.mappilotproandroid.activities.alerts

object ResumeOnceCallback : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
