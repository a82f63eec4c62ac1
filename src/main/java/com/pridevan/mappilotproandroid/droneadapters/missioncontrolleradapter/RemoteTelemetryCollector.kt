/*
 * Watches remote controller events and, on the first stick or switch event, records that the pilot
 * took over and may switch a virtual flight into manual mode.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteEvent
import com.pridevan.dronekitlibrary.operation.virtual.MMEVirtualFlightExecutor
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class RemoteTelemetryCollector(
    private val controller: MissionController,
) : FlowCollector<MMERemoteEvent> {

    override suspend fun emit(value: MMERemoteEvent) {
        // Both matched branches yield Unit, so run executes for switch and stick events alike,
        // while every other event yields null and is ignored.
        when (value) {
            is MMERemoteEvent.RemoteSwitchSwitched -> {
            }
            is MMERemoteEvent.RemoteSticksTouched -> {
            }
            else -> null
        }?.run {
            // The flag latches: once it is set, later events do nothing in this collector, so the
            // log and mode change happen a single time.
            if (!controller.touchedSticks) {
                controller.touchedSticks = true
                Timber.tag("FATAL").d(
                    "MissionController: productAdapter.remoteControllerAdapter.remoteTelemetryEvents.collect RemoteSticksTouched"
                )
                // Only a virtual executor is forced into MANUAL_FLIGHT here; with any other
                // executor the event just sets the flag and logs.
                if (controller.productAdapter.flightExecutorFlow.value is MMEVirtualFlightExecutor) controller.handleFlightModeChanges(
                    MMEFlightMode.MANUAL_FLIGHT
                )
            }

        }
    }
}
