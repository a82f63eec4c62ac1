/*
 * Single-method callback that delivers an ExitPanelIntent, annotated not-null, to its handler.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel;

import org.jetbrains.annotations.NotNull;

public interface ExitPanelIntentSink {
    void onIntent(@NotNull ExitPanelIntent intent);
}
