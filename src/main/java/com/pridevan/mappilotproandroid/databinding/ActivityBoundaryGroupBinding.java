/*
 * Binds the activity_boundary_group layout to a typed object exposing its root plus eight required
 * children: back and title text views, a ListView, four alert views and a GaussianBackground.
 * inflate creates the tree, bind resolves each child by id in declaration order and wraps the
 * root, and binding fails with NullPointerException naming the first id not found.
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

public final class ActivityBoundaryGroupBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; unlike the children it is not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names match the R.id names used in bind, including the upper-case MME prefix.
   */
  @NonNull
  public final TextView MMEBoundaryGroupBackTextView;

  @NonNull
  public final ListView MMEBoundaryGroupListView;

  @NonNull
  public final TextView MMEBoundaryGroupTitleView;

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

  /**
   * Private so every instance comes from bind with all eight children already confirmed non-null.
   */
  private ActivityBoundaryGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView MMEBoundaryGroupBackTextView,
      @NonNull ListView MMEBoundaryGroupListView, @NonNull TextView MMEBoundaryGroupTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground) {
    this.rootView = rootView;
    this.MMEBoundaryGroupBackTextView = MMEBoundaryGroupBackTextView;
    this.MMEBoundaryGroupListView = MMEBoundaryGroupListView;
    this.MMEBoundaryGroupTitleView = MMEBoundaryGroupTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_boundary_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoundaryGroupBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved so the error path after the labelled block can name
    // it.
    int id;
    missingId: {
      // Order matters only for error reporting, since the first null lookup ends the search.
      id = R.id.MMEBoundaryGroupBackTextView;
      TextView MMEBoundaryGroupBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (MMEBoundaryGroupBackTextView == null) {
        break missingId;
      }

      id = R.id.MMEBoundaryGroupListView;
      // A view under this id that is not a ListView throws ClassCastException at this assignment.
      ListView MMEBoundaryGroupListView = ViewBindings.findChildViewById(rootView, id);
      if (MMEBoundaryGroupListView == null) {
        break missingId;
      }

      id = R.id.MMEBoundaryGroupTitleView;
      TextView MMEBoundaryGroupTitleView = ViewBindings.findChildViewById(rootView, id);
      if (MMEBoundaryGroupTitleView == null) {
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

      // All eight children are present here; the root cast requires a ConstraintLayout at the top
      // of the layout.
      return new ActivityBoundaryGroupBinding((ConstraintLayout) rootView,
          MMEBoundaryGroupBackTextView, MMEBoundaryGroupListView, MMEBoundaryGroupTitleView,
          alertDoNotShowMessage, alertLoginView, alertMessage, alertTextInputView,
          gaussianBackground);
    }
    // The id's package:type/entry name makes the failure message point at the layout entry that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
