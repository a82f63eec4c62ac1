/*
 * Binds R.layout.item_boundary, exposing its ConstraintLayout root with two required text views:
 * AreaTitleLabel as a TextView and BoundaryTitle as an AppCompatTextView. inflate produces the
 * hierarchy and hands it to bind, which verifies both children in that order before constructing
 * the holder.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ItemBoundaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final AppCompatTextView BoundaryTitle;

  private ItemBoundaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView AreaTitleLabel, @NonNull AppCompatTextView BoundaryTitle) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BoundaryTitle = BoundaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoundaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoundaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_boundary, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoundaryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    missingId: {
      // AreaTitleLabel is checked first, so when both children are absent the exception names
      // AreaTitleLabel only.
      id = R.id.AreaTitleLabel;
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      id = R.id.BoundaryTitle;
      // Typed as AppCompatTextView while the other label is a plain TextView; the assignment
      // casts, so the view with this ID must be an AppCompatTextView or a subclass.
      AppCompatTextView BoundaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryTitle == null) {
        break missingId;
      }

      return new ItemBoundaryBinding((ConstraintLayout) rootView, AreaTitleLabel, BoundaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
