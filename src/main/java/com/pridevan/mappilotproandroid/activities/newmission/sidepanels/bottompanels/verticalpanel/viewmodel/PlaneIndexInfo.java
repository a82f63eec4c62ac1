/*
 * Mutable pair of a view plane index and a waypoint target index. The setters change the object in
 * place, so every holder of a shared instance sees the new values.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public final class PlaneIndexInfo {

    /**
     * The constructor always overwrites both zero initializers. No bounds are checked, so negative
     * values are stored as given.
     */
    private int viewPlaneIndex = 0;
    private int viewPlaneWaypointTargetIndex = 0;

    public PlaneIndexInfo(int viewPlaneIndex, int viewPlaneWaypointTargetIndex) {
        this.viewPlaneIndex = viewPlaneIndex;
        this.viewPlaneWaypointTargetIndex = viewPlaneWaypointTargetIndex;
    }

    public final int getViewPlaneIndex() { return this.viewPlaneIndex; }
    public final void setViewPlaneIndex(int value) {
        this.viewPlaneIndex = value;
    }

    public final int getViewPlaneWaypointTargetIndex() {
        return this.viewPlaneWaypointTargetIndex;
    }

    public final void setViewPlaneWaypointTargetIndex(int value) {
        this.viewPlaneWaypointTargetIndex = value;
    }

    @NotNull
    public final String description() {
        // For indices 2 and 5 this yields "PlaneIndexInfo: viewPlaneIndex: 2,
        // viewPlaneWaypointTargetIndex: 5".
        return "PlaneIndexInfo: viewPlaneIndex: " + viewPlaneIndex + ", viewPlaneWaypointTargetIndex: " + viewPlaneWaypointTargetIndex;
    }
}
