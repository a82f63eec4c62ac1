/*
 * One-method callback that takes a non-null MainActivityIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.main;

import org.jetbrains.annotations.NotNull;

public interface MainActivityIntentSink {
    void onIntent(@NotNull MainActivityIntent intent);
}
