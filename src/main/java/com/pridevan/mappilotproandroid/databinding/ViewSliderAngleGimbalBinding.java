/*
 * Connects the gimbal angle slider layout to typed fields. The two inflate methods build the view
 * tree from the layout resource and hand its root to bind, which finds the two labels, the two
 * image views and the seek bar by id. The private constructor runs only when all five are found,
 * so every public field refers to a view in that one tree, and getRoot returns its
 * ConstraintLayout top.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSliderAngleGimbalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentGimbalAltitudeLabel;

  @NonNull
  public final TextView currentGimbalAngleLabel;

  @NonNull
  public final ImageView gimbalAngleMinusButton;

  @NonNull
  public final ImageView gimbalAnglePlusButton;

  @NonNull
  public final SeekBar gimbalAngleSlider;

  private ViewSliderAngleGimbalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentGimbalAltitudeLabel, @NonNull TextView currentGimbalAngleLabel,
      @NonNull ImageView gimbalAngleMinusButton, @NonNull ImageView gimbalAnglePlusButton,
      @NonNull SeekBar gimbalAngleSlider) {
    this.rootView = rootView;
    this.currentGimbalAltitudeLabel = currentGimbalAltitudeLabel;
    this.currentGimbalAngleLabel = currentGimbalAngleLabel;
    this.gimbalAngleMinusButton = gimbalAngleMinusButton;
    this.gimbalAnglePlusButton = gimbalAnglePlusButton;
    this.gimbalAngleSlider = gimbalAngleSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSliderAngleGimbalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the root view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderAngleGimbalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is always inflated detached, and attaching is a separate addView call, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_slider_angle_gimbal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderAngleGimbalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; id keeps the failing id so the
    // exception below can name it. Example: with both labels present and gimbalAngleMinusButton
    // absent, the break occurs with id set to R.id.gimbalAngleMinusButton.
    missingId: {
      id = R.id.currentGimbalAltitudeLabel;
      TextView currentGimbalAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentGimbalAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.currentGimbalAngleLabel;
      TextView currentGimbalAngleLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentGimbalAngleLabel == null) {
        break missingId;
      }

      id = R.id.gimbalAngleMinusButton;
      ImageView gimbalAngleMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleMinusButton == null) {
        break missingId;
      }

      id = R.id.gimbalAnglePlusButton;
      ImageView gimbalAnglePlusButton = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAnglePlusButton == null) {
        break missingId;
      }

      id = R.id.gimbalAngleSlider;
      SeekBar gimbalAngleSlider = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleSlider == null) {
        break missingId;
      }

      return new ViewSliderAngleGimbalBinding((ConstraintLayout) rootView,
          currentGimbalAltitudeLabel, currentGimbalAngleLabel, gimbalAngleMinusButton,
          gimbalAnglePlusButton, gimbalAngleSlider);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
