/*
 * Holds typed references to the views of the view_satellite_passes_of_number layout: a
 * ConstraintLayout root with one SeekBar, two ImageViews and three TextViews. Both inflate
 * overloads inflate that layout and hand the result to bind, which can also be called directly on
 * an existing view tree. bind looks up all six ids and calls the private constructor only when
 * each was found, so every public field of an instance is non-null.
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

public final class ViewSatellitePassesOfNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxNumberOfPassesLabel;

  @NonNull
  public final TextView minNumberOfPassesLabel;

  @NonNull
  public final ImageView minusNumberOfPassesImageView;

  @NonNull
  public final TextView numberOfPassesInfoLabel;

  @NonNull
  public final SeekBar numberOfPassesSeekBar;

  @NonNull
  public final ImageView plusNumberOfPassesImageView;

  /**
   * Reached only from bind after all six lookups succeeded, so the fields are stored without
   * further checks.
   */
  private ViewSatellitePassesOfNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxNumberOfPassesLabel, @NonNull TextView minNumberOfPassesLabel,
      @NonNull ImageView minusNumberOfPassesImageView, @NonNull TextView numberOfPassesInfoLabel,
      @NonNull SeekBar numberOfPassesSeekBar, @NonNull ImageView plusNumberOfPassesImageView) {
    this.rootView = rootView;
    this.maxNumberOfPassesLabel = maxNumberOfPassesLabel;
    this.minNumberOfPassesLabel = minNumberOfPassesLabel;
    this.minusNumberOfPassesImageView = minusNumberOfPassesImageView;
    this.numberOfPassesInfoLabel = numberOfPassesInfoLabel;
    this.numberOfPassesSeekBar = numberOfPassesSeekBar;
    this.plusNumberOfPassesImageView = plusNumberOfPassesImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params can't be resolved by the inflater, so the caller has
    // to attach the view and give it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attachToRoot stays false, so the
    // returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.view_satellite_passes_of_number, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup; the first null result breaks here so the code after
    // the block knows which view was missing.
    missingId: {
      // If, say, only numberOfPassesSeekBar is absent, four lookups pass, id is set to
      // R.id.numberOfPassesSeekBar, and the break skips the return.
      id = R.id.maxNumberOfPassesLabel;
      TextView maxNumberOfPassesLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxNumberOfPassesLabel == null) {
        break missingId;
      }

      id = R.id.minNumberOfPassesLabel;
      TextView minNumberOfPassesLabel = ViewBindings.findChildViewById(rootView, id);
      if (minNumberOfPassesLabel == null) {
        break missingId;
      }

      id = R.id.minusNumberOfPassesImageView;
      ImageView minusNumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusNumberOfPassesImageView == null) {
        break missingId;
      }

      id = R.id.numberOfPassesInfoLabel;
      TextView numberOfPassesInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesInfoLabel == null) {
        break missingId;
      }

      id = R.id.numberOfPassesSeekBar;
      SeekBar numberOfPassesSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesSeekBar == null) {
        break missingId;
      }

      id = R.id.plusNumberOfPassesImageView;
      ImageView plusNumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusNumberOfPassesImageView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, otherwise this cast throws a
      // ClassCastException.
      return new ViewSatellitePassesOfNumberBinding((ConstraintLayout) rootView,
          maxNumberOfPassesLabel, minNumberOfPassesLabel, minusNumberOfPassesImageView,
          numberOfPassesInfoLabel, numberOfPassesSeekBar, plusNumberOfPassesImageView);
    }
    // The resource name is in package:id/entry form, so the exception message names the first
    // missing view, e.g. one ending in ":id/numberOfPassesSeekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
