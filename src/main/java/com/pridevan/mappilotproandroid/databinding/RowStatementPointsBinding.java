/*
 * Binds the row_statement_points layout to a holder whose one public field exposes its TextView.
 * Callers either inflate the layout, which passes the new view tree to bind, or call bind on a
 * view tree they already have. bind looks the child up by ID and throws a NullPointerException
 * naming that ID when it is absent, so a built holder never carries a null field.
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

public final class RowStatementPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView submittingDataRequiresPointsTextView;

  private RowStatementPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView submittingDataRequiresPointsTextView) {
    this.rootView = rootView;
    this.submittingDataRequiresPointsTextView = submittingDataRequiresPointsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStatementPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStatementPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params during inflation; attaching is done
    // separately below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.row_statement_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStatementPointsBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and lands on the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.submittingDataRequiresPointsTextView;
      TextView submittingDataRequiresPointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (submittingDataRequiresPointsTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new RowStatementPointsBinding((ConstraintLayout) rootView,
          submittingDataRequiresPointsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
