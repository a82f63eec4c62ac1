/*
 * Declares one callback, onIntent, that receives a non-null overlap satellite view intent for
 * handling.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface OverlapSatelliteViewIntentSink {
    void onIntent(@NotNull OverlapSatelliteViewIntent intent);
}
