/*
 * Receives exposure-settings intents from a view through one callback whose argument is marked
 * non-null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface ExposureSettingsIntentSink {
    void onIntent(@NotNull ExposureSettingsViewIntent intent);
}
