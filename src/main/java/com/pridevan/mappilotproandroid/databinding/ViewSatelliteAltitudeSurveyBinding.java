/*
 * Holds typed references to the children of the view_satellite_altitude_survey layout: the min and
 * max labels, an info label, minus and plus image views, and a seek bar. Callers either inflate
 * the layout through one of the two inflate methods or pass an already inflated view to bind, and
 * both paths end in bind. Bind checks the six children in a fixed order and builds the object only
 * when none is missing; otherwise it throws instead of returning a partly filled binding. Once
 * built, the references never change.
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

public final class ViewSatelliteAltitudeSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSurveyAltitudeLabel;

  @NonNull
  public final TextView minSurveyAltitudeLabel;

  @NonNull
  public final ImageView minusSurveyAltitudeImageView;

  @NonNull
  public final ImageView plusSurveyAltitudeImageView;

  @NonNull
  public final TextView surveyAltitudeSatelliteInfoLabel;

  @NonNull
  public final SeekBar surveyAltitudeSeekBar;

  /**
   * Private, so bind is the only caller, which ensures that every argument has already been
   * checked for null.
   */
  private ViewSatelliteAltitudeSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSurveyAltitudeLabel, @NonNull TextView minSurveyAltitudeLabel,
      @NonNull ImageView minusSurveyAltitudeImageView,
      @NonNull ImageView plusSurveyAltitudeImageView,
      @NonNull TextView surveyAltitudeSatelliteInfoLabel,
      @NonNull SeekBar surveyAltitudeSeekBar) {
    this.rootView = rootView;
    this.maxSurveyAltitudeLabel = maxSurveyAltitudeLabel;
    this.minSurveyAltitudeLabel = minSurveyAltitudeLabel;
    this.minusSurveyAltitudeImageView = minusSurveyAltitudeImageView;
    this.plusSurveyAltitudeImageView = plusSurveyAltitudeImageView;
    this.surveyAltitudeSatelliteInfoLabel = surveyAltitudeSatelliteInfoLabel;
    this.surveyAltitudeSeekBar = surveyAltitudeSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_satellite_altitude_survey, parent, false);
    // Attaching happens here, not inside inflate, so the value passed to bind is always the
    // inflated layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a layout missing a child throws while the root is already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // The label lets every failed check jump to one shared error path; the order of the checks
    // decides which ID is reported when several are absent.
    missingId: {
      id = R.id.maxSurveyAltitudeLabel;
      TextView maxSurveyAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSurveyAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minSurveyAltitudeLabel;
      TextView minSurveyAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSurveyAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minusSurveyAltitudeImageView;
      ImageView minusSurveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusSurveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusSurveyAltitudeImageView;
      ImageView plusSurveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusSurveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeSatelliteInfoLabel;
      TextView surveyAltitudeSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeSeekBar;
      SeekBar surveyAltitudeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeSeekBar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the bound view itself to be
      // a ConstraintLayout and throws ClassCastException for any other root type.
      return new ViewSatelliteAltitudeSurveyBinding((ConstraintLayout) rootView,
          maxSurveyAltitudeLabel, minSurveyAltitudeLabel, minusSurveyAltitudeImageView,
          plusSurveyAltitudeImageView, surveyAltitudeSatelliteInfoLabel, surveyAltitudeSeekBar);
    }
    // id still holds the ID whose lookup failed, so the message names that view, for example when
    // surveyAltitudeSeekBar is missing but the five checked before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
