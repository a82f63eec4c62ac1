/*
 * Declares one callback, onIntent, that receives any non-null OptionsMenuIntent variant.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface OptionsMenuIntentSink {
    void onIntent(@NotNull OptionsMenuIntent intent);
}
