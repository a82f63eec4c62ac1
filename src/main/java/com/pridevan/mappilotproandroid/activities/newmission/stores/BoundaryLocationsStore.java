package com.pridevan.mappilotproandroid.activities.newmission.stores;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/** This interface returns a flow that can be consumed by other
 *  objects requiring access to the boundary locations
 *  This interface can be used to set the boundary locations
 */
public interface BoundaryLocationsStore {

    /**
     * A StateFlow always holds a current value, so new collectors get the latest boundary list at
     * once.
     */
    @NotNull
    StateFlow<List<MMELocation>> getBoundaryLocationsFlow();

    /**
     * Takes the full list of boundary locations.
     */
    void setBoundaryLocations(@NotNull List<MMELocation> boundaryLocations);
}
