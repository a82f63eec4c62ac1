/*
 * Declares one callback, onIntent, which receives any non-null
 * VerticalOrientationSatelliteViewIntent variant, such as OnLeftHandButton.INSTANCE.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface VerticalOrientationSatelliteViewIntentSink {
    void onIntent(@NotNull VerticalOrientationSatelliteViewIntent intent);
}
