package com.pridevan.mappilotproandroid;

import android.content.Context;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion;
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MapServices {
    /**
     * Suspend function seen from Java: the Continuation receives the nullable MMEError, and the
     * Object return may be the coroutine suspension marker.
     */
    @Nullable Object saveTiles(
            @NotNull MMELocationRegion locationRegion,
            @NotNull MissionPlan missionPlan,
            @NotNull Function2<? super Integer, ? super Integer, Unit> progressListener,
            @NotNull Continuation<? super MMEError> continuation
    );
    void clearTiles(@NotNull Context context);
}
