/*
 * A (Throwable) -> Unit that discards whatever Throwable it is given.
 */
package com.pridevan.mappilotproandroid.activities.alerts

internal object LoginKioskResumeOnceHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
