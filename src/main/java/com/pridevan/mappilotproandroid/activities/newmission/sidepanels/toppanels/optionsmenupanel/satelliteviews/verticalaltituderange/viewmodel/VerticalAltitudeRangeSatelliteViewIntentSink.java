/*
 * Declares one callback, onIntent, that accepts a non-null vertical-altitude-range satellite view
 * intent and returns nothing to the caller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface VerticalAltitudeRangeSatelliteViewIntentSink {
    void onIntent(@NotNull VerticalAltitudeRangeSatelliteViewIntent intent);
}
