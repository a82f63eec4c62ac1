/*
 * Holds references into the take_off_annotation layout: its ConstraintLayout root and the single
 * ImageView imageView2. The view tree comes either from inflate or from the caller. bind resolves
 * the child, then returns a ready holder or throws a NullPointerException that names the absent
 * ID.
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

public final class TakeOffAnnotationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  private TakeOffAnnotationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeOffAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakeOffAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent contributes layout params only; the following addView
    // performs the attachment when the caller asks for it.
    View root = inflater.inflate(R.layout.take_off_annotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakeOffAnnotationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView2;
      // findChildViewById searches beneath rootView, so the ImageView must be a descendant of the
      // root, not the root itself.
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new TakeOffAnnotationBinding((ConstraintLayout) rootView, imageView2);
    }
    // Resolving the resource name keeps the error readable instead of showing only the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
