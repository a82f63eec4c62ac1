/*
 * Binds the view_info_terrain layout to a ConstraintLayout root and seven required children of
 * mixed types: TextViews, an ImageView, a LinearLayout, a ProgressBar and a ListView. Callers
 * inflate or bind an existing view. bind searches for each id in declaration order and either
 * builds the object or throws, naming the first absent id. The root is stored twice, privately for
 * getRoot and publicly as viewInfoTerrain.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoTerrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defineSurveyAreaInfoLabel;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final ImageView profileButton;

  @NonNull
  public final TextView profileTextView;

  @NonNull
  public final LinearLayout profileTitleContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ListView terrainList;

  /**
   * Holds the same ConstraintLayout as rootView, from the single cast in bind.
   */
  @NonNull
  public final ConstraintLayout viewInfoTerrain;

  /**
   * Reached only through bind, so every field is set to a found view.
   */
  private ViewInfoTerrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defineSurveyAreaInfoLabel, @NonNull TextView downArrowTab,
      @NonNull ImageView profileButton, @NonNull TextView profileTextView,
      @NonNull LinearLayout profileTitleContainer, @NonNull ProgressBar progressBar,
      @NonNull ListView terrainList, @NonNull ConstraintLayout viewInfoTerrain) {
    this.rootView = rootView;
    this.defineSurveyAreaInfoLabel = defineSurveyAreaInfoLabel;
    this.downArrowTab = downArrowTab;
    this.profileButton = profileButton;
    this.profileTextView = profileTextView;
    this.profileTitleContainer = profileTitleContainer;
    this.progressBar = progressBar;
    this.terrainList = terrainList;
    this.viewInfoTerrain = viewInfoTerrain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTerrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoTerrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment happens separately, by addView. A null
    // parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.view_info_terrain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoTerrainBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it holds exactly the id that returned null.
    int id;
    // A missing child stops the search at once. For example, if progressBar is absent, the first
    // five lookups succeed, the sixth breaks, and terrainList is never looked up.
    missingId: {
      id = R.id.defineSurveyAreaInfoLabel;
      TextView defineSurveyAreaInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (defineSurveyAreaInfoLabel == null) {
        break missingId;
      }

      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.profileButton;
      // Each typed local forces a cast of the lookup result, so a different widget class under
      // this id throws ClassCastException.
      ImageView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profileTextView;
      TextView profileTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileTextView == null) {
        break missingId;
      }

      id = R.id.profileTitleContainer;
      LinearLayout profileTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.terrainList;
      ListView terrainList = ViewBindings.findChildViewById(rootView, id);
      if (terrainList == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is not a ConstraintLayout.
      ConstraintLayout viewInfoTerrain = (ConstraintLayout) rootView;

      return new ViewInfoTerrainBinding((ConstraintLayout) rootView, defineSurveyAreaInfoLabel,
          downArrowTab, profileButton, profileTextView, profileTitleContainer, progressBar,
          terrainList, viewInfoTerrain);
    }
    // Gives the message a resource name like one ending in id/terrainList instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
