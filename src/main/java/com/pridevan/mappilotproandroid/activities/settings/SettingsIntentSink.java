package com.pridevan.mappilotproandroid.activities.settings;

import org.jetbrains.annotations.NotNull;

/* This interface is used to decouple the way the events are generated
 *  (e.g. a dialog, a listener) and the way they are processed
 * */
public interface SettingsIntentSink {

    /**
     * Unlike the quick maps sink, this returns a boolean to the event source.
     */
    boolean onIntent(@NotNull SettingsIntent intent);
}
