/*
 * Receives white balance settings intents, such as preset button clicks, through one callback with
 * a non-null argument.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface WhiteBalanceSettingsViewIntentSink {
    void onIntent(@NotNull WhiteBalanceSettingsViewIntent intent);
}
