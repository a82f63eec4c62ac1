package com.pridevan.mappilotproandroid.activities.newmission;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface IsLockedStore {
    /**
     * A StateFlow always has a current value for new readers.
     */
    @NotNull StateFlow<Boolean> isLockedFlow();

    void updateIsLocked(boolean isLocked);
}
