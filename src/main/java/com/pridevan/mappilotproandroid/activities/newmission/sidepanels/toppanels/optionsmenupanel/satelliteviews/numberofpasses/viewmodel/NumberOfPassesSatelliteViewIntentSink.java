/*
 * Declares one callback, onIntent, through which a non-null number-of-passes satellite view intent
 * reaches its handler.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface NumberOfPassesSatelliteViewIntentSink {
    void onIntent(@NotNull NumberOfPassesSatelliteViewIntent intent);
}
