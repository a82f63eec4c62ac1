/*
 * Wraps the row_points_discount layout in a holder with four TextViews: a section title, a tiered
 * discount title, an amount title and a tiered discount text. Both inflate overloads produce the
 * tree and pass its root to bind, which checks the four ids one at a time. The holder is created
 * only when every lookup succeeds; the first absent id ends the checks and is reported by resource
 * name in a NullPointerException.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RowPointsDiscountBinding implements ViewBinding {
  /**
   * getRoot returns this view, which the caller places in a container when the holder was inflated
   * without attachment.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView discountSectionTitleView;

  @NonNull
  public final TextView tieredDiscountAmountTitleView;

  @NonNull
  public final TextView tieredDiscountTextView;

  @NonNull
  public final TextView tieredDiscountTitleView;

  private RowPointsDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discountSectionTitleView,
      @NonNull TextView tieredDiscountAmountTitleView, @NonNull TextView tieredDiscountTextView,
      @NonNull TextView tieredDiscountTitleView) {
    this.rootView = rootView;
    this.discountSectionTitleView = discountSectionTitleView;
    this.tieredDiscountAmountTitleView = tieredDiscountAmountTitleView;
    this.tieredDiscountTextView = tieredDiscountTextView;
    this.tieredDiscountTitleView = tieredDiscountTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPointsDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPointsDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView call, while a non-null parent still shapes
    // the root's layout parameters; callers asking for attachment must pass a parent.
    View root = inflater.inflate(R.layout.row_points_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPointsDiscountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in field order, so when several views are absent the reported one is the
      // earliest here. For example, with the section title and amount title both absent the
      // message names discountSectionTitleView.
      id = R.id.discountSectionTitleView;
      TextView discountSectionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (discountSectionTitleView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountAmountTitleView;
      TextView tieredDiscountAmountTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountAmountTitleView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountTextView;
      TextView tieredDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountTextView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountTitleView;
      TextView tieredDiscountTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountTitleView == null) {
        break missingId;
      }

      return new RowPointsDiscountBinding((ConstraintLayout) rootView, discountSectionTitleView,
          tieredDiscountAmountTitleView, tieredDiscountTextView, tieredDiscountTitleView);
    }
    // This line is reached only by a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
