/*
 * Gives typed access to the view_satellite_speed_max layout: a speed seek bar with minus and plus
 * images, min and max speed labels, and an info label for the maximum speed. Both inflate
 * overloads end in bind, which finds every child by id before constructing. Any instance therefore
 * holds six non-null views, and a missing one ends binding with an exception that names its id.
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

public final class ViewSatelliteSpeedMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSpeedInfoLabel;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final TextView minSpeedLabel;

  @NonNull
  public final ImageView speedMinusButton;

  @NonNull
  public final ImageView speedPlusButton;

  @NonNull
  public final SeekBar speedSeekBar;

  /**
   * Reached only from bind, which has already rejected any null view.
   */
  private ViewSatelliteSpeedMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSpeedInfoLabel, @NonNull TextView maxSpeedLabel,
      @NonNull TextView minSpeedLabel, @NonNull ImageView speedMinusButton,
      @NonNull ImageView speedPlusButton, @NonNull SeekBar speedSeekBar) {
    this.rootView = rootView;
    this.maxSpeedInfoLabel = maxSpeedInfoLabel;
    this.maxSpeedLabel = maxSpeedLabel;
    this.minSpeedLabel = minSpeedLabel;
    this.speedMinusButton = speedMinusButton;
    this.speedPlusButton = speedPlusButton;
    this.speedSeekBar = speedSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent LayoutParams; the caller must add it if it is
    // to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams; attaching is done separately so that bind
    // receives the layout root and not the parent, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_satellite_speed_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so on break it identifies the first missing
    // view in the order below.
    missingId: {
      id = R.id.maxSpeedInfoLabel;
      TextView maxSpeedInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabel;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.minSpeedLabel;
      TextView minSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSpeedLabel == null) {
        break missingId;
      }

      // Example: with only the minus button absent, the three label lookups succeed, id becomes
      // R.id.speedMinusButton, and the exception names it even if views checked later are also
      // missing.
      id = R.id.speedMinusButton;
      ImageView speedMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedMinusButton == null) {
        break missingId;
      }

      id = R.id.speedPlusButton;
      ImageView speedPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedPlusButton == null) {
        break missingId;
      }

      id = R.id.speedSeekBar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      // The root is cast, not checked; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ViewSatelliteSpeedMaxBinding((ConstraintLayout) rootView, maxSpeedInfoLabel,
          maxSpeedLabel, minSpeedLabel, speedMinusButton, speedPlusButton, speedSeekBar);
    }
    // getResourceName converts the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
