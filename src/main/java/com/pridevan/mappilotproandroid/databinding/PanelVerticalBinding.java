/*
 * Provides typed access to the panel_vertical layout: its ConstraintLayout root plus the vertical
 * info and pull views. Both inflate overloads lead into bind, which looks up both children by ID.
 * bind returns the binding only if neither child is missing; otherwise it throws with the missing
 * view's resource name.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.VerticalInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.VerticalPullView;

public final class PanelVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalInfoView verticalInfoView;

  @NonNull
  public final VerticalPullView verticalPullView;

  /**
   * Only bind calls this, passing the root it was given and the two children found within it.
   */
  private PanelVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalInfoView verticalInfoView, @NonNull VerticalPullView verticalPullView) {
    this.rootView = rootView;
    this.verticalInfoView = verticalInfoView;
    this.verticalPullView = verticalPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the call returns the layout root for
    // bind. The root still takes layout params from parent when one is given.
    View root = inflater.inflate(R.layout.panel_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.verticalInfoView;
      VerticalInfoView verticalInfoView = ViewBindings.findChildViewById(rootView, id);
      if (verticalInfoView == null) {
        break missingId;
      }

      id = R.id.verticalPullView;
      VerticalPullView verticalPullView = ViewBindings.findChildViewById(rootView, id);
      if (verticalPullView == null) {
        break missingId;
      }

      return new PanelVerticalBinding((ConstraintLayout) rootView, verticalInfoView,
          verticalPullView);
    }
    // id here is the last value assigned before the break. For example, a missing pull view gives
    // a resource name ending in id/verticalPullView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
