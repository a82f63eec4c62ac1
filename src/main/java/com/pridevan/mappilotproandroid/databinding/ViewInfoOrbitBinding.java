/*
 * Binds the view_info_orbit layout to typed fields: its ConstraintLayout root and four required
 * children. Both inflate overloads build the view tree and pass it to bind, and bind alone calls
 * the private constructor. It does so only after every child has been found. An instance therefore
 * never holds a null view, and a layout missing any of the ids makes bind throw instead of
 * returning.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelabels.PlaneLabelsContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelines.PlaneLinesContainer;

public final class ViewInfoOrbitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final TextView gimbalAnglesButton;

  @NonNull
  public final PlaneLabelsContainer planeLabelsContainer;

  @NonNull
  public final PlaneLinesContainer planeLinesContainer;

  @NonNull
  public final ConstraintLayout viewInfoOrbit;

  private ViewInfoOrbitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView downArrowTab,
      @NonNull TextView gimbalAnglesButton, @NonNull PlaneLabelsContainer planeLabelsContainer,
      @NonNull PlaneLinesContainer planeLinesContainer, @NonNull ConstraintLayout viewInfoOrbit) {
    this.rootView = rootView;
    this.downArrowTab = downArrowTab;
    this.gimbalAnglesButton = gimbalAnglesButton;
    this.planeLabelsContainer = planeLabelsContainer;
    this.planeLinesContainer = planeLinesContainer;
    this.viewInfoOrbit = viewInfoOrbit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoOrbitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoOrbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while the attach
    // stays a separate step below. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_info_orbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoOrbitBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw after this block, and id still holds the id that failed.
    // For example, if gimbalAnglesButton and planeLinesContainer are both absent, the break comes
    // at gimbalAnglesButton, so only that one is reported.
    missingId: {
      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.gimbalAnglesButton;
      TextView gimbalAnglesButton = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAnglesButton == null) {
        break missingId;
      }

      id = R.id.planeLabelsContainer;
      PlaneLabelsContainer planeLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (planeLabelsContainer == null) {
        break missingId;
      }

      id = R.id.planeLinesContainer;
      PlaneLinesContainer planeLinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (planeLinesContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout viewInfoOrbit = (ConstraintLayout) rootView;

      return new ViewInfoOrbitBinding((ConstraintLayout) rootView, downArrowTab, gimbalAnglesButton,
          planeLabelsContainer, planeLinesContainer, viewInfoOrbit);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message ends in
    // something like id/planeLabelsContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
