/*
 * Adds sendEvent for NewMissionUiEvent in Kotlin suspend form: the trailing Continuation resumes
 * the caller, and the returned Object may signal suspension.
 */
package com.pridevan.mappilotproandroid.activities.newmission;

import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NewMissionUIAlertEventGateway extends UIAlertEventGateway {
    
    @Nullable Object sendEvent(@NotNull NewMissionUiEvent event, @NotNull Continuation<? super Unit> continuation);
}
