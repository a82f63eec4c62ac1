/*
 * Binds R.layout.activity_points to typed fields for its root and ten required children, including
 * a ProgressBar and a text view beside it. An instance comes from inflate, which builds the tree
 * and calls bind, or from bind on an existing tree. bind checks each child in a fixed order and
 * throws a NullPointerException naming the first missing ID, so a returned binding holds no null
 * view. All fields are final.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

/**
 * Ten public view fields plus the private root, all set in one constructor call from bind once
 * every lookup has succeeded.
 */
public final class ActivityPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView ProcessingPointsTitleView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ListView pointsActivityListView;

  @NonNull
  public final ProgressBar pointsProgressCircle;

  @NonNull
  public final TextView pointsProgressDescriptionText;

  /**
   * Private, so bind's null checks cannot be bypassed when creating an instance.
   */
  private ActivityPointsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView BackTextView,
      @NonNull TextView ProcessingPointsTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ListView pointsActivityListView,
      @NonNull ProgressBar pointsProgressCircle,
      @NonNull TextView pointsProgressDescriptionText) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.ProcessingPointsTitleView = ProcessingPointsTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.pointsActivityListView = pointsActivityListView;
    this.pointsProgressCircle = pointsProgressCircle;
    this.pointsProgressDescriptionText = pointsProgressDescriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false. The flag
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_points, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException. The
    // root is added before bind, so a later missing-view failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // A failed lookup breaks to the throw after this block, and id holds the ID that was not
    // found.
    missingId: {
      // The order of lookups decides which ID is reported when several are missing: only the first
      // failure is named.
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.ProcessingPointsTitleView;
      TextView ProcessingPointsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (ProcessingPointsTitleView == null) {
        break missingId;
      }

      id = R.id.alertDoNotShowMessage;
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

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.pointsActivityListView;
      ListView pointsActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (pointsActivityListView == null) {
        break missingId;
      }

      id = R.id.pointsProgressCircle;
      // The generic lookup returns whatever type is assigned to it, so a view under this ID that
      // is not a ProgressBar throws a ClassCastException here rather than the null-check message.
      ProgressBar pointsProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgressCircle == null) {
        break missingId;
      }

      id = R.id.pointsProgressDescriptionText;
      TextView pointsProgressDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgressDescriptionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // ten children were found.
      return new ActivityPointsBinding((ConstraintLayout) rootView, BackTextView,
          ProcessingPointsTitleView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, gaussianBackground, pointsActivityListView, pointsProgressCircle,
          pointsProgressDescriptionText);
    }
    // Example: if pointsProgressDescriptionText is absent, the nine earlier lookups pass and id is
    // R.id.pointsProgressDescriptionText. getResourceName gives its package:id/name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
