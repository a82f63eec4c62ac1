package com.pridevan.dronekitlibrary.basemapoverlays;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath;
import com.pridevan.dronekitlibrary.utilities.MMEImageData;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tile storage for one overlay, identified by mapName.
 */
public interface MMEOverlayDatabase {

    // ----------------- Properties -----------------
    @NotNull String getMapName();
    void setMapName(@NotNull String value);

    // ----------------- Methods -----------------
    boolean tileExists(@NotNull MMETileOverlayPath at);

    /**
     * Returns null when there is no image, so handle null or check tileExists first.
     */
    @Nullable MMEImageData grabImageData(@NotNull MMETileOverlayPath at);

    @NotNull Map<String, String> grabMetaInfo();

    @NotNull String grabSource();

    /**
     * Image data comes first and the path second, the reverse of the lookups.
     */
    void saveTile(@NotNull MMEImageData imageData, @NotNull MMETileOverlayPath at);

    void updateOverlay(@NotNull MMEOverlay currentOverlay);

    void updateTable(@NotNull MMEOverlay overlay);
}
