/*
 * Holds a typed reference to the single MapView child of the map_box_map_container layout, whose
 * root is a ConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up the map view by ID and either returns the holder or throws a NullPointerException
 * that names the missing ID.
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
import com.mapbox.maps.MapView;

public final class MapBoxMapContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapBoxMapView;

  private MapBoxMapContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView mapBoxMapView) {
    this.rootView = rootView;
    this.mapBoxMapView = mapBoxMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBoxMapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBoxMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. A non-null parent only
    // supplies layout parameters unless attachToParent is true, in which case parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.map_box_map_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBoxMapContainerBinding bind(@NonNull View rootView) {
    // A missing required child breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.mapBoxMapView;
      MapView mapBoxMapView = ViewBindings.findChildViewById(rootView, id);
      if (mapBoxMapView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new MapBoxMapContainerBinding((ConstraintLayout) rootView, mapBoxMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
