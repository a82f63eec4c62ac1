/*
 * Receiver for PlotContainerIntent values; onIntent is annotated to take a non-null intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer;

import org.jetbrains.annotations.NotNull;

public interface PlotContainerIntentSink {
    void onIntent(@NotNull PlotContainerIntent intent);
}
