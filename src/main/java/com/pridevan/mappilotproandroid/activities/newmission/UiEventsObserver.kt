/*
 * Carries out one-off UI events from the view model on the activity: navigation, map zoom, video
 * preview attach and detach, FPV resizing, starting activities and company login. Events are
 * handled one by one in emission order on the collecting coroutine. The login case returns its
 * outcome to the view model by completing the result carried inside the event.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEApplication
import kotlinx.coroutines.CoroutineScope

class UiEventsObserver(val activity: NewMissionActivity): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.uiEvents.collect { event ->
            when (event) {
                is NewMissionUiEvent.BackToMainMenu -> {
                    activity.goBackToMainMenu()
                }

                is NewMissionUiEvent.ZoomToRegion -> {
                    TODO()
                }

                is NewMissionUiEvent.ZoomToLoc -> {
                    activity.mmeMapView.zoomTo(event.loc, event.zoomLevel)
                }

                is NewMissionUiEvent.AttachVideoPreview -> {
                    activity.videoPreviewHost.attachPreview(event.target)
                }

                is NewMissionUiEvent.DetachVideoPreview -> {
                    activity.videoPreviewHost.detachPreview()
                }

                is NewMissionUiEvent.ResizeFPVView -> {
                    activity.fpvPanel.renderNewAspectRatio(event.ratio)
                }

                is NewMissionUiEvent.SetLoading -> {
                }

                // UI → VM request: company login, answered through the event's deferred result
                is NewMissionUiEvent.StartCompanyLogin -> {
                    val handler = MMEApplication.instance.productHandler

                    // Only the second element of the returned pair, the result submitter, is kept;
                    // completing the event's result with it lets the waiting view model side
                    // resume.
                    val (_, resultSubmitter) = handler.loginToCompany(activity)

                    event.result.complete(resultSubmitter)
                }

                is NewMissionUiEvent.StartActivity -> {
                    activity.startActivity(event.intent)
                }
            }
        }
    }
}
