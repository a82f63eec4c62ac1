/*
 * Gives typed access to the view_satellite_time_max layout: a maximum time seek bar with minus and
 * plus images, an info label for the maximum time, a minimum flight time label and a
 * battery-limited label. Both inflate overloads end in bind, which resolves all six children by id
 * before constructing. An instance therefore never holds a null view, and any missing child raises
 * an exception naming its id.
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

public final class ViewSatelliteTimeMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLimitedLabel;

  @NonNull
  public final TextView maxTimeInfoLabel;

  @NonNull
  public final SeekBar maxTimeSeekBar;

  @NonNull
  public final TextView minFlightTimeLabel;

  @NonNull
  public final ImageView minusTimeImageView;

  @NonNull
  public final ImageView plusTimeImageView;

  /**
   * Only bind constructs instances, passing views already confirmed present and the cast root.
   */
  private ViewSatelliteTimeMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLimitedLabel, @NonNull TextView maxTimeInfoLabel,
      @NonNull SeekBar maxTimeSeekBar, @NonNull TextView minFlightTimeLabel,
      @NonNull ImageView minusTimeImageView, @NonNull ImageView plusTimeImageView) {
    this.rootView = rootView;
    this.batteryLimitedLabel = batteryLimitedLabel;
    this.maxTimeInfoLabel = maxTimeInfoLabel;
    this.maxTimeSeekBar = maxTimeSeekBar;
    this.minFlightTimeLabel = minFlightTimeLabel;
    this.minusTimeImageView = minusTimeImageView;
    this.plusTimeImageView = plusTimeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes are not resolved, so the caller supplies
    // LayoutParams when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the layout root with LayoutParams for
    // parent; attachToParent then adds it directly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_satellite_time_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before it searches, so leaving the block by break keeps the id of the
    // failed lookup for the message below.
    missingId: {
      id = R.id.batteryLimitedLabel;
      TextView batteryLimitedLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLimitedLabel == null) {
        break missingId;
      }

      id = R.id.maxTimeInfoLabel;
      TextView maxTimeInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxTimeSeekBar;
      SeekBar maxTimeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeSeekBar == null) {
        break missingId;
      }

      // Example: if the minimum flight time label and the plus image are both absent, this lookup
      // breaks first, so only R.id.minFlightTimeLabel is reported.
      id = R.id.minFlightTimeLabel;
      TextView minFlightTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minFlightTimeLabel == null) {
        break missingId;
      }

      id = R.id.minusTimeImageView;
      ImageView minusTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusTimeImageView == null) {
        break missingId;
      }

      id = R.id.plusTimeImageView;
      ImageView plusTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusTimeImageView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise, even
      // though all six lookups passed.
      return new ViewSatelliteTimeMaxBinding((ConstraintLayout) rootView, batteryLimitedLabel,
          maxTimeInfoLabel, maxTimeSeekBar, minFlightTimeLabel, minusTimeImageView,
          plusTimeImageView);
    }
    // Runs only after a break; the numeric id becomes a package:type/name string, and binding ends
    // in a NullPointerException instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
