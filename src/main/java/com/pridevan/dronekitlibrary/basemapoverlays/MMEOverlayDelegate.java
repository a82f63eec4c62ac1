/*
 * Overlay callbacks: calculated receives a string-to-integer map, and overlayReady delivers an
 * overlay and an error, each nullable.
 */
package com.pridevan.dronekitlibrary.basemapoverlays;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEOverlayDelegate {
    void calculated(@NotNull Map<String, Integer> key);
    void overlayReady(@Nullable MMEOverlay overlay, @Nullable MMEError error);
}
