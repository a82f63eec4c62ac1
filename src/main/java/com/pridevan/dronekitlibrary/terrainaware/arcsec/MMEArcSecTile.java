package com.pridevan.dronekitlibrary.terrainaware.arcsec;

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor;
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint;
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource;
import com.pridevan.dronekitlibrary.utilities.MMEImageData;

import org.jetbrains.annotations.NotNull;

/**
 * Lookups work on either a geographic location or a pixel point of the tile image.
 * getPixelPointFromLoc maps a location to a pixel point. Tiles are named by the latStr and lonStr
 * strings.
 */
public interface MMEArcSecTile {

    @NotNull String getDirPath();

    @NotNull MMEImageData getImageData();

    @NotNull String getLatStr();

    @NotNull String getLonStr();

    @NotNull TerrainDataSource getTerrainDataSource();

    @NotNull MMEPoint getPixelPointFromLoc(@NotNull MMELocation loc);

    double getElevationFromPixelPoint(@NotNull MMEPoint pt);

    @NotNull MMEColor getPixelColor(@NotNull MMEPoint pt);

    @NotNull String getPathStr();

    double getBilinearInterpretationFromPixelPoint(@NotNull MMEPoint pt);

    double getElevationFromLoc(@NotNull MMELocation loc);
}
