/*
 * Holds typed references to the views of the view_satellite_overlap layout: a ConstraintLayout
 * root with two SeekBars, four ImageViews and seven TextViews. Callers get an instance either from
 * one of the inflate overloads, which both end in bind, or by calling bind on a view tree they
 * already have. bind resolves every id under the root and only then calls the private constructor,
 * so an instance exists only when all thirteen child views were found. Every field is final and
 * set once, so a binding points at the same views for its whole lifetime.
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

public final class ViewSatelliteOverlapBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acrossTrackInfoLabel;

  @NonNull
  public final ImageView acrossTrackMinusImageView;

  @NonNull
  public final ImageView acrossTrackPlusImageView;

  @NonNull
  public final SeekBar acrossTrackSeekBar;

  @NonNull
  public final TextView alongTrackInfoLabel;

  @NonNull
  public final ImageView alongTrackMinusImageView;

  @NonNull
  public final ImageView alongTrackPlusImageView;

  @NonNull
  public final SeekBar alongTrackSeekBar;

  @NonNull
  public final TextView maxAcrossTrackLabel;

  @NonNull
  public final TextView maxAlongTrackLabel;

  @NonNull
  public final TextView minAcrossTrackLabel;

  @NonNull
  public final TextView minAlongTrackLabel;

  @NonNull
  public final TextView overlapInfoLabel;

  private ViewSatelliteOverlapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acrossTrackInfoLabel, @NonNull ImageView acrossTrackMinusImageView,
      @NonNull ImageView acrossTrackPlusImageView, @NonNull SeekBar acrossTrackSeekBar,
      @NonNull TextView alongTrackInfoLabel, @NonNull ImageView alongTrackMinusImageView,
      @NonNull ImageView alongTrackPlusImageView, @NonNull SeekBar alongTrackSeekBar,
      @NonNull TextView maxAcrossTrackLabel, @NonNull TextView maxAlongTrackLabel,
      @NonNull TextView minAcrossTrackLabel, @NonNull TextView minAlongTrackLabel,
      @NonNull TextView overlapInfoLabel) {
    // No checks here because the only caller is bind, which reaches this call only after every
    // lookup returned a non-null view.
    this.rootView = rootView;
    this.acrossTrackInfoLabel = acrossTrackInfoLabel;
    this.acrossTrackMinusImageView = acrossTrackMinusImageView;
    this.acrossTrackPlusImageView = acrossTrackPlusImageView;
    this.acrossTrackSeekBar = acrossTrackSeekBar;
    this.alongTrackInfoLabel = alongTrackInfoLabel;
    this.alongTrackMinusImageView = alongTrackMinusImageView;
    this.alongTrackPlusImageView = alongTrackPlusImageView;
    this.alongTrackSeekBar = alongTrackSeekBar;
    this.maxAcrossTrackLabel = maxAcrossTrackLabel;
    this.maxAlongTrackLabel = maxAlongTrackLabel;
    this.minAcrossTrackLabel = minAcrossTrackLabel;
    this.minAlongTrackLabel = minAlongTrackLabel;
    this.overlapInfoLabel = overlapInfoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOverlapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no ViewGroup to build the root's layout params
    // from, so the caller must attach the returned root and supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOverlapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are turned into params for that parent
    // type, but attachToRoot is false so that adding is done explicitly below and inflate still
    // returns the layout's own root.
    View root = inflater.inflate(R.layout.view_satellite_overlap, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise this addView call throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if a required id is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOverlapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id; the first null result breaks out of this block past
    // the return, leaving id naming the view that was not found.
    missingId: {
      // Lookups run in the order listed; for example, if only acrossTrackSeekBar were absent, the
      // first three lookups succeed and id holds R.id.acrossTrackSeekBar when the break happens.
      id = R.id.acrossTrackInfoLabel;
      TextView acrossTrackInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackInfoLabel == null) {
        break missingId;
      }

      id = R.id.acrossTrackMinusImageView;
      ImageView acrossTrackMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackMinusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackPlusImageView;
      ImageView acrossTrackPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackPlusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackSeekBar;
      SeekBar acrossTrackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackSeekBar == null) {
        break missingId;
      }

      id = R.id.alongTrackInfoLabel;
      TextView alongTrackInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackInfoLabel == null) {
        break missingId;
      }

      id = R.id.alongTrackMinusImageView;
      ImageView alongTrackMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackMinusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackPlusImageView;
      ImageView alongTrackPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackPlusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackSeekBar;
      SeekBar alongTrackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackSeekBar == null) {
        break missingId;
      }

      id = R.id.maxAcrossTrackLabel;
      TextView maxAcrossTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAcrossTrackLabel == null) {
        break missingId;
      }

      id = R.id.maxAlongTrackLabel;
      TextView maxAlongTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAlongTrackLabel == null) {
        break missingId;
      }

      id = R.id.minAcrossTrackLabel;
      TextView minAcrossTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAcrossTrackLabel == null) {
        break missingId;
      }

      id = R.id.minAlongTrackLabel;
      TextView minAlongTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAlongTrackLabel == null) {
        break missingId;
      }

      id = R.id.overlapInfoLabel;
      TextView overlapInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapInfoLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of any other type
      // would throw a ClassCastException here instead of the missing-view error.
      return new ViewSatelliteOverlapBinding((ConstraintLayout) rootView, acrossTrackInfoLabel,
          acrossTrackMinusImageView, acrossTrackPlusImageView, acrossTrackSeekBar,
          alongTrackInfoLabel, alongTrackMinusImageView, alongTrackPlusImageView, alongTrackSeekBar,
          maxAcrossTrackLabel, maxAlongTrackLabel, minAcrossTrackLabel, minAlongTrackLabel,
          overlapInfoLabel);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing
    // alongTrackSeekBar yields a message ending in ":id/alongTrackSeekBar".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is raised, so callers that don't catch it fail at
    // inflation time rather than holding a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
