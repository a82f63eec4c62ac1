/*
 * Binds the terrain_list layout, a LinearLayout with three TextViews exposed as
 * terrainDateTextView, terrainPercisionTextView and terrainTitleTextView. inflate builds the view
 * tree and hands it to bind, which looks up the three children in that order. The holder is built
 * only if none of them is missing. A missing child ends binding with a NullPointerException naming
 * its ID, so a holder is never returned with a null field.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class TerrainListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView terrainDateTextView;

  @NonNull
  public final TextView terrainPercisionTextView;

  @NonNull
  public final TextView terrainTitleTextView;

  private TerrainListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView terrainDateTextView, @NonNull TextView terrainPercisionTextView,
      @NonNull TextView terrainTitleTextView) {
    this.rootView = rootView;
    this.terrainDateTextView = terrainDateTextView;
    this.terrainPercisionTextView = terrainPercisionTextView;
    this.terrainTitleTextView = terrainTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerrainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerrainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the row against parent's layout params without
    // adding it; addView below adds it only on request.
    View root = inflater.inflate(R.layout.terrain_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerrainListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. With terrainDateTextView present but terrainPercisionTextView
    // absent, the block is left at the second check, and id equals R.id.terrainPercisionTextView
    // at the throw.
    missingId: {
      id = R.id.terrainDateTextView;
      TextView terrainDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (terrainDateTextView == null) {
        break missingId;
      }

      id = R.id.terrainPercisionTextView;
      TextView terrainPercisionTextView = ViewBindings.findChildViewById(rootView, id);
      if (terrainPercisionTextView == null) {
        break missingId;
      }

      id = R.id.terrainTitleTextView;
      TextView terrainTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (terrainTitleTextView == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type and fails with ClassCastException if
      // the layout root is another class.
      return new TerrainListBinding((LinearLayout) rootView, terrainDateTextView,
          terrainPercisionTextView, terrainTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
