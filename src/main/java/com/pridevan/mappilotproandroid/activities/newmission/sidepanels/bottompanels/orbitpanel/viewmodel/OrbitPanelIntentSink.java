/*
 * Receiver of OrbitPanelIntent values; onIntent expects a non-null intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface OrbitPanelIntentSink {
    void onIntent(@NotNull OrbitPanelIntent intent);
}
