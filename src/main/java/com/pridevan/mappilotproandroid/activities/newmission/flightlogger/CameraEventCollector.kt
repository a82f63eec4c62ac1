/*
 * Turns camera events into calls on the flight logger controller. Focus results, shots and new
 * media files become app tips, and recording start and stop go to the controller's video handlers
 * with any error message. New still images are also written to the mission data logger while
 * logging is on. The flight and mission UUIDs and the completion flag are read from the mission
 * state at the moment each event arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraSharedEvent

import kotlinx.coroutines.flow.FlowCollector

internal class CameraEventCollector(
    private val controller: FlightLoggerController,
) : FlowCollector<MMECameraSharedEvent> {
    override suspend fun emit(event: MMECameraSharedEvent) {
        // Air link port and photo response events are matched but ignored.
        when (event) {
            is MMECameraSharedEvent.CameraFocused -> {
                // A null error message counts as success; otherwise the message is appended, so an
                // error "busy" gives "Camera Focused Failed - busy".
                if (event.errorMessage == null) controller.addNewAppTip("Camera Focused")
                else controller.addNewAppTip("Camera Focused Failed - ${event.errorMessage}")
            }

            is MMECameraSharedEvent.StartedRecordingVideo -> controller.startedRecordingVideo(event.errorMessage)
            is MMECameraSharedEvent.StoppedRecordingVideo -> controller.stoppedRecordingVideo(event.errorMessage)
            is MMECameraSharedEvent.CameraGeneratedNewMedia -> {
                // Every new file, videos included, gets a tip with its name before the still-image
                // filter below.
                controller.addNewAppTip(event.media.fileName)

                // Only still images are recorded in the mission data log, and only while logging.
                if (event.media.fileType != MMEMediaFileType.MOV && controller._isLoggingFlow.value) {
                    // The UUIDs fall back to "NA" when the mission state has none. The flight's
                    // is set as logging starts, before the writer has it (the take-off photo).
                    MMEApplication.getInstance().missionDataLogger.updatePhotos(
                        photoData = event.media.fileName,
                        flightUUID = controller.missionStateStore.missionStateFlow.value.flightUUID ?: "NA",
                        missionUUID = controller.missionStateStore.missionStateFlow.value.missionUUID
                            ?: "NA",
                        cleanDataBase = controller.missionStateStore.missionStateFlow.value.missionCompleted,
                    )

                }
            }

            is MMECameraSharedEvent.ShootingPhoto -> controller.addNewAppTip("Photo")
            is MMECameraSharedEvent.SetUpExternalPortForAirLinkFinished -> Unit
            is MMECameraSharedEvent.TakePhotoResponse -> Unit
        }
    }
}
