/*
 * Each state holds its machine; suspending go returns another state or null.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

interface LogOutState {

    var machine: LogOutStateMachine

    suspend fun go(): LogOutState?
}
