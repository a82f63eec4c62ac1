/*
 * Gives typed access to the views of the view_satellite_rate_overlap layout. For each of the
 * along-track and across-track rates the layout holds a seek bar, minus and plus images, an info
 * label, and min and max labels, plus one overlap info label. Both inflate overloads end in bind,
 * which looks up every child by id and builds the holder only after all thirteen are found, so no
 * public field is ever null. A missing child stops binding with an exception naming its id rather
 * than yielding a partial holder.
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

public final class ViewSatelliteRateOverlapBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acrossTrackRateInfoLabel;

  @NonNull
  public final ImageView acrossTrackRateMinusImageView;

  @NonNull
  public final ImageView acrossTrackRatePlusImageView;

  @NonNull
  public final SeekBar acrossTrackRateSeekBar;

  @NonNull
  public final TextView alongTrackRateInfoLabel;

  @NonNull
  public final ImageView alongTrackRateMinusImageView;

  @NonNull
  public final ImageView alongTrackRatePlusImageView;

  @NonNull
  public final SeekBar alongTrackRateSeekBar;

  @NonNull
  public final TextView maxAcrossTrackRateLabel;

  @NonNull
  public final TextView maxAlongTrackRateLabel;

  @NonNull
  public final TextView minAcrossTrackRateLabel;

  @NonNull
  public final TextView minAlongTrackRateLabel;

  @NonNull
  public final TextView overlapRateInfoLabel;

  /**
   * Private so that bind is the only caller; it passes views already checked for null, and
   * rootView is the same object bind was handed, cast.
   */
  private ViewSatelliteRateOverlapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acrossTrackRateInfoLabel,
      @NonNull ImageView acrossTrackRateMinusImageView,
      @NonNull ImageView acrossTrackRatePlusImageView,
      @NonNull SeekBar acrossTrackRateSeekBar, @NonNull TextView alongTrackRateInfoLabel,
      @NonNull ImageView alongTrackRateMinusImageView,
      @NonNull ImageView alongTrackRatePlusImageView,
      @NonNull SeekBar alongTrackRateSeekBar, @NonNull TextView maxAcrossTrackRateLabel,
      @NonNull TextView maxAlongTrackRateLabel, @NonNull TextView minAcrossTrackRateLabel,
      @NonNull TextView minAlongTrackRateLabel, @NonNull TextView overlapRateInfoLabel) {
    this.rootView = rootView;
    this.acrossTrackRateInfoLabel = acrossTrackRateInfoLabel;
    this.acrossTrackRateMinusImageView = acrossTrackRateMinusImageView;
    this.acrossTrackRatePlusImageView = acrossTrackRatePlusImageView;
    this.acrossTrackRateSeekBar = acrossTrackRateSeekBar;
    this.alongTrackRateInfoLabel = alongTrackRateInfoLabel;
    this.alongTrackRateMinusImageView = alongTrackRateMinusImageView;
    this.alongTrackRatePlusImageView = alongTrackRatePlusImageView;
    this.alongTrackRateSeekBar = alongTrackRateSeekBar;
    this.maxAcrossTrackRateLabel = maxAcrossTrackRateLabel;
    this.maxAlongTrackRateLabel = maxAlongTrackRateLabel;
    this.minAcrossTrackRateLabel = minAcrossTrackRateLabel;
    this.minAlongTrackRateLabel = minAlongTrackRateLabel;
    this.overlapRateInfoLabel = overlapRateInfoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteRateOverlapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to resolve the layout root's layout_* attributes
    // against, so the returned root carries no LayoutParams from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteRateOverlapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater build LayoutParams for
    // that parent type without adding the view; with attachToRoot true inflate would return the
    // parent, and bind must receive the inflated root itself.
    View root = inflater.inflate(R.layout.view_satellite_rate_overlap, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteRateOverlapBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step assigns id before searching, and the first null breaks out, skipping the
    // constructor; because the order is fixed, when several views are absent only the first one in
    // this order is reported.
    missingId: {
      id = R.id.acrossTrackRateInfoLabel;
      // findChildViewById searches the views below rootView but never matches rootView itself.
      TextView acrossTrackRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateInfoLabel == null) {
        break missingId;
      }

      id = R.id.acrossTrackRateMinusImageView;
      ImageView acrossTrackRateMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateMinusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackRatePlusImageView;
      ImageView acrossTrackRatePlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRatePlusImageView == null) {
        break missingId;
      }

      // Example: if only the across-track seek bar is absent, the three lookups above succeed, id
      // becomes R.id.acrossTrackRateSeekBar here, the check breaks, and the message ends with that
      // id's name in package:id/acrossTrackRateSeekBar form.
      id = R.id.acrossTrackRateSeekBar;
      SeekBar acrossTrackRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateSeekBar == null) {
        break missingId;
      }

      id = R.id.alongTrackRateInfoLabel;
      TextView alongTrackRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateInfoLabel == null) {
        break missingId;
      }

      id = R.id.alongTrackRateMinusImageView;
      ImageView alongTrackRateMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateMinusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackRatePlusImageView;
      ImageView alongTrackRatePlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRatePlusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackRateSeekBar;
      SeekBar alongTrackRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateSeekBar == null) {
        break missingId;
      }

      id = R.id.maxAcrossTrackRateLabel;
      TextView maxAcrossTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAcrossTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.maxAlongTrackRateLabel;
      TextView maxAlongTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAlongTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.minAcrossTrackRateLabel;
      TextView minAcrossTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAcrossTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.minAlongTrackRateLabel;
      TextView minAlongTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAlongTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.overlapRateInfoLabel;
      TextView overlapRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateInfoLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ViewSatelliteRateOverlapBinding((ConstraintLayout) rootView,
          acrossTrackRateInfoLabel, acrossTrackRateMinusImageView, acrossTrackRatePlusImageView,
          acrossTrackRateSeekBar, alongTrackRateInfoLabel, alongTrackRateMinusImageView,
          alongTrackRatePlusImageView, alongTrackRateSeekBar, maxAcrossTrackRateLabel,
          maxAlongTrackRateLabel, minAcrossTrackRateLabel, minAlongTrackRateLabel,
          overlapRateInfoLabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name string, and the caller gets a NullPointerException rather than a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
