/*
 * Single-method callback that accepts a non-null MMEAlertLoginIntent for handling.
 */
package com.pridevan.dronekitlibrary.alerts;

import org.jetbrains.annotations.NotNull;

public interface MMEAlertLoginIntentSink {
    void onIntent(@NotNull MMEAlertLoginIntent intent);
}
