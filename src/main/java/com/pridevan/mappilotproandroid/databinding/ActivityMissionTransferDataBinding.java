/*
 * Binds the view tree of R.layout.activity_mission_transfer_data to typed fields for its root and
 * nine required children. inflate builds the tree and hands it to bind, or a caller runs bind on
 * an existing tree. bind fails with a NullPointerException on the first child ID it cannot find,
 * so a returned object has no null child fields. Nothing changes after construction.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
 * The nine public view fields and the root are final and filled only through the private
 * constructor, which bind calls after all lookups succeed.
 */
public final class ActivityMissionTransferDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three capitalized fields match the capitalized R.id names that bind looks up, letter for
   * letter.
   */
  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView DataTransferMissionTitleView;

  @NonNull
  public final TextView UploadTextView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final ListView dataTransferMissionListView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  /**
   * Private, so a caller cannot build an instance with unchecked or null views.
   */
  private ActivityMissionTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView DataTransferMissionTitleView,
      @NonNull TextView UploadTextView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull ListView dataTransferMissionListView,
      @NonNull GaussianBackground gaussianBackground) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.DataTransferMissionTitleView = DataTransferMissionTitleView;
    this.UploadTextView = UploadTextView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.dataTransferMissionListView = dataTransferMissionListView;
    this.gaussianBackground = gaussianBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result has no parent and no layout params taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params for the root.
    // Attaching depends on the flag below.
    View root = inflater.inflate(R.layout.activity_mission_transfer_data, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException. Attaching happens
    // before bind, so the root is already in the parent if bind then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissionTransferDataBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Any missing view breaks out of this block to the throw below, and id is left holding the ID
    // that failed.
    missingId: {
      // The capitalized IDs are checked first, so their absence is reported ahead of any missing
      // alert or list view.
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.DataTransferMissionTitleView;
      TextView DataTransferMissionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (DataTransferMissionTitleView == null) {
        break missingId;
      }

      id = R.id.UploadTextView;
      TextView UploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (UploadTextView == null) {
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

      id = R.id.dataTransferMissionListView;
      ListView dataTransferMissionListView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionListView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws a ClassCastException if the layout's root is
      // another type, even though all nine lookups passed.
      return new ActivityMissionTransferDataBinding((ConstraintLayout) rootView, BackTextView,
          DataTransferMissionTitleView, UploadTextView, alertDoNotShowMessage, alertLoginView,
          alertMessage, alertTextInputView, dataTransferMissionListView, gaussianBackground);
    }
    // Example: with only gaussianBackground absent, the first eight lookups succeed and id ends at
    // R.id.gaussianBackground. The message then shows that resource's package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
