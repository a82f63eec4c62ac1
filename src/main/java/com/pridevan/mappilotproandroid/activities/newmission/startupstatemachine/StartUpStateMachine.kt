/*
 * Runs the new-mission start-up sequence as a single coroutine in the view model scope. The
 * sequence has three phases, each seeded with a first state. A phase repeatedly calls go() on the
 * current state and stores whatever it returns, until that result is null. Between the second and
 * third phases the coroutine suspends until an aircraft connects, unless the camera is
 * export-only. At the end, the survey parameters may be switched off the direct flight executor.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine

import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus.DroneRegistrationSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus.ProductConnectedSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.usersus.LegalSUState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

fun NewMissionViewModel.beginNewMissionSUS(){
    viewModelScope.launch {
        setSuState(LegalSUState(this@beginNewMissionSUS))
        // Each go() hands back the next state or null, so a phase ends only when some state
        // returns null.
        while(getSuState() != null) {
            setSuState(getSuState()?.go())
        }
        setSuState(DroneRegistrationSUState(this@beginNewMissionSUS))
        while(getSuState() != null) {
            setSuState(getSuState()?.go())
        }

        // Wait for an aircraft to connect unless the camera is only used for export
        if(!cameraFlow.value.exportOnly){
            // first suspends until the flow yields a non-null aircraft, so the product-connected
            // states never start without one.
            productAdapter.connectedAircraftFlow.first { it != null }
        }

        setSuState(ProductConnectedSUState(this@beginNewMissionSUS))
        while(getSuState() != null) {
            setSuState(getSuState()?.go())
        }
        // When the camera utilities decide this camera should be virtually controlled, the direct
        // executor is turned off and the camera is marked as overridden.
        if(MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(cameraFlow.value,
                MMEUserDefaults.instance)) {
            updateUserSurveyParameters {
                it.copy(useDirectFlightExecutor = false, isCameraOverriden = true)
            }
        }
    }
}
