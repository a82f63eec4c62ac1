/*
 * Declares one callback, onIntent, through which a non-null surface-distance satellite view intent
 * reaches its handler.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface SurfaceDistanceSatelliteViewIntentSink {
    void onIntent(@NotNull SurfaceDistanceSatelliteViewIntent intent);
}
