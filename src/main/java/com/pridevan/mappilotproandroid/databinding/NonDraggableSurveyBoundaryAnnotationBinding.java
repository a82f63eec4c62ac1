/*
 * Binds the non-draggable survey boundary annotation layout, a ConstraintLayout root holding one
 * image view. Like the home point binding, it looks up R.id.imageView2, but it inflates a
 * different layout, so a root from one of these layouts belongs to its own class. bind either
 * returns the binding or throws with the missing id's name.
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

public final class NonDraggableSurveyBoundaryAnnotationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Only bind calls this, so imageView2 is never null here.
   */
  private NonDraggableSurveyBoundaryAnnotationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and the caller must add it.
   */
  @NonNull
  public static NonDraggableSurveyBoundaryAnnotationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonDraggableSurveyBoundaryAnnotationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned root as the annotation view
    // itself; a null parent with attachToParent set to true throws NullPointerException at the
    // add.
    View root = inflater.inflate(R.layout.non_draggable_survey_boundary_annotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonDraggableSurveyBoundaryAnnotationBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // This is the only required child, so it is the only id that can appear in the error.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NonDraggableSurveyBoundaryAnnotationBinding((ConstraintLayout) rootView,
          imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
