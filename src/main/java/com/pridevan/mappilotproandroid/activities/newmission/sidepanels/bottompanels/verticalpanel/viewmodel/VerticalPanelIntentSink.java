/*
 * Receiver for VerticalPanelIntent values; an implementer handles each intent in one onIntent
 * call.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface VerticalPanelIntentSink {
    void onIntent(@NotNull VerticalPanelIntent intent);
}
