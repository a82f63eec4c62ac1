/*
 * Maps the panel_type_map_change layout to typed fields for its ConstraintLayout root and its map
 * type info and pull views. inflate creates the view tree from the layout resource and passes the
 * root to bind, which resolves each child by ID. A binding is constructed only when both lookups
 * succeed; otherwise a NullPointerException reports the first missing view's resource name.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypeInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePullView;

public final class PanelTypeMapChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChangeMapTypeInfoView changeMapTypeInfoView;

  @NonNull
  public final ChangeMapTypePullView changeMapTypePullView;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private PanelTypeMapChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChangeMapTypeInfoView changeMapTypeInfoView,
      @NonNull ChangeMapTypePullView changeMapTypePullView) {
    this.rootView = rootView;
    this.changeMapTypeInfoView = changeMapTypeInfoView;
    this.changeMapTypePullView = changeMapTypePullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container to take layout params from, and the returned
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_type_map_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelTypeMapChangeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if both children were missing the error names
    // changeMapTypeInfoView, the first one checked.
    missingId: {
      id = R.id.changeMapTypeInfoView;
      ChangeMapTypeInfoView changeMapTypeInfoView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypeInfoView == null) {
        break missingId;
      }

      id = R.id.changeMapTypePullView;
      ChangeMapTypePullView changeMapTypePullView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypePullView == null) {
        break missingId;
      }

      return new PanelTypeMapChangeBinding((ConstraintLayout) rootView, changeMapTypeInfoView,
          changeMapTypePullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
