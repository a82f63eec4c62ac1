/*
 * Wraps the number-of-orbits layout in typed fields: a ConstraintLayout with three labels, minus
 * and plus image views, and a SeekBar. inflate creates the view tree and forwards its root to
 * bind. bind looks up all six children and only then calls the private constructor. A binding
 * therefore exists only when every child was found, and its final fields are set once.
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

public final class ViewSatelliteOrbitsOfNumberBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; this is the root passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxNumberOfOrbitsLabel;

  @NonNull
  public final TextView minNumberOfOrbitsLabel;

  @NonNull
  public final ImageView minusNumberOfOrbitsImageView;

  @NonNull
  public final TextView numberOfOrbitsLabel;

  @NonNull
  public final ImageView plusNumberOfOrbitsImageView;

  @NonNull
  public final SeekBar seekBar;

  private ViewSatelliteOrbitsOfNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxNumberOfOrbitsLabel, @NonNull TextView minNumberOfOrbitsLabel,
      @NonNull ImageView minusNumberOfOrbitsImageView, @NonNull TextView numberOfOrbitsLabel,
      @NonNull ImageView plusNumberOfOrbitsImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.maxNumberOfOrbitsLabel = maxNumberOfOrbitsLabel;
    this.minNumberOfOrbitsLabel = minNumberOfOrbitsLabel;
    this.minusNumberOfOrbitsImageView = minusNumberOfOrbitsImageView;
    this.numberOfOrbitsLabel = numberOfOrbitsLabel;
    this.plusNumberOfOrbitsImageView = plusNumberOfOrbitsImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOrbitsOfNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent, so no container-specific LayoutParams are
    // created for the layout root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOrbitsOfNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here: the parent, when given, only shapes the root's
    // LayoutParams, and the call returns the layout root for bind.
    View root = inflater.inflate(R.layout.view_satellite_orbits_of_number, parent, false);
    if (attachToParent) {
      // A true attachToParent adds the root after inflation, so the returned binding's root is the
      // same either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOrbitsOfNumberBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Checks run in field order, so when several children are absent the earliest failing check
      // is reported. If maxNumberOfOrbitsLabel exists but minNumberOfOrbitsLabel and seekBar do
      // not, the message names minNumberOfOrbitsLabel.
      id = R.id.maxNumberOfOrbitsLabel;
      TextView maxNumberOfOrbitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxNumberOfOrbitsLabel == null) {
        break missingId;
      }

      id = R.id.minNumberOfOrbitsLabel;
      TextView minNumberOfOrbitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (minNumberOfOrbitsLabel == null) {
        break missingId;
      }

      id = R.id.minusNumberOfOrbitsImageView;
      ImageView minusNumberOfOrbitsImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusNumberOfOrbitsImageView == null) {
        break missingId;
      }

      id = R.id.numberOfOrbitsLabel;
      TextView numberOfOrbitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfOrbitsLabel == null) {
        break missingId;
      }

      id = R.id.plusNumberOfOrbitsImageView;
      ImageView plusNumberOfOrbitsImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusNumberOfOrbitsImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; a root of a class other than
      // ConstraintLayout fails here with ClassCastException.
      return new ViewSatelliteOrbitsOfNumberBinding((ConstraintLayout) rootView,
          maxNumberOfOrbitsLabel, minNumberOfOrbitsLabel, minusNumberOfOrbitsImageView,
          numberOfOrbitsLabel, plusNumberOfOrbitsImageView, seekBar);
    }
    // id still holds the value of the failed lookup, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
