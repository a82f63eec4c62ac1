/*
 * Gives typed access to R.layout.item_boundary_group: its ConstraintLayout root and three required
 * text views, AreaTitleLabel, BoundaryGroupDescriptionLabel and BoundaryTitle. It carries the same
 * two fields as ItemBoundaryBinding plus the description label; bind checks all three in
 * declaration order and builds the holder only if every one is present.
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

public final class ItemBoundaryGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final AppCompatTextView BoundaryGroupDescriptionLabel;

  @NonNull
  public final AppCompatTextView BoundaryTitle;

  /**
   * Stores the views as found; since all fields are final, an instance stays tied to the hierarchy
   * it was bound to and cannot be re-pointed.
   */
  private ItemBoundaryGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView AreaTitleLabel,
      @NonNull AppCompatTextView BoundaryGroupDescriptionLabel,
      @NonNull AppCompatTextView BoundaryTitle) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BoundaryGroupDescriptionLabel = BoundaryGroupDescriptionLabel;
    this.BoundaryTitle = BoundaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching, so the view is added at most
    // once, by the line below.
    View root = inflater.inflate(R.layout.item_boundary_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoundaryGroupBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.AreaTitleLabel;
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      // Checked second: with AreaTitleLabel present and this ID absent, id is
      // R.id.BoundaryGroupDescriptionLabel at the break and BoundaryTitle is never looked up.
      id = R.id.BoundaryGroupDescriptionLabel;
      AppCompatTextView BoundaryGroupDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryGroupDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.BoundaryTitle;
      AppCompatTextView BoundaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryTitle == null) {
        break missingId;
      }

      return new ItemBoundaryGroupBinding((ConstraintLayout) rootView, AreaTitleLabel,
          BoundaryGroupDescriptionLabel, BoundaryTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
