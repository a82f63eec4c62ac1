/*
 * Gives typed access to the children of the view_satellite_angle_gimbal layout: an info text, min
 * and max labels, minus and plus image views, and a seek bar. Callers get an instance from
 * inflate, which creates the view tree and may add it to a parent, or from bind on a view that has
 * already been inflated. In both cases bind runs the checks and is the only caller of the private
 * constructor, so every field is non-null once an instance exists. The binding keeps these
 * references and performs no further work.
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

public final class ViewSatelliteAngleGimbalBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exposed through getRoot for the caller to attach to or place in
   * a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gimbalAngleSatelliteInfo;

  @NonNull
  public final TextView maxGimbalAngleLabel;

  @NonNull
  public final TextView minGimbalAngleLabel;

  @NonNull
  public final ImageView minusGimbalAngleImageView;

  @NonNull
  public final ImageView plusGimbalAngleImageView;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Only bind calls this, after all six lookups have passed.
   */
  private ViewSatelliteAngleGimbalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gimbalAngleSatelliteInfo, @NonNull TextView maxGimbalAngleLabel,
      @NonNull TextView minGimbalAngleLabel, @NonNull ImageView minusGimbalAngleImageView,
      @NonNull ImageView plusGimbalAngleImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.gimbalAngleSatelliteInfo = gimbalAngleSatelliteInfo;
    this.maxGimbalAngleLabel = maxGimbalAngleLabel;
    this.minGimbalAngleLabel = minGimbalAngleLabel;
    this.minusGimbalAngleImageView = minusGimbalAngleImageView;
    this.plusGimbalAngleImageView = plusGimbalAngleImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAngleGimbalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; inflating against no parent also means it has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAngleGimbalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root; attaching is handled
    // below only when the caller asks for it.
    View root = inflater.inflate(R.layout.view_satellite_angle_gimbal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAngleGimbalBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Every failed check breaks to the shared error path after this block, leaving id set to the
    // lookup that failed.
    missingId: {
      id = R.id.gimbalAngleSatelliteInfo;
      TextView gimbalAngleSatelliteInfo = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleSatelliteInfo == null) {
        break missingId;
      }

      id = R.id.maxGimbalAngleLabel;
      TextView maxGimbalAngleLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxGimbalAngleLabel == null) {
        break missingId;
      }

      id = R.id.minGimbalAngleLabel;
      TextView minGimbalAngleLabel = ViewBindings.findChildViewById(rootView, id);
      if (minGimbalAngleLabel == null) {
        break missingId;
      }

      id = R.id.minusGimbalAngleImageView;
      ImageView minusGimbalAngleImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusGimbalAngleImageView == null) {
        break missingId;
      }

      id = R.id.plusGimbalAngleImageView;
      ImageView plusGimbalAngleImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusGimbalAngleImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast assumes the bound view is itself a ConstraintLayout; passing any other view type
      // to bind throws ClassCastException here.
      return new ViewSatelliteAngleGimbalBinding((ConstraintLayout) rootView,
          gimbalAngleSatelliteInfo, maxGimbalAngleLabel, minGimbalAngleLabel,
          minusGimbalAngleImageView, plusGimbalAngleImageView, seekBar);
    }
    // The reported name is the first missing ID in check order, so with gimbalAngleSatelliteInfo
    // and seekBar both absent, the message names only gimbalAngleSatelliteInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
