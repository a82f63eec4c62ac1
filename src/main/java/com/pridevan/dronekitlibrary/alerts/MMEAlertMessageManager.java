/*
 * Declares an object that shows alert dialogs, text-input prompts, do-not-show messages and a
 * login kiosk on an MMEActivity. It also keeps a nullable current alert package and a list of
 * packages, both readable and replaceable through getter/setter pairs. The methods taking a
 * Continuation are Kotlin suspending calls: each either returns its result directly or returns a
 * suspension marker and later resumes the Continuation. The present...AndAwait calls resume with a
 * DialogAlertResult, TextInputDialogAlertResult or LoginKioskAction, and the update and dismiss
 * calls pick the showing alert by its alertType string.
 */
package com.pridevan.dronekitlibrary.alerts;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.ShowingLoginKioskState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEAlertMessageManager {
    @NotNull MMEActivity getActivity();
    void setActivity(@NotNull MMEActivity activity);
    @Nullable MMEAlertPackage getCurrentPackage();
    void setCurrentPackage(@Nullable MMEAlertPackage newPack);
    @NotNull List<MMEAlertPackage> getPackages();
    void setPackages(@NotNull List<MMEAlertPackage> newPacks);

    /**
     * The blur and login-button toggles and the showExisting calls take no Continuation, so they
     * run as plain synchronous calls.
     */
    void showBlur();
    void hideBlur();
    void disableLoginButtons();
    void reEnableLoginButtons();

    void showExistingLoginKiosk(@NotNull ShowingLoginKioskState state, @NotNull UIAlertEventGateway gateway);
    void showExistingSpec(@NotNull AlertMessageSpec spec);
    void showExistingTextInputSpec(@NotNull AlertTextInputSpec spec);
    void showExistingDoNotShowSpec(@NotNull DoNotShowAlertMessageSpec spec);

    /**
     * Only alertType is required; title and message may each be null, and the call resumes with
     * Unit.
     */
    @Nullable Object updateShowingSpec(@NotNull String alertType, @Nullable String title, @Nullable String message, @NotNull Continuation<? super Unit> $completion);
    @Nullable Object dismissingShowingSpec(@NotNull String alertType, @NotNull Continuation<? super Unit> $completion);
    @Nullable Object dismissingShowingTextSpec(@NotNull String alertType, @NotNull Continuation<? super Unit> $completion);
    @Nullable Object dismissingShowingDoNotShowSpec(@NotNull String alertType, @NotNull Continuation<? super Unit> $completion);
    @NotNull Object presentDoNotShowMessageAndAwait(@NotNull DoNotShowAlertMessageSpec spec, @NotNull Continuation<? super DialogAlertResult> $completion);
    @NotNull Object presentMessageAndAwait(@NotNull AlertMessageSpec spec, @NotNull Continuation<? super DialogAlertResult> $completion);
    @NotNull Object presentTextInputSpecAndAwait(@NotNull AlertTextInputSpec spec, @NotNull Continuation<? super TextInputDialogAlertResult> $completion);
    @NotNull Object presentLoginKioskAndAwait(@NotNull String title, @NotNull String message, @NotNull String buttonTitle, @NotNull UIAlertEventGateway gateway, @NotNull Continuation<? super LoginKioskAction> $completion);
    @Nullable Object dismissLoginView(@NotNull Continuation<? super Unit> $completion);
}
