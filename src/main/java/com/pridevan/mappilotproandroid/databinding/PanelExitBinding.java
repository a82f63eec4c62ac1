/*
 * Binds the exit panel layout: a ConstraintLayout root with a custom info view and a custom pull
 * view. inflate reads the layout and hands it to bind, which requires both children and throws
 * with the first missing id otherwise, so every binding it returns has both fields set.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPullView;

/**
 * Exposes the two exit panel views as final fields, filled once by bind.
 */
public final class PanelExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExitInfoView exitInfoView;

  @NonNull
  public final ExitPullView exitPullView;

  /**
   * Only bind calls this, with both views already checked.
   */
  private PanelExitBinding(@NonNull ConstraintLayout rootView, @NonNull ExitInfoView exitInfoView,
      @NonNull ExitPullView exitPullView) {
    this.rootView = rootView;
    this.exitInfoView = exitInfoView;
    this.exitPullView = exitPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root comes back detached, so the caller must add getRoot to a container.
   */
  @NonNull
  public static PanelExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent lend layout params while the method still returns
    // the panel root; the add below needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelExitBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The info view is checked first, so its name appears in the error when both children are
      // missing.
      id = R.id.exitInfoView;
      // A child with this id that is not an ExitInfoView throws ClassCastException on assignment.
      ExitInfoView exitInfoView = ViewBindings.findChildViewById(rootView, id);
      if (exitInfoView == null) {
        break missingId;
      }

      id = R.id.exitPullView;
      ExitPullView exitPullView = ViewBindings.findChildViewById(rootView, id);
      if (exitPullView == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout for this cast to succeed.
      return new PanelExitBinding((ConstraintLayout) rootView, exitInfoView, exitPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
