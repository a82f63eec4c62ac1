package com.pridevan.dronekitlibrary.alerts;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Alert view with a title, a scrolling message and exactly three action buttons.
 */
public interface MMEAlertView {

    // ----------- Views

    @NotNull TextView getTitleLabel();
    void setTitleLabel(@NotNull TextView titleLabel);

    @NotNull TextView getMessageLabel();
    void setMessageLabel(@NotNull TextView tv);

    @NotNull ScrollView getScrollView();
    void setScrollView(@NotNull ScrollView scrollView);

    @NotNull Button getActionButton1();
    void setActionButton1(@NotNull Button actionButton1);

    @NotNull Button getActionButton2();
    void setActionButton2(@NotNull Button actionButton2);

    @NotNull Button getActionButton3();
    void setActionButton3(@NotNull Button actionButton3);

    @NotNull List<String> getActionButtonTitles();
    void setActionButtonTitles(@NotNull List<String> ts);

    /**
     * Manager may be null; the view must work with none attached.
     */
    @Nullable MMEAlertMessageManager getManager();
    void setManager(@Nullable MMEAlertMessageManager manager);


    // ----------- Functions
    void show(@NotNull Function0<Unit> onComplete);
    /**
     * show and hide return nothing; they report back only through the callback passed in.
     */
    void hide(@NotNull Function0<Unit> onComplete);

}
