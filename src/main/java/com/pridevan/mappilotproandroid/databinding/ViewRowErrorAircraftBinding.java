/*
 * Binds the view_row_error_aircraft layout, holding its ConstraintLayout root and three required
 * TextViews: errorCountTextView, errorMessageTextView and timeStampTextView. The inflate overloads
 * inflate the layout and delegate to bind. bind checks the three children in that order and builds
 * the instance only when all of them are found. Otherwise it throws a NullPointerException naming
 * the first missing id, so no field of a constructed binding is null.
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

public final class ViewRowErrorAircraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorCountTextView;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final TextView timeStampTextView;

  private ViewRowErrorAircraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorCountTextView, @NonNull TextView errorMessageTextView,
      @NonNull TextView timeStampTextView) {
    this.rootView = rootView;
    this.errorCountTextView = errorCountTextView;
    this.errorMessageTextView = errorMessageTextView;
    this.timeStampTextView = timeStampTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowErrorAircraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no layout params come from a container, and the row is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowErrorAircraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches the row, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_row_error_aircraft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowErrorAircraftBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup keeps it equal to the view just searched; if
      // errorMessageTextView and timeStampTextView were both absent, the second check breaks first
      // and only errorMessageTextView is reported.
      id = R.id.errorCountTextView;
      TextView errorCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorCountTextView == null) {
        break missingId;
      }

      id = R.id.errorMessageTextView;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.timeStampTextView;
      TextView timeStampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeStampTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires a ConstraintLayout root,
      // else ClassCastException.
      return new ViewRowErrorAircraftBinding((ConstraintLayout) rootView, errorCountTextView,
          errorMessageTextView, timeStampTextView);
    }
    // Converts the numeric id to its package:type/entry name, so the message ends in something
    // like id/errorMessageTextView rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
