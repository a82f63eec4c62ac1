/*
 * Single callback through which a non-null DistanceBetweenOrbitsSatelliteViewIntent is passed to
 * whatever implements this interface.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface DistanceBetweenOrbitsSatelliteViewIntentSink {
    void onIntent(@NotNull DistanceBetweenOrbitsSatelliteViewIntent intent);
}
