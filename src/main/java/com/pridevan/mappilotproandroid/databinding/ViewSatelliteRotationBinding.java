/*
 * Gives typed access to the views of the view_satellite_rotation layout: a rotation seek bar,
 * minus and plus images, minus and plus text views and a satellite info label. An instance comes
 * from either inflate overload, both ending in bind, or from bind on an already inflated root.
 * bind resolves all six children before constructing, so an instance never carries a null field,
 * and a missing child raises an exception that names its id.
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

public final class ViewSatelliteRotationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView minusButtonTextView;

  @NonNull
  public final TextView plusButtonTextView;

  @NonNull
  public final ImageView rotationMinusImageView;

  @NonNull
  public final ImageView rotationPlusImageView;

  @NonNull
  public final TextView rotationSatelliteInfoLabel;

  @NonNull
  public final SeekBar rotationSeekBar;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private ViewSatelliteRotationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView minusButtonTextView, @NonNull TextView plusButtonTextView,
      @NonNull ImageView rotationMinusImageView, @NonNull ImageView rotationPlusImageView,
      @NonNull TextView rotationSatelliteInfoLabel, @NonNull SeekBar rotationSeekBar) {
    this.rootView = rootView;
    this.minusButtonTextView = minusButtonTextView;
    this.plusButtonTextView = plusButtonTextView;
    this.rotationMinusImageView = rotationMinusImageView;
    this.rotationPlusImageView = rotationPlusImageView;
    this.rotationSatelliteInfoLabel = rotationSatelliteInfoLabel;
    this.rotationSeekBar = rotationSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteRotationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent LayoutParams; the caller decides where and how the root
    // is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent, while
    // parent still shapes the root's LayoutParams; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.view_satellite_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteRotationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it pointing at the first child not
    // found, in the order written here.
    missingId: {
      id = R.id.minusButtonTextView;
      TextView minusButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (minusButtonTextView == null) {
        break missingId;
      }

      id = R.id.plusButtonTextView;
      TextView plusButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusButtonTextView == null) {
        break missingId;
      }

      // Example: if both rotation images are missing, the minus lookup breaks first and only
      // R.id.rotationMinusImageView is named in the message.
      id = R.id.rotationMinusImageView;
      ImageView rotationMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (rotationMinusImageView == null) {
        break missingId;
      }

      id = R.id.rotationPlusImageView;
      ImageView rotationPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (rotationPlusImageView == null) {
        break missingId;
      }

      id = R.id.rotationSatelliteInfoLabel;
      TextView rotationSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (rotationSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.rotationSeekBar;
      SeekBar rotationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rotationSeekBar == null) {
        break missingId;
      }

      // Casting the root means a layout whose root is not a ConstraintLayout fails with
      // ClassCastException after all six lookups succeed.
      return new ViewSatelliteRotationBinding((ConstraintLayout) rootView, minusButtonTextView,
          plusButtonTextView, rotationMinusImageView, rotationPlusImageView,
          rotationSatelliteInfoLabel, rotationSeekBar);
    }
    // The numeric id is turned into its package:type/name string so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
