/*
 * Gives waypoints marked isSTI their own handling on top of NormalPathFollower. An STI target is
 * never moved through, and arrival at it runs targetLogicSTI. Every other target, and any index
 * past the end of the path list, falls back to the parent's behaviour.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import kotlinx.coroutines.flow.StateFlow

open class NormalSTIPathFollower(
    telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    controller: MMECameraController?,
    pathLocsFlow: StateFlow<List<PathLoc>>
) : NormalPathFollower(telemetryStateFlow, controller, pathLocsFlow)
{

    override fun shouldMoveThroughTarget(targetIndex: Int): Boolean
    {
        // The size check comes first so an out-of-range index goes to the parent check instead of
        // throwing. For example, with 3 path entries, index 3 goes to super.
        return if(targetIndex<pathLocsFlow.value.size && pathLocsFlow.value[targetIndex].isSTI)
            false
        else
            super.shouldMoveThroughTarget(targetIndex)
    }

    override suspend fun targetLogic(location: MMELocation, loc: PathLoc,
                                     nextLoc: PathLoc, heading: Double, distance: Double)

    {
        // Only the current loc's flag decides the branch; nextLoc is passed through unchanged.
        if(loc.isSTI)
            targetLogicSTI(location, loc, nextLoc, heading, distance)
        else
            super.targetLogic(location, loc, nextLoc, heading, distance)
    }


}
