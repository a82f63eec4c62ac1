/*
 * Callback that receives a collected KMLFile with its mission plan UUID, declared in Kotlin
 * suspend-function form.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector;

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedReturnValue")
public interface KMLFileCollectorDelegate {

    /**
     * May return the coroutine suspension marker instead of a result.
     */
    @Nullable
    Object kmlFileCollected(@NotNull String missionPlanUUID, @NotNull KMLFile kmlFile, @NotNull Continuation<? super Unit> $completion);
}
