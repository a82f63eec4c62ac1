/*
 * Wraps the row_button_process layout in a holder that exposes its root and one button. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks the button up by id
 * and either returns the holder or throws a NullPointerException naming the id it could not find.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RowButtonProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button startProcessingOnMMEButton;

  private RowButtonProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button startProcessingOnMMEButton) {
    this.rootView = rootView;
    this.startProcessingOnMMEButton = startProcessingOnMMEButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowButtonProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout attributes
    // against, so those attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowButtonProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_button_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowButtonProcessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.startProcessingOnMMEButton;
      Button startProcessingOnMMEButton = ViewBindings.findChildViewById(rootView, id);
      if (startProcessingOnMMEButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new RowButtonProcessBinding((ConstraintLayout) rootView, startProcessingOnMMEButton);
    }
    // getResourceName yields package:type/name text, for example
    // com.pridevan.mappilotproandroid:id/startProcessingOnMMEButton for the only id checked here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
