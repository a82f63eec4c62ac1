package com.pridevan.mappilotproandroid.activities.newmission;

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the selected KML boundary as a StateFlow; updates accept null.
 */
public interface SelectedKMLBoundaryStore {
    /**
     *Updates the flow's state with the specified [KMLBoundary].
     */
    void updateKMLBoundary(@Nullable KMLBoundary KMLBoundary) ;

    /**
     * Returns the [StateFlow] representing the current state of the [selectedKMLBoundaryFlow].
     */
    @NotNull StateFlow<KMLBoundary> getSelectedKMLBoundaryFlow() ;
}
