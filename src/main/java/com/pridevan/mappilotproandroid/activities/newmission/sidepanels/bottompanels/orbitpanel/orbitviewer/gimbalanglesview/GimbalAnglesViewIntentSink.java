/*
 * Single-method receiver for GimbalAnglesViewIntent values; callers must pass a non-null intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview;

import org.jetbrains.annotations.NotNull;

public interface GimbalAnglesViewIntentSink {
    void onIntent(@NotNull GimbalAnglesViewIntent intent);
}
