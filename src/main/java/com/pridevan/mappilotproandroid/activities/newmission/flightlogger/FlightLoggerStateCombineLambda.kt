/*
 * Supplies a fresh array of nulls, one slot per given flow, on every call.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import kotlinx.coroutines.flow.Flow

class FlightLoggerStateCombineLambda(
    private val flows: Array<Flow<*>>,
) : Function0<Array<Any?>> {
    override fun invoke(): Array<Any?> = arrayOfNulls<Any>(flows.size)
}
