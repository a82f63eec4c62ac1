/*
 * Binds the view_satellite_distance_surface layout to final typed fields: the min and max labels,
 * an info label, minus and plus image views, and a seek bar. The three-argument inflate creates
 * the tree, attaches it to a parent when asked, and hands it to bind, while the one-argument form
 * inflates without a parent. Bind checks each child by ID in a fixed order and constructs the
 * binding only when all six are present. When any is absent, it throws a NullPointerException
 * naming the first absent one.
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

public final class ViewSatelliteDistanceSurfaceBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; its type is fixed as ConstraintLayout because bind casts
   * the bound view before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSurfaceDistanceLabel;

  @NonNull
  public final TextView minSurfaceDistanceLabel;

  @NonNull
  public final ImageView minusSurfaceDistanceImageView;

  @NonNull
  public final ImageView plusSurfaceDistanceImageView;

  @NonNull
  public final TextView surfaceDistanceSatelliteInfoLabel;

  @NonNull
  public final SeekBar surfaceDistanceSeekBar;

  /**
   * Private, so no instance can be created with a null child; bind is the only path in.
   */
  private ViewSatelliteDistanceSurfaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSurfaceDistanceLabel, @NonNull TextView minSurfaceDistanceLabel,
      @NonNull ImageView minusSurfaceDistanceImageView,
      @NonNull ImageView plusSurfaceDistanceImageView,
      @NonNull TextView surfaceDistanceSatelliteInfoLabel,
      @NonNull SeekBar surfaceDistanceSeekBar) {
    this.rootView = rootView;
    this.maxSurfaceDistanceLabel = maxSurfaceDistanceLabel;
    this.minSurfaceDistanceLabel = minSurfaceDistanceLabel;
    this.minusSurfaceDistanceImageView = minusSurfaceDistanceImageView;
    this.plusSurfaceDistanceImageView = plusSurfaceDistanceImageView;
    this.surfaceDistanceSatelliteInfoLabel = surfaceDistanceSatelliteInfoLabel;
    this.surfaceDistanceSeekBar = surfaceDistanceSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteDistanceSurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, and the caller must attach it to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteDistanceSurfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot false keeps the returned view the
    // layout root, and addView below attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.view_satellite_distance_surface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteDistanceSurfaceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A failed lookup exits this block through break instead of reaching the return, so the
    // statements after it only run on failure.
    missingId: {
      id = R.id.maxSurfaceDistanceLabel;
      TextView maxSurfaceDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSurfaceDistanceLabel == null) {
        break missingId;
      }

      id = R.id.minSurfaceDistanceLabel;
      TextView minSurfaceDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSurfaceDistanceLabel == null) {
        break missingId;
      }

      id = R.id.minusSurfaceDistanceImageView;
      ImageView minusSurfaceDistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusSurfaceDistanceImageView == null) {
        break missingId;
      }

      id = R.id.plusSurfaceDistanceImageView;
      ImageView plusSurfaceDistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusSurfaceDistanceImageView == null) {
        break missingId;
      }

      id = R.id.surfaceDistanceSatelliteInfoLabel;
      TextView surfaceDistanceSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (surfaceDistanceSatelliteInfoLabel == null) {
        break missingId;
      }

      // Checked last; the seek bar is reported missing only after the five children before it were
      // found.
      id = R.id.surfaceDistanceSeekBar;
      SeekBar surfaceDistanceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (surfaceDistanceSeekBar == null) {
        break missingId;
      }

      // Reached only when all six children exist; a root that is not a ConstraintLayout throws
      // ClassCastException from this cast.
      return new ViewSatelliteDistanceSurfaceBinding((ConstraintLayout) rootView,
          maxSurfaceDistanceLabel, minSurfaceDistanceLabel, minusSurfaceDistanceImageView,
          plusSurfaceDistanceImageView, surfaceDistanceSatelliteInfoLabel, surfaceDistanceSeekBar);
    }
    // id still holds the ID that failed; getResourceName turns it into a readable name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
