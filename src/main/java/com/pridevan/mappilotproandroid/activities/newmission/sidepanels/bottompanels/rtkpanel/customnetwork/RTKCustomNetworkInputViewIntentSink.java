/*
 * Single-method receiver for RTKCustomNetworkInputViewIntent values; the annotated parameter
 * expects a non-null intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork;

import org.jetbrains.annotations.NotNull;

public interface RTKCustomNetworkInputViewIntentSink {
    void onIntent(@NotNull RTKCustomNetworkInputViewIntent intent);
}
