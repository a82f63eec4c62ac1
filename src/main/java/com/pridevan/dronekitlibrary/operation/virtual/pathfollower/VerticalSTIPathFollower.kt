package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import kotlinx.coroutines.flow.StateFlow

/**
 * class VerticalSTIPathFollower: Path follower we use for forward sections of the vertical structure sections
 * that support STI photo taking
 **/
class VerticalSTIPathFollower(
    telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    cameraController: MMECameraController?,
    pathLocsFlow: StateFlow<List<PathLoc>>
) : VerticalPathFollower(telemetryStateFlow, cameraController, pathLocsFlow) {

    override suspend fun targetLogic(
        location: MMELocation,
        target0: PathLoc,
        target1: PathLoc,
        timeSinceLastTargetReached: Double,
        acSpeed: Double
    ) {

        // STI targets use the photo-and-hold logic; all others fall back to the hover-acceptance
        // check.
        if (target0.isSTI) {
            targetLogicSTI(location, target0, target1, timeSinceLastTargetReached, acSpeed)
        } else {
            super.targetLogic(location, target0, target1, timeSinceLastTargetReached, acSpeed)
        }
    }

    /** You should never go through a target that's facing the structure directly (STI) ever */
    override fun shouldMoveThroughTarget(targetIndex: Int): Boolean {
        // The size check sends out-of-range indices to the parent instead of throwing; STI targets
        // are never flown through, so the drone stops on them for the photo.
        return if (targetIndex < pathLocsFlow.value.size && pathLocsFlow.value[targetIndex].isSTI) {
            false
        } else {
            super.shouldMoveThroughTarget(targetIndex)
        }
    }


}
