/*
 * Declares a holder for FlightLoggerState. Readers observe it through a StateFlow, and writers
 * either replace the value outright or pass a function that maps the current state to the next
 * one.
 */
package com.pridevan.mappilotproandroid.droneadapters;

import com.pridevan.mappilotproandroid.activities.newmission.flightlogger.FlightLoggerState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Simple state container for the flight logger state.
 */
public interface FlightLoggerStore {
    @NotNull StateFlow<FlightLoggerState> getFlightLoggerStateFlow();
    void updateFlightLoggerState(@NotNull Function1<? super FlightLoggerState, FlightLoggerState> updateFun);
    void setFlightLoggerState(@NotNull FlightLoggerState flightLoggerState);
}
