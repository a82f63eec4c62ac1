/*
 * Binds the activity_data_process layout to typed, non-null references: its root ConstraintLayout
 * and twelve child views. These are four alert views, a GaussianBackground, an ImageView, a
 * Button, a ProgressBar and four TextViews. Each inflate method creates the tree and hands it to
 * bind. bind can also be called on its own with a tree that is already inflated. bind finds each
 * child by resource id in a fixed order and builds the binding only when all twelve are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found. After
 * construction no field changes.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Binding class for activity_data_process.xml.
 */
public final class ActivityDataProcessBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot hands it out so the caller can
   * display or attach the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and those below it are final and set only by the constructor, from references that
   * bind has already checked for null.
   */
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
  public final ImageView mmeLogoSplash;

  @NonNull
  public final Button processCancelButton;

  @NonNull
  public final ProgressBar processProgressBarr;

  @NonNull
  public final TextView processingMissionDataDescriptionTextView;

  @NonNull
  public final TextView processingMissionDataProgressTextView;

  @NonNull
  public final TextView processingMissionDateTextView;

  @NonNull
  public final TextView processingMissionTitleView;

  /**
   * Only bind calls this private constructor, and only after every lookup succeeded. A binding
   * therefore never exists with some views missing.
   */
  private ActivityDataProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ImageView mmeLogoSplash,
      @NonNull Button processCancelButton, @NonNull ProgressBar processProgressBarr,
      @NonNull TextView processingMissionDataDescriptionTextView,
      @NonNull TextView processingMissionDataProgressTextView,
      @NonNull TextView processingMissionDateTextView,
      @NonNull TextView processingMissionTitleView) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.mmeLogoSplash = mmeLogoSplash;
    this.processCancelButton = processCancelButton;
    this.processProgressBarr = processProgressBarr;
    this.processingMissionDataDescriptionTextView = processingMissionDataDescriptionTextView;
    this.processingMissionDataProgressTextView = processingMissionDataProgressTextView;
    this.processingMissionDateTextView = processingMissionDateTextView;
    this.processingMissionTitleView = processingMissionTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root element's layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityDataProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; attachToRoot is false here, so
    // attachment happens only in the next step.
    View root = inflater.inflate(R.layout.activity_data_process, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; the
    // one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so freshly inflated views get the same presence checks as trees
    // passed straight to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityDataProcessBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the resource id that was not found.
    int id;
    // Any break leaves the labeled block and falls through to the throw. The success path returns
    // from inside the block, so the lines after it run only when a view is missing.
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being searched for, which the
      // failure path depends on; moving a pair changes which id is reported when several are
      // missing.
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

      id = R.id.mmeLogoSplash;
      ImageView mmeLogoSplash = ViewBindings.findChildViewById(rootView, id);
      if (mmeLogoSplash == null) {
        break missingId;
      }

      id = R.id.processCancelButton;
      Button processCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (processCancelButton == null) {
        break missingId;
      }

      id = R.id.processProgressBarr;
      ProgressBar processProgressBarr = ViewBindings.findChildViewById(rootView, id);
      if (processProgressBarr == null) {
        break missingId;
      }

      id = R.id.processingMissionDataDescriptionTextView;
      TextView processingMissionDataDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDataDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.processingMissionDataProgressTextView;
      TextView processingMissionDataProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDataProgressTextView == null) {
        break missingId;
      }

      id = R.id.processingMissionDateTextView;
      TextView processingMissionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDateTextView == null) {
        break missingId;
      }

      // This is the last of the twelve checks; getting past it means every child in the list was
      // found beneath rootView.
      id = R.id.processingMissionTitleView;
      TextView processingMissionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionTitleView == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout this cast throws ClassCastException, even though
      // every child lookup succeeded.
      return new ActivityDataProcessBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground, mmeLogoSplash,
          processCancelButton, processProgressBarr, processingMissionDataDescriptionTextView,
          processingMissionDataProgressTextView, processingMissionDateTextView,
          processingMissionTitleView);
    }
    // Example: if processCancelButton is missing, lookups one to six succeed and the seventh
    // breaks with id equal to R.id.processCancelButton. getResourceName then gives its full
    // package:id/processCancelButton name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException with the id in its text, rather
    // than later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
