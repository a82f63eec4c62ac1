/*
 * Gives typed access to R.layout.google_map_container_test: its ConstraintLayout root and the
 * FragmentContainerView with ID googleMapView_fragment. The one-argument inflate delegates with no
 * parent, the three-argument one inflates and then optionally attaches, and both hand the view to
 * bind, which looks up the child and constructs the instance.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class GoogleMapContainerTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView googleMapViewFragment;

  private GoogleMapContainerTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView googleMapViewFragment) {
    this.rootView = rootView;
    this.googleMapViewFragment = googleMapViewFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapContainerTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapContainerTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.google_map_container_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapContainerTestBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.googleMapView_fragment;
      // Only descendants of rootView are searched, not rootView itself; a null result jumps out of
      // the block to the exception below.
      FragmentContainerView googleMapViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (googleMapViewFragment == null) {
        break missingId;
      }

      // The cast assumes the inflated or supplied root is a ConstraintLayout; any other root type
      // throws ClassCastException here, after the child was already found.
      return new GoogleMapContainerTestBinding((ConstraintLayout) rootView, googleMapViewFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
