/*
 * Callback that receives a collected LogFile, in Kotlin suspend-function form as seen from Java.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedReturnValue")
public interface LogFileCollectorDelegate {

    /**
     * The result is either Unit or the suspension marker.
     */
    @Nullable
    Object logFileCollected(@NotNull LogFile logFile, @NotNull Continuation<? super Unit> $completion);

}
