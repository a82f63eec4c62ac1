/*
 * Wraps a LinearLayout root holding four image views and four labels as typed fields. inflate
 * inflates the layout and passes the root to bind, and bind resolves all eight children before
 * calling the private constructor. Each binding therefore carries every view, set once. A layout
 * missing any of them fails in bind with an exception naming the first missing id. The root field
 * and getRoot are typed as LinearLayout, matching the cast in bind.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSatelliteOrientationVerticalBinding implements ViewBinding {
  /**
   * Only read through getRoot; it is the very view bind received, after its cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView horizontalOrientationImageView;

  @NonNull
  public final TextView horizontalOrientationLabel;

  @NonNull
  public final ImageView lhrImageView;

  @NonNull
  public final TextView lhrOrientationLabel;

  @NonNull
  public final ImageView rhrImageView;

  @NonNull
  public final TextView rhrOrientationLabel;

  @NonNull
  public final ImageView verticalOrientationImageView;

  @NonNull
  public final TextView verticalOrientationLabel;

  private ViewSatelliteOrientationVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView horizontalOrientationImageView,
      @NonNull TextView horizontalOrientationLabel, @NonNull ImageView lhrImageView,
      @NonNull TextView lhrOrientationLabel, @NonNull ImageView rhrImageView,
      @NonNull TextView rhrOrientationLabel, @NonNull ImageView verticalOrientationImageView,
      @NonNull TextView verticalOrientationLabel) {
    this.rootView = rootView;
    this.horizontalOrientationImageView = horizontalOrientationImageView;
    this.horizontalOrientationLabel = horizontalOrientationLabel;
    this.lhrImageView = lhrImageView;
    this.lhrOrientationLabel = lhrOrientationLabel;
    this.rhrImageView = rhrImageView;
    this.rhrOrientationLabel = rhrOrientationLabel;
    this.verticalOrientationImageView = verticalOrientationImageView;
    this.verticalOrientationLabel = verticalOrientationLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOrientationVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so the layout's own layout_* attributes yield no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOrientationVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root and not parent; a given parent
    // only provides LayoutParams of its type.
    View root = inflater.inflate(R.layout.view_satellite_orientation_vertical, parent, false);
    if (attachToParent) {
      // Adding the root here, after inflation, keeps bind's argument the layout root in both
      // branches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOrientationVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // The eight lookups alternate ImageView then TextView for each of four names. With
      // horizontalOrientationLabel and rhrImageView both missing, the break happens at the label
      // check and the message names horizontalOrientationLabel.
      id = R.id.horizontalOrientationImageView;
      ImageView horizontalOrientationImageView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalOrientationImageView == null) {
        break missingId;
      }

      id = R.id.horizontalOrientationLabel;
      TextView horizontalOrientationLabel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalOrientationLabel == null) {
        break missingId;
      }

      id = R.id.lhrImageView;
      ImageView lhrImageView = ViewBindings.findChildViewById(rootView, id);
      if (lhrImageView == null) {
        break missingId;
      }

      id = R.id.lhrOrientationLabel;
      TextView lhrOrientationLabel = ViewBindings.findChildViewById(rootView, id);
      if (lhrOrientationLabel == null) {
        break missingId;
      }

      id = R.id.rhrImageView;
      ImageView rhrImageView = ViewBindings.findChildViewById(rootView, id);
      if (rhrImageView == null) {
        break missingId;
      }

      id = R.id.rhrOrientationLabel;
      TextView rhrOrientationLabel = ViewBindings.findChildViewById(rootView, id);
      if (rhrOrientationLabel == null) {
        break missingId;
      }

      id = R.id.verticalOrientationImageView;
      ImageView verticalOrientationImageView = ViewBindings.findChildViewById(rootView, id);
      if (verticalOrientationImageView == null) {
        break missingId;
      }

      id = R.id.verticalOrientationLabel;
      TextView verticalOrientationLabel = ViewBindings.findChildViewById(rootView, id);
      if (verticalOrientationLabel == null) {
        break missingId;
      }

      // All eight children are present at this point; a root of a class other than LinearLayout
      // fails here with ClassCastException.
      return new ViewSatelliteOrientationVerticalBinding((LinearLayout) rootView,
          horizontalOrientationImageView, horizontalOrientationLabel, lhrImageView,
          lhrOrientationLabel, rhrImageView, rhrOrientationLabel, verticalOrientationImageView,
          verticalOrientationLabel);
    }
    // getResourceName gives the package:type/entry form of the failed id, which the message below
    // appends instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as NullPointerException, so no binding with a null field ever
    // reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
