/*
 * Declares one callback, onIntent, through which a non-null rotation satellite view intent is
 * handed over.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface RotationSatelliteViewIntentSink {
    void onIntent(@NotNull RotationSatelliteViewIntent intent);
}
