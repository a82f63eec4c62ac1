/*
 * Binds the mission detail panel layout: a LinearLayout root with a custom info view, a custom
 * pull view and three image views. Both inflate overloads read the layout and delegate to bind,
 * which resolves the five children in a fixed order. It returns a binding only when all five are
 * present and otherwise throws with the name of the first missing id. Callers then reach the
 * children through the public final fields and the root through getRoot.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view.MissionDetailInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view.MissionDetailPullView;

/**
 * Every instance comes from bind, so no field is ever null.
 */
public final class PanelDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MissionDetailInfoView layoutDetailInfoView;

  @NonNull
  public final MissionDetailPullView layoutDetailPullView;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final ImageView saveImageView;

  @NonNull
  public final ImageView trashImageView;

  /**
   * Private, so the only way to get a binding is through inflate or bind, which guarantees every
   * lookup was done.
   */
  private PanelDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MissionDetailInfoView layoutDetailInfoView,
      @NonNull MissionDetailPullView layoutDetailPullView, @NonNull ImageView lockImageView,
      @NonNull ImageView saveImageView, @NonNull ImageView trashImageView) {
    this.rootView = rootView;
    this.layoutDetailInfoView = layoutDetailInfoView;
    this.layoutDetailPullView = layoutDetailPullView;
    this.lockImageView = lockImageView;
    this.saveImageView = saveImageView;
    this.trashImageView = trashImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a root with no parent layout params that is not yet in any hierarchy.
   */
  @NonNull
  public static PanelDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the panel root; the add below throws
    // NullPointerException when attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.panel_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelDetailLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Order matters for the error: with both the info view and lockImageView missing, the
      // message names only layoutDetailInfoView.
      id = R.id.layoutDetailInfoView;
      // A view under this id that is not a MissionDetailInfoView throws ClassCastException on
      // assignment.
      MissionDetailInfoView layoutDetailInfoView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailInfoView == null) {
        break missingId;
      }

      id = R.id.layoutDetailPullView;
      MissionDetailPullView layoutDetailPullView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPullView == null) {
        break missingId;
      }

      // The three image views are looked up after the two custom views and fail the same way when
      // absent.
      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      id = R.id.saveImageView;
      ImageView saveImageView = ViewBindings.findChildViewById(rootView, id);
      if (saveImageView == null) {
        break missingId;
      }

      id = R.id.trashImageView;
      ImageView trashImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashImageView == null) {
        break missingId;
      }

      // Runs only when all five lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException.
      return new PanelDetailLayoutBinding((LinearLayout) rootView, layoutDetailInfoView,
          layoutDetailPullView, lockImageView, saveImageView, trashImageView);
    }
    // Uses the id left over from the failed step to name the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
