/*
 * Binds the settings_activity layout, exposing eight child views under a ConstraintLayout root:
 * four alert views, a FrameLayout, a GaussianBackground, a ProgressBar and a TextView. inflate
 * produces the view tree and forwards it to bind. bind resolves every child in turn and constructs
 * the holder only when all eight are found; otherwise it throws a NullPointerException naming the
 * first missing ID. The fields are final and set once in the private constructor, so a holder's
 * references stay fixed for its lifetime.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.GaussianBackground;
import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView;

public final class SettingsActivityBinding implements ViewBinding {
  /**
   * This is the view tree's root that getRoot returns; it is the inflated view itself, not one of
   * the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  /**
   * The field type is FrameLayout, so the view with ID settings in the layout must be a
   * FrameLayout, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final GaussianBackground settingsGaussianBackground;

  @NonNull
  public final ProgressBar settingsLoadingSymbol;

  @NonNull
  public final TextView settingsLoadingTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull FrameLayout settings,
      @NonNull GaussianBackground settingsGaussianBackground,
      @NonNull ProgressBar settingsLoadingSymbol, @NonNull TextView settingsLoadingTextView) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.settings = settings;
    this.settingsGaussianBackground = settingsGaussianBackground;
    this.settingsLoadingSymbol = settingsLoadingSymbol;
    this.settingsLoadingTextView = settingsLoadingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params here, and attaching happens below when requested. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when a search returns null and breaks out, id
    // identifies that view. For example, if the first four views exist but settings does not, the
    // thrown message names R.id.settings.
    missingId: {
      id = R.id.alertDoNotShowMessage;
      // findChildViewById casts to the declared type without checking it, so a view of another
      // class under this ID fails on assignment rather than returning null.
      MMEAlertDoNoShowMessageView alertDoNotShowMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertDoNotShowMessage == null) {
        break missingId;
      }

      id = R.id.alertLoginView;
      MMEAlertLoginView alertLoginView = ViewBindings.findChildViewById(rootView, id);
      if (alertLoginView == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      MMEAlertMessageView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alertTextInputView;
      MMEAlertTextInputView alertTextInputView = ViewBindings.findChildViewById(rootView, id);
      if (alertTextInputView == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settingsGaussianBackground;
      GaussianBackground settingsGaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (settingsGaussianBackground == null) {
        break missingId;
      }

      id = R.id.settingsLoadingSymbol;
      ProgressBar settingsLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoadingSymbol == null) {
        break missingId;
      }

      id = R.id.settingsLoadingTextView;
      TextView settingsLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoadingTextView == null) {
        break missingId;
      }

      return new SettingsActivityBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, settings, settingsGaussianBackground,
          settingsLoadingSymbol, settingsLoadingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
