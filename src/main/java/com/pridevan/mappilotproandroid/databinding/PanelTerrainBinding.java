/*
 * Turns the panel_terrain layout into a binding with typed references to its ConstraintLayout root
 * and to the terrain info and pull views. Callers either inflate a fresh tree through inflate or
 * wrap an existing one with bind. Both paths end in bind, which checks the two children in order
 * and throws on the first that is absent.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.TerrainInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.TerrainPullView;

public final class PanelTerrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TerrainInfoView terrainInfoView;

  @NonNull
  public final TerrainPullView terrainPullView;

  private PanelTerrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TerrainInfoView terrainInfoView, @NonNull TerrainPullView terrainPullView) {
    this.rootView = rootView;
    this.terrainInfoView = terrainInfoView;
    this.terrainPullView = terrainPullView;
  }

  /**
   * Returns the root as its concrete ConstraintLayout type, narrowing the View that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelTerrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelTerrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_terrain, parent, false);
    // Attachment happens only after inflation, so the inflated root, not parent, is what reaches
    // bind. When attachToParent is true, parent must be non-null for this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelTerrainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.terrainInfoView;
      TerrainInfoView terrainInfoView = ViewBindings.findChildViewById(rootView, id);
      if (terrainInfoView == null) {
        break missingId;
      }

      id = R.id.terrainPullView;
      TerrainPullView terrainPullView = ViewBindings.findChildViewById(rootView, id);
      if (terrainPullView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, which the constructor's non-null fields
      // rely on.
      return new PanelTerrainBinding((ConstraintLayout) rootView, terrainInfoView, terrainPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
