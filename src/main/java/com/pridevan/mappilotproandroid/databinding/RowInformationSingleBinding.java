/*
 * Wraps the row_information_single layout in a holder with a title TextView and one info TextView.
 * The inflate overloads build the tree and hand its root to bind. bind checks the info view id and
 * then the title id, returning the holder when both resolve; otherwise it throws a
 * NullPointerException with the resource name of the first absent id.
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

public final class RowInformationSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView singleInfoFirstInfoTextView;

  @NonNull
  public final TextView singleInfoTitleText;

  private RowInformationSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singleInfoFirstInfoTextView, @NonNull TextView singleInfoTitleText) {
    this.rootView = rootView;
    this.singleInfoFirstInfoTextView = singleInfoFirstInfoTextView;
    this.singleInfoTitleText = singleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes have no container to be resolved
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_information_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationSingleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups search below rootView. If both views are absent only this first id is reported,
      // since the break skips the second lookup.
      id = R.id.singleInfoFirstInfoTextView;
      TextView singleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.singleInfoTitleText;
      TextView singleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (singleInfoTitleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException rather than
      // the missing-view error.
      return new RowInformationSingleBinding((ConstraintLayout) rootView,
          singleInfoFirstInfoTextView, singleInfoTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
