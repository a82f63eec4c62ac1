/*
 * Declares one callback, onIntent, that takes a non-null mission-type satellite view intent and
 * returns nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface MissionTypeSatelliteViewIntentSink {
    void onIntent(@NotNull MissionTypeSatelliteViewIntent intent);
}
