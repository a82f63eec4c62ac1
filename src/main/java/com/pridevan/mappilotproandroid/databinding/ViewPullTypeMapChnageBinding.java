/*
 * Wraps the view_pull_type_map_chnage layout, exposing its ConstraintLayout root and required
 * child imageView5. The inflate overloads inflate that layout and delegate to bind. bind looks up
 * imageView5 and returns a new binding when it is present. When it is absent, bind throws a
 * NullPointerException naming the id. The constructor is private, so a binding cannot hold a null
 * imageView5.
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

public final class ViewPullTypeMapChnageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView5;

  private ViewPullTypeMapChnageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView5) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullTypeMapChnageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullTypeMapChnageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params; the view is attached by the
    // addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pull_type_map_chnage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullTypeMapChnageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // Storing id during the call lets the code after the block report which view was missing.
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id = R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new ViewPullTypeMapChnageBinding((ConstraintLayout) rootView, imageView5);
    }
    // getResourceName gives the package:type/entry name, ending in id/imageView5, instead of the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
