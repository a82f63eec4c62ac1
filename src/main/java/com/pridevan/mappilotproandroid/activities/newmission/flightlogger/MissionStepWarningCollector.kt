/*
 * Reacts to mission step transitions. Every step except the mission start step adds an app warning
 * naming the new step, and most also write a debug line under the tags shown. Entering the mission
 * start step only logs. Entering the landed step is the only case that ends flight logging, and it
 * does so only when the controller has a current flight, calling stopLog after the warning is
 * added.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class MissionStepWarningCollector(
    private val controller: FlightLoggerController,
) : FlowCollector<MMEMissionStepEvent> {

    override suspend fun emit(event: MMEMissionStepEvent) {
        // Each warning is fixed text for its step; takeoff and approach add it without any debug
        // line.
        when (event) {
            MMEMissionStepEvent.TransitionedToMissionStartStep -> Timber.tag("FATAL")
                .d("FlightLoggerController: MEMissionEvent collected TransitionedToMissionStartStep")

            MMEMissionStepEvent.TransitionedToTakeOffState -> controller.addNewAppWarning("Transitioned to TakeOffState")
            MMEMissionStepEvent.TransitionedToApproachStep -> controller.addNewAppWarning("Transitioned to Approach")
            MMEMissionStepEvent.TransitionedToPauseAndFocusStep -> {
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToPauseAndFocusStep")
                controller.addNewAppWarning("Transitioned to PauseAndFocus")
            }

            MMEMissionStepEvent.TransitionedToMissionAlterationState -> {
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToMissionAlterationState")
                controller.addNewAppWarning("Transitioned to MissionAlterationStep")
            }

            MMEMissionStepEvent.TransitionedToSurveyingStep -> {
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent TransitionedToSurveyingStep")
                controller.addNewAppWarning("Transitioned to Surveying")
            }

            MMEMissionStepEvent.TransitionedToOnReturnStep -> {
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToOnReturnStep")
                controller.addNewAppWarning("Transitioned to OnReturn")
            }

            is MMEMissionStepEvent.TransitionedToLandedStep -> {
                // Landed is the only step matched with is, by type; no field of the event is read.
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToLandedStep")
                controller.addNewAppWarning("Transitioned to Landed")

                Timber.tag("FATAL").d("FlightLoggerController: MMEMissionEvent collected Landed")
                // With no current flight the early return leaves emit, so stopLog is skipped, but
                // the warning and both debug lines above are already written.
                controller.flightFlow.value ?: return
                // Logging stops only on landing; no other step here stops it.
                controller.stopLog(true)
            }

            MMEMissionStepEvent.TransitionedToLandingStep -> {
                Timber.tag("FATAL")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToLandingStep")
                controller.addNewAppWarning("Transitioned to Landing")
            }

            MMEMissionStepEvent.TransitionedToManualStep -> {
                Timber.tag("angel")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToManualStep")
                controller.addNewAppWarning("Transitioned to Manual")
            }

            MMEMissionStepEvent.TransitionedToGoHomeStep -> {
                Timber.tag("angel")
                    .d("FlightLoggerController: MEMissionEvent collected TransitionedToGoHomeStep")
                controller.addNewAppWarning("Transitioned to Go Home")
            }
        }

    }
}
