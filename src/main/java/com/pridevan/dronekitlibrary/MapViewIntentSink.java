package com.pridevan.dronekitlibrary;

import org.jetbrains.annotations.NotNull;

/**
 * Receives one MapViewIntent per call from a map view or its annotation presenter.
 */
public interface MapViewIntentSink {
    void onIntent(@NotNull MapViewIntent intent);
}
