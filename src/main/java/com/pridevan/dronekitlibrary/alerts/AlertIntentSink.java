/*
 * Single-method callback that accepts a non-null AlertIntent for handling.
 */
package com.pridevan.dronekitlibrary.alerts;

import org.jetbrains.annotations.NotNull;

public interface AlertIntentSink {
    void onIntent(@NotNull AlertIntent intent);
}
