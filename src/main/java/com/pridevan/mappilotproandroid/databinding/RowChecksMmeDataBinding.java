/*
 * Wraps the row_checks_mme_data layout in a holder that exposes its root, a description TextView
 * and an ImageView. The inflate overloads create the tree and pass its root to bind. bind resolves
 * both ids in a fixed order and returns the holder only once every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first id not found.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RowChecksMmeDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkBoxDescriptionTextView;

  @NonNull
  public final ImageView dataCheckBoxImageView;

  private RowChecksMmeDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkBoxDescriptionTextView, @NonNull ImageView dataCheckBoxImageView) {
    this.rootView = rootView;
    this.checkBoxDescriptionTextView = checkBoxDescriptionTextView;
    this.dataCheckBoxImageView = dataCheckBoxImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChecksMmeDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChecksMmeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means a non-null parent still lends layout
    // parameters to the root; attachToParent true with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_checks_mme_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChecksMmeDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.checkBoxDescriptionTextView;
      TextView checkBoxDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDescriptionTextView == null) {
        break missingId;
      }

      // This lookup is reached only after the description view was found, so if both views are
      // absent the error names checkBoxDescriptionTextView, not this id.
      id = R.id.dataCheckBoxImageView;
      ImageView dataCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (dataCheckBoxImageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowChecksMmeDataBinding((ConstraintLayout) rootView, checkBoxDescriptionTextView,
          dataCheckBoxImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
