/*
 * Declares geocoding lookups keyed by an address string or an MMELocation. Only findFriendlyName
 * suspends and hands back its String through the Continuation; the other lookups return void, so
 * their results must reach callers some other way.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities;

import android.app.Application;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEGeoCoder {
    void findLoc(@NotNull String address);
    @Nullable
    Object findFriendlyName(@NotNull Application app, @NotNull MMELocation location, @NotNull Continuation<? super String> continuation);
    void findZipCode(@NotNull MMELocation loc);
    void findLocality(@NotNull MMELocation loc);
    void findAdministrativeArea(@NotNull MMELocation loc);
    void findCountry(@NotNull MMELocation loc);
}
