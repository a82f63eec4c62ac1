/*
 * Wraps the images-per-orbit layout as public final fields: a ConstraintLayout holding three
 * labels, a minus and a plus image view, and a SeekBar. Both inflate overloads end in bind, and
 * bind is the only caller of the private constructor. Each instance therefore comes from one
 * successful pass over all six child lookups. getRoot hands back the exact view bind was given,
 * which is also the view inflate created.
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

public final class ViewSatelliteOrbitPerImagesBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the incoming root to that class before
   * constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imagesPerOrbitLabel;

  @NonNull
  public final TextView maxImagesPerOrbitLabel;

  @NonNull
  public final TextView minImagesPerOrbitLabel;

  @NonNull
  public final ImageView minusImagesPerOrbitImageView;

  @NonNull
  public final ImageView plusImagesPerOrbitImageView;

  @NonNull
  public final SeekBar seekBar;

  private ViewSatelliteOrbitPerImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imagesPerOrbitLabel, @NonNull TextView maxImagesPerOrbitLabel,
      @NonNull TextView minImagesPerOrbitLabel, @NonNull ImageView minusImagesPerOrbitImageView,
      @NonNull ImageView plusImagesPerOrbitImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.imagesPerOrbitLabel = imagesPerOrbitLabel;
    this.maxImagesPerOrbitLabel = maxImagesPerOrbitLabel;
    this.minImagesPerOrbitLabel = minImagesPerOrbitLabel;
    this.minusImagesPerOrbitImageView = minusImagesPerOrbitImageView;
    this.plusImagesPerOrbitImageView = plusImagesPerOrbitImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOrbitPerImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached result, and without a parent the root's layout_* attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOrbitPerImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the parent's
    // type while still returning the layout root itself, not the parent.
    View root = inflater.inflate(R.layout.view_satellite_orbit_per_images, parent, false);
    if (attachToParent) {
      // Done by hand so that bind below always receives the inflated layout root, whether or not
      // it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOrbitPerImagesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on a break, id still holds the one that
      // failed. With imagesPerOrbitLabel present and maxImagesPerOrbitLabel absent, the message
      // names maxImagesPerOrbitLabel.
      id = R.id.imagesPerOrbitLabel;
      TextView imagesPerOrbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagesPerOrbitLabel == null) {
        break missingId;
      }

      id = R.id.maxImagesPerOrbitLabel;
      TextView maxImagesPerOrbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxImagesPerOrbitLabel == null) {
        break missingId;
      }

      id = R.id.minImagesPerOrbitLabel;
      TextView minImagesPerOrbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (minImagesPerOrbitLabel == null) {
        break missingId;
      }

      id = R.id.minusImagesPerOrbitImageView;
      ImageView minusImagesPerOrbitImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusImagesPerOrbitImageView == null) {
        break missingId;
      }

      id = R.id.plusImagesPerOrbitImageView;
      ImageView plusImagesPerOrbitImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImagesPerOrbitImageView == null) {
        break missingId;
      }

      // seekBar is looked up only beneath this root, so the same id used in other layouts does not
      // pick up their SeekBar.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new ViewSatelliteOrbitPerImagesBinding((ConstraintLayout) rootView,
          imagesPerOrbitLabel, maxImagesPerOrbitLabel, minImagesPerOrbitLabel,
          minusImagesPerOrbitImageView, plusImagesPerOrbitImageView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a child fails here at bind time with the resolved resource name, instead
    // of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
