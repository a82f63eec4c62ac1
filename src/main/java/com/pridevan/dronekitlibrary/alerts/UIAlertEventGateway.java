/*
 * Lets callers request UI work without touching views: launching intents, opening a web page by
 * URL, toasts, message, text-input and do-not-show prompts, a loading indicator, and a login kiosk
 * with its dismissal and button re-enabling. Every method taking a Continuation is a Kotlin
 * suspending call. The prompt and login calls resume with a DialogAlertResult,
 * TextInputDialogAlertResult or LoginKioskAction, and the rest resume with Unit. getUiAlertEvents
 * exposes a Flow of UIAlertEvent values that observers can collect.
 */
package com.pridevan.dronekitlibrary.alerts;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UIAlertEventGateway {

    /** A Flow of UIAlertEvent instances that you can collect to observe all alert activity. */
    @NotNull
    Flow<UIAlertEvent> getUiAlertEvents();

    // =========================== Methods ===========================

    @Nullable
    Object startActivity(@NotNull Intent intent, @NotNull Continuation<? super Unit> $completion);

    /**
     * The caller supplies the CompletableDeferred, which gives a way to hand the ActivityResult
     * back separately from this call's own Unit completion.
     */
    @Nullable
    Object senderResultLaunch(@NotNull Intent intent, @NotNull CompletableDeferred<ActivityResult> deferred, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object goToWebPage(@NotNull String url, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object showToast(@NotNull String message, @NotNull Continuation<? super Unit> $completion);

    @NotNull
    Object prompt(@NotNull AlertMessageSpec spec, @NotNull Continuation<? super DialogAlertResult> $completion);

    @NotNull
    Object promptTextSpec(@NotNull AlertTextInputSpec spec, @NotNull Continuation<? super TextInputDialogAlertResult> $completion);

    @NotNull
    Object promptDoNoShow(@NotNull DoNotShowAlertMessageSpec spec, @NotNull Continuation<? super DialogAlertResult> $completion);

    @Nullable
    Object startLoading(@NotNull String message, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object stopLoading(@NotNull Continuation<? super Unit> $completion);

    @NotNull
    Object requestLogin(@NotNull String title, @NotNull String message, @NotNull String buttonTitle, @NotNull Continuation<? super LoginKioskAction> $completion);

    @Nullable
    Object dismissLoginView(@NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object enableLoginButtons(@NotNull Continuation<? super Unit> $completion);

    /**
     * Here the spec object picks the target rather than an alertType string, and message is
     * non-null while title stays nullable.
     */
    @Nullable
    Object updateSpec(@NotNull AlertMessageSpec spec, @Nullable String title, @NotNull String message, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object dismissSpec(@NotNull AlertMessageSpec spec, @NotNull Continuation<? super Unit> $completion);
}
