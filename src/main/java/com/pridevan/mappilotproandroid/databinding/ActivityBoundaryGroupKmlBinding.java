/*
 * Binds the activity_boundary_group_kml layout to typed, non-null references: its root
 * ConstraintLayout plus eight child views, among them two TextViews, a ListView, a
 * GaussianBackground and four alert views. Both inflate methods build the view tree and then pass
 * it to bind. bind can also be called on a tree that already exists. bind looks up each child by
 * resource id in a fixed order and calls the private constructor only when every lookup succeeds.
 * On the first missing view it throws, so a binding that is returned never holds a null view. All
 * fields are final, so the binding does not change after it is created.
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
 * Binding class for activity_boundary_group_kml.xml.
 */
public final class ActivityBoundaryGroupKmlBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it so the caller can
   * place the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView KmlBoundaryGroupBackTextView;

  @NonNull
  public final TextView KmlBoundaryGroupTitleView;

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
  public final ListView kmlBoundaryGroupListView;

  private ActivityBoundaryGroupKmlBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView KmlBoundaryGroupBackTextView,
      @NonNull TextView KmlBoundaryGroupTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ListView kmlBoundaryGroupListView) {
    this.rootView = rootView;
    this.KmlBoundaryGroupBackTextView = KmlBoundaryGroupBackTextView;
    this.KmlBoundaryGroupTitleView = KmlBoundaryGroupTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.kmlBoundaryGroupListView = kmlBoundaryGroupListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root element's layout parameters
   * against, and nothing is attached.
   */
  @NonNull
  public static ActivityBoundaryGroupKmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoundaryGroupKmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot is false, so the view is
    // attached, if at all, by the next step and never twice.
    View root = inflater.inflate(R.layout.activity_boundary_group_kml, parent, false);
    // A true attachToParent needs a non-null parent, or addView fails; the one-argument inflate
    // always passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoundaryGroupKmlBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the resource id that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. The all-found path
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // id is set before each lookup so that at a break it still names the view just missed; the
      // order of these pairs decides which id is reported when several are absent.
      id = R.id.KmlBoundaryGroupBackTextView;
      TextView KmlBoundaryGroupBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (KmlBoundaryGroupBackTextView == null) {
        break missingId;
      }

      id = R.id.KmlBoundaryGroupTitleView;
      TextView KmlBoundaryGroupTitleView = ViewBindings.findChildViewById(rootView, id);
      if (KmlBoundaryGroupTitleView == null) {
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

      id = R.id.kmlBoundaryGroupListView;
      ListView kmlBoundaryGroupListView = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupListView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all eight
      // children were found.
      return new ActivityBoundaryGroupKmlBinding((ConstraintLayout) rootView,
          KmlBoundaryGroupBackTextView, KmlBoundaryGroupTitleView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground,
          kmlBoundaryGroupListView);
    }
    // Example: if alertMessage is absent, the first four lookups succeed and id is
    // R.id.alertMessage at the break. getResourceName then returns its full name in
    // package:id/alertMessage form, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
