/*
 * Wraps the view tree of R.layout.activity_mission_plans in an object with one typed, final field
 * per required child view. Callers get an instance from inflate, which builds the tree and passes
 * it to bind, or by calling bind on a tree that already exists. bind looks up every child by ID
 * and throws a NullPointerException naming the first one it cannot find, so none of the child
 * fields of a returned object is null. The object holds no other state.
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
 * The ten public view fields and the private root are set once in the constructor. bind is the
 * only path to an instance, whether it is called directly or through either inflate method.
 */
public final class ActivityMissionPlansBinding implements ViewBinding {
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

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final TextView missionPlanImportTextView;

  @NonNull
  public final TextView missionPlansDoneTextView;

  @NonNull
  public final ListView missionPlansList;

  @NonNull
  public final TextView missionPlansSyncTextView;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private ActivityMissionPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground,
      @NonNull TextView missionPlanImportTextView, @NonNull TextView missionPlansDoneTextView,
      @NonNull ListView missionPlansList, @NonNull TextView missionPlansSyncTextView,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.missionPlanImportTextView = missionPlanImportTextView;
    this.missionPlansDoneTextView = missionPlansDoneTextView;
    this.missionPlansList = missionPlansList;
    this.missionPlansSyncTextView = missionPlansSyncTextView;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no container: the root gets no layout params from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false, so the flag below decides whether the root is attached.
    View root = inflater.inflate(R.layout.activity_mission_plans, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException. The root is added before bind runs, so it stays attached even if bind
    // then throws for a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissionPlansBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // The labeled block lets a failed lookup skip the return and fall through to the throw, with
    // id still holding the ID that was being looked up.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // sequence is reported.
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

      id = R.id.missionPlanImportTextView;
      TextView missionPlanImportTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanImportTextView == null) {
        break missingId;
      }

      id = R.id.missionPlansDoneTextView;
      TextView missionPlansDoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansDoneTextView == null) {
        break missingId;
      }

      id = R.id.missionPlansList;
      ListView missionPlansList = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansList == null) {
        break missingId;
      }

      id = R.id.missionPlansSyncTextView;
      TextView missionPlansSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansSyncTextView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another view type fails here
      // with a ClassCastException even when every child was found.
      return new ActivityMissionPlansBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground,
          missionPlanImportTextView, missionPlansDoneTextView, missionPlansList,
          missionPlansSyncTextView, textView9);
    }
    // Example: if missionPlansList is absent, the first seven lookups succeed and id is left at
    // R.id.missionPlansList. getResourceName turns that ID into its full package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
