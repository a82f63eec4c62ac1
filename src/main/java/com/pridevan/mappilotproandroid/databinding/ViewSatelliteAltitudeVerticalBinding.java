/*
 * Binds the view_satellite_altitude_vertical layout: the inflate methods create the view tree, and
 * bind finds its six required children by ID and stores them in final public fields. The min, max
 * and info labels, the minus and plus image views and the seek bar can then be used directly by
 * whoever holds the binding. If a child cannot be found, bind throws a NullPointerException that
 * names it, so a layout that lacks one of these IDs fails at binding time rather than when the
 * view is first used.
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

public final class ViewSatelliteAltitudeVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxVerticalAltitudeLabel;

  @NonNull
  public final TextView minVerticalAltitudeLabel;

  @NonNull
  public final ImageView minusVerticalAltitudeImageView;

  @NonNull
  public final ImageView plusVerticalAltitudeImageView;

  /**
   * Found through R.id.seekBar, the same ID name used by the plain altitude and gimbal angle
   * bindings, so each binding resolves it only within its own root.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView verticalAltitudeLabel;

  private ViewSatelliteAltitudeVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxVerticalAltitudeLabel, @NonNull TextView minVerticalAltitudeLabel,
      @NonNull ImageView minusVerticalAltitudeImageView,
      @NonNull ImageView plusVerticalAltitudeImageView, @NonNull SeekBar seekBar,
      @NonNull TextView verticalAltitudeLabel) {
    this.rootView = rootView;
    this.maxVerticalAltitudeLabel = maxVerticalAltitudeLabel;
    this.minVerticalAltitudeLabel = minVerticalAltitudeLabel;
    this.minusVerticalAltitudeImageView = minusVerticalAltitudeImageView;
    this.plusVerticalAltitudeImageView = plusVerticalAltitudeImageView;
    this.seekBar = seekBar;
    this.verticalAltitudeLabel = verticalAltitudeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAltitudeVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAltitudeVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params that match the
    // parent, while inflate still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_satellite_altitude_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAltitudeVerticalBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A missing child breaks out of this block, skipping the constructor call, and id is left
    // holding the ID of that missing child.
    missingId: {
      id = R.id.maxVerticalAltitudeLabel;
      TextView maxVerticalAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxVerticalAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minVerticalAltitudeLabel;
      TextView minVerticalAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minVerticalAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minusVerticalAltitudeImageView;
      ImageView minusVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusVerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusVerticalAltitudeImageView;
      ImageView plusVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusVerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Checked last, so if it is missing, the other five lookups have already succeeded and it is
      // the ID named in the exception.
      id = R.id.verticalAltitudeLabel;
      TextView verticalAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (verticalAltitudeLabel == null) {
        break missingId;
      }

      // Casts the bound view to ConstraintLayout; a root of any other type throws
      // ClassCastException even though every child was found.
      return new ViewSatelliteAltitudeVerticalBinding((ConstraintLayout) rootView,
          maxVerticalAltitudeLabel, minVerticalAltitudeLabel, minusVerticalAltitudeImageView,
          plusVerticalAltitudeImageView, seekBar, verticalAltitudeLabel);
    }
    // getResourceName maps the numeric ID to its resource name, so the message says which view is
    // absent, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
