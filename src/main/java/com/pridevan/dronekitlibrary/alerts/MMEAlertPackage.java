/*
 * Describes one alert through mutable getter/setter pairs: title and message strings, a required
 * flag, button name strings, and a list of no-argument actions that return Unit. It also holds an
 * optional MMEAlertView, the only nullable property here.
 */
package com.pridevan.dronekitlibrary.alerts;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEAlertPackage {

    @NotNull String getTitle();
    void setTitle(@NotNull String t);

    @NotNull String getMessage();
    void setMessage(@NotNull String m);

    boolean getRequired();
    void setRequired(boolean b);

    @NotNull List<String> getButtonNames();
    void setButtonNames(@NotNull List<String> buttonNames);

    @NotNull List<Function0<Unit>> getActions();
    void setActions(@NotNull List<Function0<Unit>> a);

    @Nullable MMEAlertView getAlertView();
    void setAlertView(@Nullable MMEAlertView alertView);

}
