/*
 * Asynchronous contract that attaches the video preview to a chosen PreviewTarget or detaches it.
 * Each method takes a kotlin Continuation, following the suspending-call convention, and completes
 * with Unit.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoPreviewHost {


    @Nullable
    Object attachPreview(@NotNull PreviewTarget target, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object detachPreview(@NotNull Continuation<? super Unit> $completion);
}
