/*
 * Accepts every string and discards it, so collecting completes with no effect.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import kotlinx.coroutines.flow.FlowCollector

object NoOpStringCollector : FlowCollector<String> {
    override suspend fun emit(value: String) = Unit
}
