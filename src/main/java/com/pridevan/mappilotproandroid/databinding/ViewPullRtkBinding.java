/*
 * Holds typed references to the view_pull_rtk layout's ConstraintLayout root and its required
 * imageView4. Each inflate overload inflates the layout and hands the view to bind. bind looks up
 * imageView4 and either returns a new binding or throws a NullPointerException naming the id.
 * Because the constructor is private, a binding never exists with a null field.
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

public final class ViewPullRtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  private ViewPullRtkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullRtkBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no layout params come from a container, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by the addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pull_rtk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullRtkBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // id is captured in the call so the code after the block knows which view was missing.
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id = R.id.imageView4);
      if (imageView4 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new ViewPullRtkBinding((ConstraintLayout) rootView, imageView4);
    }
    // Converts the numeric id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
