package com.pridevan.mappilotproandroid;

import android.content.Context;

import com.pridevan.dronekitlibrary.MMEMapView;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies map services and creates a new map view per Context.
 */
public interface MapProvider {
    @NotNull MapServices getServices();
    @NotNull MMEMapView createMapView(@NotNull Context context) ;
}
