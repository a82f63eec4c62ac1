/*
 * Binds the view_pull_orbit layout to a ConstraintLayout root and one required ImageView,
 * imageView4. The inflate overloads inflate the layout and delegate to bind. bind finds imageView4
 * under the root and builds the instance only when that view exists. Otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewPullOrbitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  private ViewPullOrbitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullOrbitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullOrbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout params; the addView below attaches
    // the view when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pull_orbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullOrbitBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // The assignment inside the argument records which id was searched, for the error message
      // below.
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id = R.id.imageView4);
      if (imageView4 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ViewPullOrbitBinding((ConstraintLayout) rootView, imageView4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in
    // id/imageView4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
