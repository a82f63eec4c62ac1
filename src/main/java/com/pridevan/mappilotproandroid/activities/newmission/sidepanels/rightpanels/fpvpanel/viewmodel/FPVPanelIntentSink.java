/*
 * Single-method callback that delivers any FPVPanelIntent object to its handler.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface FPVPanelIntentSink {
    void onIntent(@NotNull FPVPanelIntent intent);
}
