/*
 * Binds the options menu panel layout: a LinearLayout root with a custom info view and a custom
 * pull view. Callers inflate it or pass an existing root to bind, which finds both children by id.
 * bind builds the binding only when both are found and otherwise throws with the missing id's
 * resource name. After that, both views and the root are reachable without further lookups.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPullView;

/**
 * Exists only through bind, so both public views are always present.
 */
public final class PanelMenuOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OptionsMenuInfoView optionsMenuInfoView;

  @NonNull
  public final OptionsMenuPullView optionsMenuPullView;

  /**
   * Stores the root and the two children exactly as bind found them.
   */
  private PanelMenuOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull OptionsMenuInfoView optionsMenuInfoView,
      @NonNull OptionsMenuPullView optionsMenuPullView) {
    this.rootView = rootView;
    this.optionsMenuInfoView = optionsMenuInfoView;
    this.optionsMenuPullView = optionsMenuPullView;
  }

  /**
   * Returns the LinearLayout root that inflate or bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the panel root detached; the caller attaches it where needed.
   */
  @NonNull
  public static PanelMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, this call returns the panel root itself; a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.panel_menu_options, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMenuOptionsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Looked up first, so this id is the one reported if both children are missing.
      id = R.id.optionsMenuInfoView;
      // A child with this id that is not an OptionsMenuInfoView fails on assignment with
      // ClassCastException.
      OptionsMenuInfoView optionsMenuInfoView = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuInfoView == null) {
        break missingId;
      }

      id = R.id.optionsMenuPullView;
      OptionsMenuPullView optionsMenuPullView = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuPullView == null) {
        break missingId;
      }

      // Reached only when both children exist; the root must be a LinearLayout.
      return new PanelMenuOptionsBinding((LinearLayout) rootView, optionsMenuInfoView,
          optionsMenuPullView);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
