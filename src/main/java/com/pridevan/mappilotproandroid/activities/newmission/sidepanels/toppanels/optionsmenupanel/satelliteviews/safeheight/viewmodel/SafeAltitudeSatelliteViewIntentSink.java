/*
 * Declares one callback, onIntent, that receives a non-null SafeAltitudeSatelliteViewIntent and
 * returns nothing to the caller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface SafeAltitudeSatelliteViewIntentSink {
    void onIntent(@NotNull SafeAltitudeSatelliteViewIntent intent);
}
