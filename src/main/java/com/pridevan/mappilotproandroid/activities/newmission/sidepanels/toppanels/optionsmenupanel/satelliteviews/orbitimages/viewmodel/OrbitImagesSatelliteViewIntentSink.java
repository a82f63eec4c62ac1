/*
 * Declares one callback, onIntent, that accepts a non-null orbit-images satellite view intent and
 * returns nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface OrbitImagesSatelliteViewIntentSink {
    void onIntent(@NotNull OrbitImagesSatelliteViewIntent intent);
}
