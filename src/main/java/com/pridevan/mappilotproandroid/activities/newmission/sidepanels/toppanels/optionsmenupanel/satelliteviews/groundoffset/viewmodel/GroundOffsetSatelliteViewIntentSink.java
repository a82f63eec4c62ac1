/*
 * Single callback through which a non-null GroundOffsetSatelliteViewIntent is passed to whatever
 * implements this interface.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface GroundOffsetSatelliteViewIntentSink {
    void onIntent(@NotNull GroundOffsetSatelliteViewIntent intent);
}
