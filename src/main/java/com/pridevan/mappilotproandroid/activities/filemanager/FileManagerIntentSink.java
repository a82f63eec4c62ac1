/*
 * One-method callback that takes a non-null FileManagerIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.filemanager;

import org.jetbrains.annotations.NotNull;

public interface FileManagerIntentSink {
    void onIntent(@NotNull FileManagerIntent intent);
}
