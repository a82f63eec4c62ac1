/*
 * Lists the one-off events a camera controller emits on its shared flow. Most events carry a
 * nullable error message. The last two carry a new media file or the result of setting up an
 * external port.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile

sealed interface MMECameraSharedEvent {
    /**
     * The forLogOnly flag lets collectors tell focus results meant only for logging apart from
     * ones to act on.
     */
    data class  CameraFocused(
        val errorMessage: String?,
        val forLogOnly: Boolean
                              ) : MMECameraSharedEvent
    data object ShootingPhoto   : MMECameraSharedEvent

    data class StartedRecordingVideo( val errorMessage: String? ) : MMECameraSharedEvent
    data class StoppedRecordingVideo( val errorMessage: String? ) : MMECameraSharedEvent

    data class TakePhotoResponse( val errorMessage: String? ) : MMECameraSharedEvent

    data class CameraGeneratedNewMedia( val media: MMEMediaFile ) : MMECameraSharedEvent
    data class SetUpExternalPortForAirLinkFinished( val error: MMEError?, val message: String ) : MMECameraSharedEvent

}
