package com.pridevan.mappilotproandroid.activities.newmission;

import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the selected {@link MMEBoundary} as a {@link StateFlow}.
 */
public interface SelectedMMEBoundaryStore {
    /**
     *Updates the flow's state with the specified [mmeBoundary].
     */
    void updateMMEBoundary(@Nullable MMEBoundary mmeBoundary);

    /**
     * Returns the [StateFlow] representing the current state of the [selectedMMEBoundaryFlow].
     */
    @NotNull StateFlow<MMEBoundary> getSelectedMMEBoundaryFlow() ;
}
