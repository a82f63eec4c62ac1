/*
 * Inflates or wraps R.layout.google_map_container and exposes its ConstraintLayout root and the
 * MapView with ID googleMapView as typed final fields. Both inflate overloads end in bind, the
 * only caller of the private constructor, so every instance holds a MapView that bind found under
 * the root.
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
import com.google.android.gms.maps.MapView;

public final class GoogleMapContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView googleMapView;

  /**
   * Private, so instances come only from bind, which has already checked the child view.
   */
  private GoogleMapContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView googleMapView) {
    this.rootView = rootView;
    this.googleMapView = googleMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached so it is added at most once, here, and only when asked; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.google_map_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapContainerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.googleMapView;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }

      return new GoogleMapContainerBinding((ConstraintLayout) rootView, googleMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
