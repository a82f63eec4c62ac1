/*
 * Single-method callback that accepts a non-null AlertTextInputIntent for handling.
 */
package com.pridevan.dronekitlibrary.alerts;

import org.jetbrains.annotations.NotNull;

public interface AlertTextInputIntentSink {
    void onIntent(@NotNull AlertTextInputIntent intent);
}
