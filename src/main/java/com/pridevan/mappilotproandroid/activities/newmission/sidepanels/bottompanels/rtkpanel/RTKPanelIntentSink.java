/*
 * Receiver for RTKPanelIntent events, such as the shared SlideOpen instance.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel;

import org.jetbrains.annotations.NotNull;

public interface RTKPanelIntentSink {
    void onIntent(@NotNull RTKPanelIntent intent);
}
