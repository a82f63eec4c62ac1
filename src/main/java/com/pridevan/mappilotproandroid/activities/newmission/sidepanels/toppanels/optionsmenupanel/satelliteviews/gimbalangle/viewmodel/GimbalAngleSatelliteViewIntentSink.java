/*
 * Single callback through which a non-null GimbalAngleSatelliteViewIntent is passed to whatever
 * implements this interface.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface GimbalAngleSatelliteViewIntentSink {
    void onIntent(@NotNull GimbalAngleSatelliteViewIntent intent);
}
