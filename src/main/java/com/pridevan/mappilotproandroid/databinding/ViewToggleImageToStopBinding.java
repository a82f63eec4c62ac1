/*
 * Binds the stop-to-image toggle row: inflate builds the layout from its resource, and bind
 * fetches the check box and its text label by id. The binding is built only when both exist;
 * otherwise bind throws with the missing view's resource name.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewToggleImageToStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox stopToImageToggle;

  @NonNull
  public final TextView toggleLabel;

  /**
   * Reached only from bind after both lookups returned non-null views, which is what backs the
   * NonNull annotations on the fields.
   */
  private ViewToggleImageToStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox stopToImageToggle, @NonNull TextView toggleLabel) {
    this.rootView = rootView;
    this.stopToImageToggle = stopToImageToggle;
    this.toggleLabel = toggleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToggleImageToStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToggleImageToStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the root is added to
    // parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_toggle_image_to_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToggleImageToStopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is tried first, so when both views are missing the exception names
      // stopToImageToggle.
      id = R.id.stopToImageToggle;
      CheckBox stopToImageToggle = ViewBindings.findChildViewById(rootView, id);
      if (stopToImageToggle == null) {
        break missingId;
      }

      id = R.id.toggleLabel;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      return new ViewToggleImageToStopBinding((ConstraintLayout) rootView, stopToImageToggle,
          toggleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
