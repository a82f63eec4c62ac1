/*
 * Receives focus slider settings intents through a single callback whose intent argument is marked
 * non-null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface FocusSliderSettingsViewIntentSink {
    void onIntent(@NotNull FocusSliderSettingsViewIntent intent);
}
