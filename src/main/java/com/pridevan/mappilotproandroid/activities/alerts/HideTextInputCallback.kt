/*
 * A no-op completion handler for calls that need a () -> Unit.
 */
package com.pridevan.mappilotproandroid.activities.alerts

object HideTextInputCallback : () -> Unit {
    override fun invoke() = Unit
}
