/*
 * Collects shared camera events for a mission controller. Each photo-shooting event records the
 * aircraft's current location as an image point in the mission state, and a successful focus shows
 * a toast.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraSharedEvent

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CameraEventCollector(private val controller: MissionController) : FlowCollector<MMECameraSharedEvent> {
    override suspend fun emit(value: MMECameraSharedEvent) {
        // With no aircraft location, every event is dropped, including the focus toast.
        val loc = controller.productAdapter.fcTelemetry.value.acLocation ?: return
        when (value) {
            is MMECameraSharedEvent.CameraFocused -> if (value.errorMessage == null) controller.eventGateway.showToast("Camera Focused")
            is MMECameraSharedEvent.SetUpExternalPortForAirLinkFinished -> {}
            is MMECameraSharedEvent.ShootingPhoto -> controller._missionStateFlow.update {
                // The update call reapplies this copy if the state changed at the same time, so
                // concurrent appends are not lost.
                it.copy(imagePointLocations = it.imagePointLocations + listOf(loc))
            }
            is MMECameraSharedEvent.TakePhotoResponse -> {}
            is MMECameraSharedEvent.StartedRecordingVideo -> {}
            is MMECameraSharedEvent.StoppedRecordingVideo -> {}
            is MMECameraSharedEvent.CameraGeneratedNewMedia -> {}
        }
    }
}
