package com.pridevan.mappilotproandroid.activities.newmission;

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the current {@link ActiveMissionPlan} as a {@link StateFlow}.
 */
public interface ActiveMissionPlanStore {
    /**
     * Updates the flow's state with the specified [activeMissionPlan].
     */
    void updateActiveMissionPlanFlow(@Nullable ActiveMissionPlan activeMissionPlan);

    /**
     * Returns the [StateFlow] representing the current state of the [activeMissionPlanFlow].
     */
    @NotNull StateFlow<ActiveMissionPlan> getActiveMissionPlanFlow() ;

}
