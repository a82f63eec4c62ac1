/*
 * Receives picker-view intents through one callback whose argument is marked as never null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews;

import org.jetbrains.annotations.NotNull;

public interface PickerViewIntentSink {
    void onIntent(@NotNull PickerViewIntent intent);
}
