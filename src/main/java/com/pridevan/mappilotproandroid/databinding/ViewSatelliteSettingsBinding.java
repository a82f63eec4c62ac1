/*
 * Gives typed access to the view_satellite_settings layout, whose ConstraintLayout root holds
 * auto-focus, exposure and white-balance settings images. bind checks the three images by id and
 * exposes the root twice, through getRoot and as linearLayout9. Both inflate overloads call bind
 * after inflating, so every route applies the same checks.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSatelliteSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoFocusSettingsImageView;

  @NonNull
  public final ImageView exposureSettingsImageView;

  /**
   * The same object as rootView; bind takes it from the root instead of from a child lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout9;

  @NonNull
  public final ImageView whiteBalanceSettingsImageView;

  private ViewSatelliteSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoFocusSettingsImageView, @NonNull ImageView exposureSettingsImageView,
      @NonNull ConstraintLayout linearLayout9, @NonNull ImageView whiteBalanceSettingsImageView) {
    this.rootView = rootView;
    this.autoFocusSettingsImageView = autoFocusSettingsImageView;
    this.exposureSettingsImageView = exposureSettingsImageView;
    this.linearLayout9 = linearLayout9;
    this.whiteBalanceSettingsImageView = whiteBalanceSettingsImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from the layout file until the
    // caller supplies some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout root with parent-typed
    // LayoutParams; addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_satellite_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a failed check leaves id naming the missing image when control
    // leaves the block.
    missingId: {
      id = R.id.autoFocusSettingsImageView;
      ImageView autoFocusSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoFocusSettingsImageView == null) {
        break missingId;
      }

      id = R.id.exposureSettingsImageView;
      ImageView exposureSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (exposureSettingsImageView == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById only searches below rootView; a root
      // of another type throws ClassCastException here, before the white-balance lookup runs.
      ConstraintLayout linearLayout9 = (ConstraintLayout) rootView;

      id = R.id.whiteBalanceSettingsImageView;
      ImageView whiteBalanceSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceSettingsImageView == null) {
        break missingId;
      }

      return new ViewSatelliteSettingsBinding((ConstraintLayout) rootView,
          autoFocusSettingsImageView, exposureSettingsImageView, linearLayout9,
          whiteBalanceSettingsImageView);
    }
    // Reached only through a break, with id naming the first image not found; the result is an
    // exception, never a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
