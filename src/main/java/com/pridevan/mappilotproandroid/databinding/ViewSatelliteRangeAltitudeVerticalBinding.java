/*
 * Holds typed references to the views of the view_satellite_range_altitude_vertical layout: a
 * ConstraintLayout root with one Material RangeSlider, four ImageViews and three TextViews. The
 * inflate overloads create that layout and pass its root to bind, which callers may also use on a
 * tree inflated elsewhere. bind looks up the eight child ids in a fixed order and builds the
 * binding through the private constructor only when every view is present; otherwise it throws
 * naming the first missing id. Each field is final, so one instance keeps the same view references
 * for as long as it lives.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.slider.RangeSlider;

public final class ViewSatelliteRangeAltitudeVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxVerticalAltitudeLabel;

  @NonNull
  public final TextView minVerticalAltitudeLabel;

  @NonNull
  public final ImageView minusMaximumVerticalAltitudeImageView;

  @NonNull
  public final ImageView minusMinimumVerticalAltitudeImageView;

  @NonNull
  public final ImageView plusMaximumVerticalAltitudeImageView;

  @NonNull
  public final ImageView plusMinimumVerticalAltitudeImageView;

  /**
   * A Material Components RangeSlider, a single control that can carry several thumb values at
   * once; it is the only slider-type view in this layout.
   */
  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final TextView verticalAltitudeLabel;

  /**
   * Called only by bind once all eight lookups returned non-null views, which is what keeps the
   * non-null annotations on the fields true.
   */
  private ViewSatelliteRangeAltitudeVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxVerticalAltitudeLabel, @NonNull TextView minVerticalAltitudeLabel,
      @NonNull ImageView minusMaximumVerticalAltitudeImageView,
      @NonNull ImageView minusMinimumVerticalAltitudeImageView,
      @NonNull ImageView plusMaximumVerticalAltitudeImageView,
      @NonNull ImageView plusMinimumVerticalAltitudeImageView, @NonNull RangeSlider rangeSlider,
      @NonNull TextView verticalAltitudeLabel) {
    this.rootView = rootView;
    this.maxVerticalAltitudeLabel = maxVerticalAltitudeLabel;
    this.minVerticalAltitudeLabel = minVerticalAltitudeLabel;
    this.minusMaximumVerticalAltitudeImageView = minusMaximumVerticalAltitudeImageView;
    this.minusMinimumVerticalAltitudeImageView = minusMinimumVerticalAltitudeImageView;
    this.plusMaximumVerticalAltitudeImageView = plusMaximumVerticalAltitudeImageView;
    this.plusMinimumVerticalAltitudeImageView = plusMinimumVerticalAltitudeImageView;
    this.rangeSlider = rangeSlider;
    this.verticalAltitudeLabel = verticalAltitudeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteRangeAltitudeVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into params and the
    // caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteRangeAltitudeVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params matching that parent type, while
    // attachToRoot false makes the attach step below explicit and keeps the returned view the
    // layout root.
    View root = inflater.inflate(R.layout.view_satellite_range_altitude_vertical, parent, false);
    // attachToParent true requires a non-null parent; a null parent here throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteRangeAltitudeVerticalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup its id is written to id, so when any lookup returns null the break leaves
    // id pointing at that view for the error message below.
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

      id = R.id.minusMaximumVerticalAltitudeImageView;
      ImageView minusMaximumVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusMaximumVerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.minusMinimumVerticalAltitudeImageView;
      ImageView minusMinimumVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusMinimumVerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusMaximumVerticalAltitudeImageView;
      ImageView plusMaximumVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusMaximumVerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusMinimumVerticalAltitudeImageView;
      ImageView plusMinimumVerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusMinimumVerticalAltitudeImageView == null) {
        break missingId;
      }

      // If rangeSlider were the only missing view, the six lookups above succeed, id becomes
      // R.id.rangeSlider, and the break skips the remaining lookup and the return.
      id = R.id.rangeSlider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.verticalAltitudeLabel;
      TextView verticalAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (verticalAltitudeLabel == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException at this cast.
      return new ViewSatelliteRangeAltitudeVerticalBinding((ConstraintLayout) rootView,
          maxVerticalAltitudeLabel, minVerticalAltitudeLabel,
          minusMaximumVerticalAltitudeImageView, minusMinimumVerticalAltitudeImageView,
          plusMaximumVerticalAltitudeImageView, plusMinimumVerticalAltitudeImageView, rangeSlider,
          verticalAltitudeLabel);
    }
    // getResourceName turns the numeric id into a package:id/entry name, so the message reads like
    // "Missing required view with ID: " followed by a name ending in ":id/rangeSlider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
