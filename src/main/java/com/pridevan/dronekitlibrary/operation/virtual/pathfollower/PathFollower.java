package com.pridevan.dronekitlibrary.operation.virtual.pathfollower;

import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController;
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * These are suspend functions seen from Java. Each control method takes a Continuation and returns
 * either its result or the coroutine suspension marker.
 */
public interface PathFollower {

    @NotNull StateFlow<List<PathLoc>> getPathLocsFlow();

    @NotNull SharedFlow<VirtualCommandState> getVirtualCommandFlow();

    @NotNull StateFlow<MMEFlightControllerState> getTelemetryStateFlow();

    @Nullable MMECameraController getCameraController();

    @NotNull StateFlow<PathFollowerState> getPathFollowerStateFlow();

    @Nullable Object stopFollowing(@NotNull Continuation<? super Unit> continuation);

    @Nullable Object resumeFollowing(@NotNull Continuation<? super Unit> continuation);

    @Nullable Object pauseFollowing(@NotNull Continuation<? super Unit> continuation);

    /**
     * Only startFollowing takes a CoroutineScope. The pause, resume and stop calls take none.
     */
    @Nullable Object startFollowing(@NotNull CoroutineScope coroutineScope, @NotNull Continuation<? super Unit> continuation);
}
