/*
 * Single callback through which a non-null AltitudeSatelliteViewIntent is passed to whatever
 * implements this interface.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface AltitudeSatelliteViewIntentSink {
    void onIntent(@NotNull AltitudeSatelliteViewIntent intent);
}
