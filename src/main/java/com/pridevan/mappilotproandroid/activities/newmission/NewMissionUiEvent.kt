package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Intent
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.PreviewTarget
import kotlinx.coroutines.CompletableDeferred

/**
 * Events to be handled by the UI
 */
sealed interface NewMissionUiEvent {

    /**
     * Start an activity
     */
    data class StartActivity(val intent: Intent): NewMissionUiEvent

    /**
     * message defaults to null, so the same event can show or hide loading without supplying any
     * text.
     */
    data class SetLoading(val
                          show: Boolean,
                          val message: String? = null): NewMissionUiEvent

    /**
     * Attach the video preview to its target
     */
    data class AttachVideoPreview(val target: PreviewTarget): NewMissionUiEvent

    // Detach the video preview from its current target
    data object DetachVideoPreview: NewMissionUiEvent

    // Resize the FPV video view
    data class ResizeFPVView(val ratio: MMEAspectRatio): NewMissionUiEvent

    // Zoom to a specific location with specified zoom level
    data class ZoomToLoc(val loc: MMELocation, val zoomLevel: Double): NewMissionUiEvent

    // Zoom to enclose a specific region
    data class ZoomToRegion(val region: MMELocationRegion): NewMissionUiEvent

    // Leave the new mission page and back to the main menu
    data object BackToMainMenu: NewMissionUiEvent

    /**
     * The UI must complete result with the account state; any coroutine awaiting it stays
     * suspended until then, and a result that is never completed leaves that caller waiting
     * indefinitely.
     */
    data class StartCompanyLogin(val result: CompletableDeferred<MMEDroneAccountState>): NewMissionUiEvent

    data class RequestSDKLogin(val requestID: String, val sdk: String)

}
