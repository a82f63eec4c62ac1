/*
 * Defines the events that name the mission step or state just entered; every case is a data object
 * with no state except the landed event, which carries a flag.
 */
package com.pridevan.dronekitlibrary.operation

/**
 * Because the interface is not sealed, a when over these events needs an else branch.
 */
interface MMEMissionStepEvent {
    data object TransitionedToTakeOffState : MMEMissionStepEvent
    data object TransitionedToOnReturnStep : MMEMissionStepEvent
    data object TransitionedToMissionStartStep : MMEMissionStepEvent
    data object TransitionedToPauseAndFocusStep : MMEMissionStepEvent
    data object TransitionedToMissionAlterationState : MMEMissionStepEvent
    data object TransitionedToSurveyingStep : MMEMissionStepEvent
    data object TransitionedToGoHomeStep : MMEMissionStepEvent
    data object TransitionedToLandingStep : MMEMissionStepEvent
    data object TransitionedToApproachStep : MMEMissionStepEvent
    /**
     * Match this case with "is", since equality also compares missionCompleted.
     */
    data class TransitionedToLandedStep(val missionCompleted: Boolean) : MMEMissionStepEvent
    data object TransitionedToManualStep : MMEMissionStepEvent
}
