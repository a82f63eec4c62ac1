/*
 * Gives typed access to the four required children of the view_error_aircraft layout, whose root
 * must be a ConstraintLayout. Either inflate overload inflates that layout and passes its root to
 * bind. bind finds each child by ID and returns one immutable binding, or throws before building
 * anything. bind also works on a root inflated elsewhere.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewErrorAircraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView aircraftErrorListView;

  @NonNull
  public final TextView clearTextView;

  @NonNull
  public final TextView doneTextView;

  @NonNull
  public final TextView textView2;

  private ViewErrorAircraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView aircraftErrorListView, @NonNull TextView clearTextView,
      @NonNull TextView doneTextView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.aircraftErrorListView = aircraftErrorListView;
    this.clearTextView = clearTextView;
    this.doneTextView = doneTextView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorAircraftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so layout_ attributes on the
    // layout's root are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorAircraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so root is always the layout's own root and never the
    // parent. The parent only supplies layout params. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_error_aircraft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorAircraftBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. The code
    // after the block reads it.
    missingId: {
      id = R.id.aircraftErrorListView;
      ListView aircraftErrorListView = ViewBindings.findChildViewById(rootView, id);
      if (aircraftErrorListView == null) {
        break missingId;
      }

      id = R.id.clearTextView;
      TextView clearTextView = ViewBindings.findChildViewById(rootView, id);
      if (clearTextView == null) {
        break missingId;
      }

      id = R.id.doneTextView;
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Even when every child is found, this cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ViewErrorAircraftBinding((ConstraintLayout) rootView, aircraftErrorListView,
          clearTextView, doneTextView, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
