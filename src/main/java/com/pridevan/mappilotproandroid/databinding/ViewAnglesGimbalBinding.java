/*
 * Binds the view_angles_gimbal layout. It exposes gimbalAngleContainerTitle,
 * gimbalAngleSlidersLinearLayout and gimbalAnglesDoneButton as looked-up children, plus
 * viewInfoOrbit, which is the root itself. inflate creates the view tree and calls bind. bind
 * resolves the three children in order and throws a NullPointerException naming the first missing
 * ID; otherwise it builds the holder with the root passed twice.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewAnglesGimbalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gimbalAngleContainerTitle;

  @NonNull
  public final LinearLayout gimbalAngleSlidersLinearLayout;

  @NonNull
  public final TextView gimbalAnglesDoneButton;

  /**
   * This is the same object as rootView: bind assigns the root here rather than searching for it,
   * so getRoot and this field return the same view.
   */
  @NonNull
  public final ConstraintLayout viewInfoOrbit;

  private ViewAnglesGimbalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gimbalAngleContainerTitle,
      @NonNull LinearLayout gimbalAngleSlidersLinearLayout,
      @NonNull TextView gimbalAnglesDoneButton, @NonNull ConstraintLayout viewInfoOrbit) {
    this.rootView = rootView;
    this.gimbalAngleContainerTitle = gimbalAngleContainerTitle;
    this.gimbalAngleSlidersLinearLayout = gimbalAngleSlidersLinearLayout;
    this.gimbalAnglesDoneButton = gimbalAnglesDoneButton;
    this.viewInfoOrbit = viewInfoOrbit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnglesGimbalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnglesGimbalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; parent, when given, only supplies layout params until addView
    // runs below.
    View root = inflater.inflate(R.layout.view_angles_gimbal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnglesGimbalBinding bind(@NonNull View rootView) {
    int id;
    // Only three IDs are checked. If gimbalAngleSlidersLinearLayout is missing, for example, id
    // equals its constant when the block is exited, and the message names it.
    missingId: {
      id = R.id.gimbalAngleContainerTitle;
      TextView gimbalAngleContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleContainerTitle == null) {
        break missingId;
      }

      id = R.id.gimbalAngleSlidersLinearLayout;
      LinearLayout gimbalAngleSlidersLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleSlidersLinearLayout == null) {
        break missingId;
      }

      id = R.id.gimbalAnglesDoneButton;
      TextView gimbalAnglesDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAnglesDoneButton == null) {
        break missingId;
      }

      // No lookup is made for viewInfoOrbit; it is the root cast to ConstraintLayout.
      // findChildViewById searches only beneath rootView, so it could not match the root itself.
      ConstraintLayout viewInfoOrbit = (ConstraintLayout) rootView;

      return new ViewAnglesGimbalBinding((ConstraintLayout) rootView, gimbalAngleContainerTitle,
          gimbalAngleSlidersLinearLayout, gimbalAnglesDoneButton, viewInfoOrbit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
