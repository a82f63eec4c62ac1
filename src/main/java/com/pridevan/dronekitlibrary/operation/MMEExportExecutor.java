/*
 * Implements the flight executor contract with a fixed waypoint limit and two state flows. Those
 * flows are exposed read-only and start at waypoint 0 approaching and upload progress 0. In the
 * shown code, none of the upload, start, stop, pause, resume or speed operations updates either
 * flow, so observers only see these initial values.
 */
package com.pridevan.dronekitlibrary.operation;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MMEExportExecutor implements MMEFlightExecutor {
    /**
     * The upper bound on waypoints this executor reports. The constructor fixes it at 1000 and
     * nothing else assigns it.
     */
    private final int maxWaypoints;
    /**
     * The backing mutable flow for flight progress. It starts at waypoint index 0 in the
     * APPROACHING state.
     */
    private MutableStateFlow<MMEFlightState> _flightStateFlow = StateFlowKt.MutableStateFlow(new MMEFlightState(0, MMEWaypointState.APPROACHING));
    /**
     * A read-only view of the flow above, so that callers can collect values but not emit them.
     */
    private final StateFlow<MMEFlightState> flightStateFlow = FlowKt.asStateFlow(_flightStateFlow);
    /**
     * The backing mutable flow for upload progress. It starts at 0.
     */
    private MutableStateFlow<MMEFlightUploadState> _flightUploadStateFlow = StateFlowKt.MutableStateFlow(new MMEFlightUploadState(0));
    private final StateFlow<MMEFlightUploadState> flightUploadStateFlow = FlowKt.asStateFlow(_flightUploadStateFlow);



    public MMEExportExecutor(){
        this.maxWaypoints = 1000;
    }

    @NotNull
    @Override
    public StateFlow<MMEFlightState> getFlightStateFlow() {
        return this.flightStateFlow;
    }

    @NotNull
    @Override
    public StateFlow<MMEFlightUploadState> getFlightUploadStateFlow() {
        return this.flightUploadStateFlow;
    }

    @Override
    public int getMaxWaypoints() {
        return maxWaypoints;
    }


    @Nullable
    @Override
    public Object uploadFlightToExecutor(@NotNull MMEFlight flight, @NotNull CoroutineScope scope, @NotNull Continuation<? super MMEError> completion) {
        return null;    }


    @Nullable
    @Override
    public Object startExecutingFlight(@NotNull CoroutineScope scope, @NotNull Continuation<? super MMEError> completion) {
        return null;    }

    @Nullable
    @Override
    public Object stopExecutingFlight(@NotNull Continuation<? super MMEError> completion) {
        return null;
    }

    @Nullable
    @Override
    public Object pauseExecutingFlight(@NotNull Continuation<? super MMEError> completion) {
        return null;
    }

    @Nullable
    @Override
    public Object resumeExecutingFlight(@NotNull Continuation<? super MMEError> completion) {
        return null;
    }

    @Nullable
    @Override
    public Object changeSurveySpeed(double jet, @NotNull CoroutineScope scope, @NotNull Continuation<? super MMEError> completion) {
        return null;
    }

}
