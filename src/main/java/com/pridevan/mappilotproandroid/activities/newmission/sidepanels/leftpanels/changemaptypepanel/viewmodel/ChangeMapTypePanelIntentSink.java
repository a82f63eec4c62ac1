/*
 * Receiver for ChangeMapTypePanelIntent events; a handler can compare the argument with each
 * class's INSTANCE or test its type.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface ChangeMapTypePanelIntentSink {
    void onIntent(@NotNull ChangeMapTypePanelIntent intent);
}
