/*
 * Binds R.layout.activity_test to an ExitPanel and a MMEGoogleMapView, both looked up by ID, plus
 * a field that is the root itself. inflate builds the tree and calls bind; bind throws a
 * NullPointerException naming the first missing child ID.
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
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExitPanel exitPanel;

  @NonNull
  public final MMEGoogleMapView mmeGoogleMapView;

  @NonNull
  public final ConstraintLayout theMainConstraintLayout;

  /**
   * Private, so instances come only from bind after both lookups succeed.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull ExitPanel exitPanel,
      @NonNull MMEGoogleMapView mmeGoogleMapView,
      @NonNull ConstraintLayout theMainConstraintLayout) {
    this.rootView = rootView;
    this.exitPanel = exitPanel;
    this.mmeGoogleMapView = mmeGoogleMapView;
    this.theMainConstraintLayout = theMainConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Only two children are looked up. If both are missing, the message names exitPanel because it
    // is checked first.
    missingId: {
      id = R.id.exitPanel;
      ExitPanel exitPanel = ViewBindings.findChildViewById(rootView, id);
      if (exitPanel == null) {
        break missingId;
      }

      id = R.id.mmeGoogleMapView;
      MMEGoogleMapView mmeGoogleMapView = ViewBindings.findChildViewById(rootView, id);
      if (mmeGoogleMapView == null) {
        break missingId;
      }

      // Not a lookup: the root view doubles as this field, so theMainConstraintLayout and getRoot
      // return the same object. A non-ConstraintLayout root throws a ClassCastException here.
      ConstraintLayout theMainConstraintLayout = (ConstraintLayout) rootView;

      return new ActivityTestBinding((ConstraintLayout) rootView, exitPanel, mmeGoogleMapView,
          theMainConstraintLayout);
    }
    // Example: if only mmeGoogleMapView is missing, id stays R.id.mmeGoogleMapView and the message
    // shows its package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
