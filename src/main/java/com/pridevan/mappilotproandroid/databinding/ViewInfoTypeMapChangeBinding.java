/*
 * Binds the view_info_type_map_change layout to a ConstraintLayout root and ten required children.
 * By name, these are image and text pairs for base map, follow, search and zone control, plus two
 * LinearLayouts. Both inflate overloads route through bind, which finds every child by id before
 * the private constructor runs. A missing id ends in an exception rather than a partly filled
 * object. Unlike some layouts, the root has no public alias and is reached through getRoot.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoTypeMapChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseMapImageView;

  @NonNull
  public final TextView basemapTextView;

  @NonNull
  public final ImageView followImageView;

  @NonNull
  public final TextView followTextView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final ImageView zoneControlImageView;

  @NonNull
  public final TextView zoneControlTextView;

  /**
   * Private, so bind is the only caller, and all ten children are already known non-null when it
   * runs.
   */
  private ViewInfoTypeMapChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseMapImageView, @NonNull TextView basemapTextView,
      @NonNull ImageView followImageView, @NonNull TextView followTextView,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout7,
      @NonNull ImageView searchImageView, @NonNull TextView searchTextView,
      @NonNull ImageView zoneControlImageView, @NonNull TextView zoneControlTextView) {
    this.rootView = rootView;
    this.baseMapImageView = baseMapImageView;
    this.basemapTextView = basemapTextView;
    this.followImageView = followImageView;
    this.followTextView = followTextView;
    this.linearLayout4 = linearLayout4;
    this.linearLayout7 = linearLayout7;
    this.searchImageView = searchImageView;
    this.searchTextView = searchTextView;
    this.zoneControlImageView = zoneControlImageView;
    this.zoneControlTextView = zoneControlTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is a separate addView
    // call. That call needs a non-null parent when attachToParent is true, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_info_type_map_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup, so the code after the block knows which child failed.
    int id;
    // The checks run in declaration order and stop at the first null. For example, if
    // linearLayout4 and searchTextView are both missing, the break happens at linearLayout4 and
    // only that id is reported.
    missingId: {
      id = R.id.baseMapImageView;
      ImageView baseMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (baseMapImageView == null) {
        break missingId;
      }

      id = R.id.basemapTextView;
      TextView basemapTextView = ViewBindings.findChildViewById(rootView, id);
      if (basemapTextView == null) {
        break missingId;
      }

      id = R.id.followImageView;
      ImageView followImageView = ViewBindings.findChildViewById(rootView, id);
      if (followImageView == null) {
        break missingId;
      }

      id = R.id.followTextView;
      TextView followTextView = ViewBindings.findChildViewById(rootView, id);
      if (followTextView == null) {
        break missingId;
      }

      // The two LinearLayouts are required like the other children; either one missing makes bind
      // throw.
      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.searchImageView;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.searchTextView;
      TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.zoneControlImageView;
      ImageView zoneControlImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlImageView == null) {
        break missingId;
      }

      id = R.id.zoneControlTextView;
      TextView zoneControlTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlTextView == null) {
        break missingId;
      }

      // The root is cast only once every lookup has passed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ViewInfoTypeMapChangeBinding((ConstraintLayout) rootView, baseMapImageView,
          basemapTextView, followImageView, followTextView, linearLayout4, linearLayout7,
          searchImageView, searchTextView, zoneControlImageView, zoneControlTextView);
    }
    // getResourceName maps the failing id to a package:id/entry name, such as one ending in
    // id/followTextView, for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
