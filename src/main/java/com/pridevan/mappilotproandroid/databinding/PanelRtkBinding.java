/*
 * Gives typed access to the panel_rtk layout's root and its RTK info and pull views. Either
 * inflate overload inflates the layout and calls bind on the root. bind fetches both children by
 * ID and returns a binding only when both are present; otherwise it throws with the resource name
 * of the first one missing.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPullView;

public final class PanelRtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RTKInfoView rtkInfoView;

  @NonNull
  public final RTKPullView rtkPullView;

  private PanelRtkBinding(@NonNull ConstraintLayout rootView, @NonNull RTKInfoView rtkInfoView,
      @NonNull RTKPullView rtkPullView) {
    this.rootView = rootView;
    this.rtkInfoView = rtkInfoView;
    this.rtkPullView = rtkPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRtkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_rtk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelRtkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rtkInfoView;
      RTKInfoView rtkInfoView = ViewBindings.findChildViewById(rootView, id);
      if (rtkInfoView == null) {
        break missingId;
      }

      id = R.id.rtkPullView;
      RTKPullView rtkPullView = ViewBindings.findChildViewById(rootView, id);
      if (rtkPullView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type would fail
      // here with a ClassCastException rather than a missing-ID error.
      return new PanelRtkBinding((ConstraintLayout) rootView, rtkInfoView, rtkPullView);
    }
    // Reached only through a break above. id then holds the ID of the child that was not found,
    // and getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
