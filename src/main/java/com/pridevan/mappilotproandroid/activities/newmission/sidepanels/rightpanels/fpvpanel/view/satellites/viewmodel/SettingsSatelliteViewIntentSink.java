/*
 * Receives settings satellite intents from a view through one callback that takes a non-null
 * intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface SettingsSatelliteViewIntentSink {
    void onIntent(@NotNull SettingsSatelliteViewIntent intent);
}
