package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter;

import com.pridevan.dronekitlibrary.operation.MMEFlight;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simple state container for the flow of flight data from the MissionControllerAdapter
 */
public interface FlightFlowStore {
    @NotNull StateFlow<MMEFlight> getFlightFlow();
    /**
     * The flight value may be null, while the flow returned by getFlightFlow is never null.
     */
    void setFlightFlow(@Nullable MMEFlight mmeFlight);
}
