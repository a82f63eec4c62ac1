/*
 * Wraps the panel_orbit layout, giving typed access to its root and its two child views. The
 * inflate overloads build the tree and pass its root to bind. bind looks up the info and pull
 * views by ID and builds the binding only if both exist; otherwise it throws, naming the missing
 * ID. All fields are final, so a binding stays tied to the tree it was made from.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.OrbitInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.OrbitPullView;

public final class PanelOrbitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrbitInfoView orbitInfoView;

  @NonNull
  public final OrbitPullView orbitPullView;

  private PanelOrbitBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrbitInfoView orbitInfoView, @NonNull OrbitPullView orbitPullView) {
    this.rootView = rootView;
    this.orbitInfoView = orbitInfoView;
    this.orbitPullView = orbitPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelOrbitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelOrbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, and bind needs that
    // root. parent still supplies the root's layout params. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.panel_orbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelOrbitBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the throw below. id holds the last ID tried, so if only the
    // pull view is absent the message names orbitPullView.
    missingId: {
      id = R.id.orbitInfoView;
      OrbitInfoView orbitInfoView = ViewBindings.findChildViewById(rootView, id);
      if (orbitInfoView == null) {
        break missingId;
      }

      id = R.id.orbitPullView;
      OrbitPullView orbitPullView = ViewBindings.findChildViewById(rootView, id);
      if (orbitPullView == null) {
        break missingId;
      }

      return new PanelOrbitBinding((ConstraintLayout) rootView, orbitInfoView, orbitPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
