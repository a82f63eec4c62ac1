package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel;

import org.jetbrains.annotations.NotNull;

/* This interface is here to be consumed by objects that will send
 *  user intents received on the quickmaps activity
 */
public interface QuickMapsIntentSink {
    /**
     * Receives one user intent from the quick maps activity and returns nothing.
     */
    void onIntent(@NotNull QuickMapsIntent intent);
}
