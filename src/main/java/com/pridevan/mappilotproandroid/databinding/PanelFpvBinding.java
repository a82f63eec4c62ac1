/*
 * Binds the FPV panel layout: a LinearLayout root with a custom info view and a custom pull view.
 * Both inflate overloads read the layout and pass the root to bind, which requires both children.
 * bind throws with the resource name of the first one it cannot find, so callers never see a
 * half-filled binding.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel.FPVInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel.FPVPullView;

/**
 * Holds the two FPV panel views, set once by bind and never reassigned.
 */
public final class PanelFpvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FPVInfoView fpvInfoView;

  @NonNull
  public final FPVPullView fpvPullView;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private PanelFpvBinding(@NonNull LinearLayout rootView, @NonNull FPVInfoView fpvInfoView,
      @NonNull FPVPullView fpvPullView) {
    this.rootView = rootView;
    this.fpvInfoView = fpvInfoView;
    this.fpvPullView = fpvPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root has no parent layout params and is not in any hierarchy.
   */
  @NonNull
  public static PanelFpvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelFpvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below and throws
    // NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.panel_fpv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelFpvBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.fpvInfoView;
      // The lookup result is cast to FPVInfoView, so a different view class under this id throws
      // ClassCastException rather than reaching the error below.
      FPVInfoView fpvInfoView = ViewBindings.findChildViewById(rootView, id);
      if (fpvInfoView == null) {
        break missingId;
      }

      id = R.id.fpvPullView;
      FPVPullView fpvPullView = ViewBindings.findChildViewById(rootView, id);
      if (fpvPullView == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout.
      return new PanelFpvBinding((LinearLayout) rootView, fpvInfoView, fpvPullView);
    }
    // Names the child whose lookup failed, using the id set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
