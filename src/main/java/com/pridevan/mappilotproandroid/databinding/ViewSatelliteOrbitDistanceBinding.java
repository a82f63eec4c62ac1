/*
 * Wraps the orbit-distance layout in typed fields: a ConstraintLayout root with three labels, two
 * image views and a SeekBar. inflate builds the view tree and passes its root to bind, and bind
 * can also be called on a view inflated elsewhere. The private constructor is reached only from
 * bind, which first resolves all six children. A returned binding therefore has every field set,
 * and a missing child ends in an exception rather than a partial object.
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

public final class ViewSatelliteOrbitDistanceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the View return type of ViewBinding to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distanceBetweenOrbitsLabel;

  @NonNull
  public final TextView maxDistanceBetweenOrbitLabel;

  @NonNull
  public final TextView minDistanceBetweenOrbitLabel;

  @NonNull
  public final ImageView minusDistanceBetweenOrbitImageView;

  @NonNull
  public final ImageView plusDistanceBetweenOrbitImageView;

  @NonNull
  public final SeekBar seekBar;

  private ViewSatelliteOrbitDistanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distanceBetweenOrbitsLabel, @NonNull TextView maxDistanceBetweenOrbitLabel,
      @NonNull TextView minDistanceBetweenOrbitLabel,
      @NonNull ImageView minusDistanceBetweenOrbitImageView,
      @NonNull ImageView plusDistanceBetweenOrbitImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.distanceBetweenOrbitsLabel = distanceBetweenOrbitsLabel;
    this.maxDistanceBetweenOrbitLabel = maxDistanceBetweenOrbitLabel;
    this.minDistanceBetweenOrbitLabel = minDistanceBetweenOrbitLabel;
    this.minusDistanceBetweenOrbitImageView = minusDistanceBetweenOrbitImageView;
    this.plusDistanceBetweenOrbitImageView = plusDistanceBetweenOrbitImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOrbitDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root gets no LayoutParams from a container, so its layout_*
    // attributes are dropped; use the three-argument overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOrbitDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies LayoutParams. inflate
    // then returns the layout root rather than the parent, which bind needs for its lookups and
    // cast.
    View root = inflater.inflate(R.layout.view_satellite_orbit_distance, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the returned binding wrapping the layout root while that
      // root joins the parent as its last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOrbitDistanceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: if both the first and second labels are
      // absent, the block is left at the first check and the message names
      // distanceBetweenOrbitsLabel.
      id = R.id.distanceBetweenOrbitsLabel;
      TextView distanceBetweenOrbitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceBetweenOrbitsLabel == null) {
        break missingId;
      }

      id = R.id.maxDistanceBetweenOrbitLabel;
      TextView maxDistanceBetweenOrbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxDistanceBetweenOrbitLabel == null) {
        break missingId;
      }

      id = R.id.minDistanceBetweenOrbitLabel;
      TextView minDistanceBetweenOrbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (minDistanceBetweenOrbitLabel == null) {
        break missingId;
      }

      id = R.id.minusDistanceBetweenOrbitImageView;
      ImageView minusDistanceBetweenOrbitImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusDistanceBetweenOrbitImageView == null) {
        break missingId;
      }

      id = R.id.plusDistanceBetweenOrbitImageView;
      ImageView plusDistanceBetweenOrbitImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusDistanceBetweenOrbitImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout; another root type
      // throws ClassCastException here even when all children were found.
      return new ViewSatelliteOrbitDistanceBinding((ConstraintLayout) rootView,
          distanceBetweenOrbitsLabel, maxDistanceBetweenOrbitLabel, minDistanceBetweenOrbitLabel,
          minusDistanceBetweenOrbitImageView, plusDistanceBetweenOrbitImageView, seekBar);
    }
    // getResourceName yields the package:type/entry form, so the message ends in, say, id/seekBar
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
