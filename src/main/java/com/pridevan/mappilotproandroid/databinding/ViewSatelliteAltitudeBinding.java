/*
 * Wraps the view tree of the view_satellite_altitude layout and gives callers typed references to
 * its three text labels, two image views and seek bar, so they need no ID lookups of their own.
 * Both inflate overloads end in bind, which resolves each child by ID and then calls the private
 * constructor. An instance therefore exists only once all six children have been found. The fields
 * are final and set once, and the class keeps no other state.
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

public final class ViewSatelliteAltitudeBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot; it is typed ConstraintLayout because bind
   * casts the bound view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView altitudeSatelliteInfoLabel;

  @NonNull
  public final TextView maxAltitudeLabel;

  @NonNull
  public final TextView minAltitudeLabel;

  @NonNull
  public final ImageView minusAltitudeImageView;

  @NonNull
  public final ImageView plusAltitudeImageView;

  @NonNull
  public final SeekBar seekBar;

  private ViewSatelliteAltitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView altitudeSatelliteInfoLabel, @NonNull TextView maxAltitudeLabel,
      @NonNull TextView minAltitudeLabel, @NonNull ImageView minusAltitudeImageView,
      @NonNull ImageView plusAltitudeImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.altitudeSatelliteInfoLabel = altitudeSatelliteInfoLabel;
    this.maxAltitudeLabel = maxAltitudeLabel;
    this.minAltitudeLabel = minAltitudeLabel;
    this.minusAltitudeImageView = minusAltitudeImageView;
    this.plusAltitudeImageView = plusAltitudeImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without parent-derived
    // layout params, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachToRoot stays
    // false so the call returns the layout's own top view rather than the parent, and any
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.view_satellite_altitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Each failed lookup breaks out past the return, so id still holds the ID that failed when
    // control reaches the code after the block.
    missingId: {
      id = R.id.altitudeSatelliteInfoLabel;
      TextView altitudeSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (altitudeSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxAltitudeLabel;
      TextView maxAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minAltitudeLabel;
      TextView minAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minusAltitudeImageView;
      ImageView minusAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusAltitudeImageView;
      ImageView plusAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new ViewSatelliteAltitudeBinding((ConstraintLayout) rootView,
          altitudeSatelliteInfoLabel, maxAltitudeLabel, minAltitudeLabel, minusAltitudeImageView,
          plusAltitudeImageView, seekBar);
    }
    // getResourceName turns the numeric ID into its resource name for the message; if
    // minAltitudeLabel and seekBar are both absent, only minAltitudeLabel is reported, because
    // checking stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
