/*
 * Declares storage for terrain data sources and their arc-second tiles, with lookup, add and
 * delete operations. Each method is in Kotlin's suspending form: the final Continuation receives
 * the result, and the returned Object is either that result or the coroutine suspension marker.
 * Most methods pass a forceLocalOnly flag on to the implementation.
 */
package com.pridevan.dronekitlibrary.terrainaware.database;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile;
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile;
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMETerrainDB {

    @Nullable Object getArcSec(@NotNull TerrainDataSource dataSource, @NotNull String lonStr, @NotNull String latStr, boolean forceLocalOnly, @NotNull Continuation<? super ArcSecTile> continuation);

    @Nullable Object getDataSource(@NotNull String dataSourceName, boolean forceLocalOnly, @NotNull Continuation<? super TerrainDataSource> continuation);

    /**
     * Delete and add operations send back their outcome as an MMEError value through the
     * continuation.
     */
    @Nullable Object deleteAll(@NotNull Continuation<? super MMEError> continuation);

    @Nullable Object deleteDataSource(@NotNull String dataSourceName, boolean forceLocalOnly, @NotNull Continuation<? super MMEError> continuation);

    @Nullable Object addDataSource(@NotNull TerrainDataSource dataSource, boolean forceLocalOnly, @NotNull Continuation<? super MMEError> continuation);

    @Nullable Object addArcSec(@NotNull MMEArcSecTile arcSec, @NotNull String dataSourceName, boolean forceLocalOnly, @NotNull Continuation<? super MMEError> continuation);

    /**
     * Resolves to a single Boolean that covers the whole list of locations.
     */
    @Nullable Object doWeHaveArcSecsForEachLoc(@NotNull List<MMELocation> locs, @NotNull TerrainDataSource dataSource, boolean forceLocalOnly, @NotNull Continuation<? super Boolean> continuation);
}
