/*
 * Gives typed access to the flight control panel layout: a LinearLayout root holding an error
 * image view plus a custom info view and a custom pull view. Callers either inflate the layout or
 * pass an existing root to bind, which looks up the three children in order and stops at the first
 * missing id. Each custom child is cast to its class as it is found, so the layout must use those
 * exact view classes under those ids.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPullView;

/**
 * Built only by bind, so all three child fields are non-null once an instance exists.
 */
public final class PanelControlFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aircraftErrorImageView;

  @NonNull
  public final FlightControlInfoView flightControlInfoView;

  @NonNull
  public final FlightControlPullView flightControlPullView;

  /**
   * Stores views that bind has already found and checked.
   */
  private PanelControlFlightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aircraftErrorImageView,
      @NonNull FlightControlInfoView flightControlInfoView,
      @NonNull FlightControlPullView flightControlPullView) {
    this.rootView = rootView;
    this.aircraftErrorImageView = aircraftErrorImageView;
    this.flightControlInfoView = flightControlInfoView;
    this.flightControlPullView = flightControlPullView;
  }

  /**
   * The root is a LinearLayout here, unlike the ConstraintLayout roots of the annotation bindings.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelControlFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelControlFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params; the add below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.panel_control_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelControlFlightBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Checked first, so a layout missing all three children reports aircraftErrorImageView.
      id = R.id.aircraftErrorImageView;
      ImageView aircraftErrorImageView = ViewBindings.findChildViewById(rootView, id);
      if (aircraftErrorImageView == null) {
        break missingId;
      }

      id = R.id.flightControlInfoView;
      // The lookup result is cast to FlightControlInfoView on assignment, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      FlightControlInfoView flightControlInfoView = ViewBindings.findChildViewById(rootView, id);
      if (flightControlInfoView == null) {
        break missingId;
      }

      id = R.id.flightControlPullView;
      FlightControlPullView flightControlPullView = ViewBindings.findChildViewById(rootView, id);
      if (flightControlPullView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires a LinearLayout.
      return new PanelControlFlightBinding((LinearLayout) rootView, aircraftErrorImageView,
          flightControlInfoView, flightControlPullView);
    }
    // Builds the message from the resource name of whichever id was being checked when the lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
