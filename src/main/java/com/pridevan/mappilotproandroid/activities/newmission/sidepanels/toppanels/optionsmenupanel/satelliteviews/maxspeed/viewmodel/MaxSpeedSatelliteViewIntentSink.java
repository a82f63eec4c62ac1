/*
 * Declares one callback, onIntent, that receives a non-null max-speed satellite view intent for
 * handling.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface MaxSpeedSatelliteViewIntentSink {
    void onIntent(@NotNull MaxSpeedSatelliteViewIntent intent);
}
