/*
 * A store holding the current flight as an observable state flow. A flight can be replaced
 * outright, including with null, or transformed by a function from the current flight to its
 * replacement.
 */
package com.pridevan.dronekitlibrary.operation;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEFlightStore {
    @NotNull
    public StateFlow<MMEFlight> getFlightFlow();

    public void setFlight(@Nullable MMEFlight flight);

    /**
     * The update function receives the current MMEFlight and returns the one that should replace
     * it.
     */
    public void updateFlight(@NotNull Function1<? super MMEFlight, MMEFlight> update);
}
