/*
 * Abstract contract for fly-zone handling: implementations reload zone data and report through an
 * error callback, publish fly-zone events on a shared flow for multiple collectors, and deliver
 * zone information for a location as a list plus error through one callback.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

public abstract class MMEFlyZoneHandler {
    public abstract void reloadFlyZones(@NotNull Function1<? super MMEError, Unit> callback);

    public abstract @NotNull SharedFlow<MMEFlyZoneEvent> getSharedFlow();

    public abstract void getAllZones(@NotNull MMELocation global, @NotNull Function2<? super List<MMEFlyZoneInformation>, ? super MMEError, Unit> callback);
}
