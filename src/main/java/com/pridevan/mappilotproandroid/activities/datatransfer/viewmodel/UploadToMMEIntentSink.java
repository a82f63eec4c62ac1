/*
 * One-method callback that takes a non-null UploadToMMEIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface UploadToMMEIntentSink {
    void onIntent(@NotNull UploadToMMEIntent intent);
}
