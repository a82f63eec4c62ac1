package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;
import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode;
import com.pridevan.dronekitlibrary.mmeproduct.MMEFlightOrientationMode;
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VirtualCommandState;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods taking a Continuation are Kotlin suspend functions seen from Java. Each returns either
 * its result or the coroutine-suspended marker, so the Object return is not always the value.
 */
public interface MMEFlightController {
    public @NotNull StateFlow<MMEFlightControllerState> getFlightControllerStateFlow();

    /**
     * Yields only the serial string, with no error alongside it, unlike most calls here.
     */
    public @Nullable Object fetchSerialNumber(@NotNull Continuation<? super String> continuation);

    //// Virtual Helpers
    public @Nullable Object startVirtualControl(@NotNull Continuation<? super MMEError> continuation);
    public @Nullable Object stopVirtualControl(@NotNull Continuation<? super MMEError> continuation);

    /**
     * Unlike starting and stopping virtual control, this does not suspend and reports no error.
     */
    public void virtualMove(@NotNull VirtualCommandState state);

    //// Flight Controller Helpers
    public @Nullable Object startTakeOff(@NotNull Continuation<? super MMEError> continuation);
    public @Nullable Object startGoHome(@NotNull Continuation<? super MMEError> continuation);
    public @Nullable Object startLanding(@NotNull Continuation<? super MMEError> continuation);

    public @Nullable Object setGoHomeHeightInMeters(double height, @NotNull Continuation<? super MMEError> continuation);

    public @Nullable Object setMaxFlightRadiusLimitation(boolean enabled, @NotNull Continuation<? super MMEError> continuation);
    /**
     * Pair results hold the value first and the error second, so callers read both.
     */
    public @Nullable Object getMaxFlightRadiusLimitation(@NotNull Continuation<? super Pair<Boolean, ? extends MMEError>> continuation);

    public @Nullable Object getHomeLocation(@NotNull Continuation<? super Pair<MMELocation, ? extends MMEError>> continuation);
    public @Nullable Object setHomeLocation(@NotNull MMELocation location, @NotNull Continuation<? super MMEError> continuation);

    public @Nullable Object setFlightOrientation(@NotNull MMEFlightOrientationMode orientationMode, @NotNull Continuation<? super MMEError> continuation);

    public @Nullable Object getForbidSidewaysFlightEnabled(@NotNull Continuation<? super Boolean> continuation);
    public @Nullable Object disableForbidSidewaysFlight(@NotNull Continuation<? super MMEError> continuation);

    public @Nullable Object getFailMode(@NotNull Continuation<? super MMEFailSafeMode> continuation);
    public @Nullable Object setFailMode(@NotNull MMEFailSafeMode failSafeMode, @NotNull Continuation<? super MMEError> continuation);
    /**
     * Heights and radii come back as Double paired with an error. Only the go-home height and
     * radius setters name meters as the unit.
     */
    public @Nullable Object getMaxFlightHeight(@NotNull Continuation<? super Pair<Double, ? extends MMEError>> continuation);
    public @Nullable Object getMaxFlightRadius(@NotNull Continuation<? super Pair<Double, ? extends MMEError>> continuation);
    public @Nullable Object setMaxFlightRadiusInMeters(double value, @NotNull Continuation<? super MMEError> continuation);
    public @Nullable Object setMaxFlightHeight(double value, @NotNull Continuation<? super MMEError> continuation);
    public @Nullable Object getGoHomeHeight(@NotNull Continuation<? super Pair<Double, ? extends MMEError>> continuation);
}
