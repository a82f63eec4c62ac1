/*
 * Holds a locked flag as a StateFlow, set through updateIsLocked.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import kotlinx.coroutines.flow.StateFlow

interface IsLockedStore {
    val isLockedFlow: StateFlow<Boolean>

    fun updateIsLocked(isLocked: Boolean)
}
