/*
 * Exposes the current drone as a StateFlow that holds its latest value.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface DroneStore {

    public @NotNull StateFlow<MMEDrone> getDroneFlow();
}
