/*
 * Binds the panel_stats_flight layout, whose root is a LinearLayout, to typed fields for its
 * flight stats info and pull views. inflate builds the tree and passes its root to bind. bind
 * looks up each child by ID in order, then either returns a fully populated binding or throws
 * naming the child it could not find.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPullView;

public final class PanelStatsFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both child fields are non-null once constructed, since bind checks each lookup before calling
   * the constructor.
   */
  @NonNull
  public final FlightStatsInfoView flightStatsInfoView;

  @NonNull
  public final FlightStatsPullView flightStatsPullView;

  private PanelStatsFlightBinding(@NonNull LinearLayout rootView,
      @NonNull FlightStatsInfoView flightStatsInfoView,
      @NonNull FlightStatsPullView flightStatsPullView) {
    this.rootView = rootView;
    this.flightStatsInfoView = flightStatsInfoView;
    this.flightStatsPullView = flightStatsPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelStatsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelStatsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the return value as the layout root.
    // Inflating with true would return parent instead, and bind must receive the root to cast it
    // to LinearLayout.
    View root = inflater.inflate(R.layout.panel_stats_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelStatsFlightBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming exactly the view that was
    // missing.
    missingId: {
      id = R.id.flightStatsInfoView;
      FlightStatsInfoView flightStatsInfoView = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsInfoView == null) {
        break missingId;
      }

      id = R.id.flightStatsPullView;
      FlightStatsPullView flightStatsPullView = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsPullView == null) {
        break missingId;
      }

      return new PanelStatsFlightBinding((LinearLayout) rootView, flightStatsInfoView,
          flightStatsPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
