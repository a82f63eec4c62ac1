/*
 * Binds the vertical viewer layout: inflate builds the tree from its resource, and bind resolves a
 * tab layout and two containers among the root's descendants. The root is also exposed as
 * verticalViewer, so getRoot and verticalViewer return one and the same ConstraintLayout. A
 * missing descendant ends in NullPointerException naming its resource.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer.VerticalLabelsContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer.VerticalLinesContainer;
import com.google.android.material.tabs.TabLayout;

public final class ViewerVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout segmentedControl;

  @NonNull
  public final VerticalLabelsContainer verticalLabelsContainer;

  @NonNull
  public final VerticalLinesContainer verticalLinesContainer;

  /**
   * Same instance as rootView, set from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout verticalViewer;

  private ViewerVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout segmentedControl,
      @NonNull VerticalLabelsContainer verticalLabelsContainer,
      @NonNull VerticalLinesContainer verticalLinesContainer,
      @NonNull ConstraintLayout verticalViewer) {
    this.rootView = rootView;
    this.segmentedControl = segmentedControl;
    this.verticalLabelsContainer = verticalLabelsContainer;
    this.verticalLinesContainer = verticalLinesContainer;
    this.verticalViewer = verticalViewer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always gets the layout's root; the optional addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break leaves id at the view that failed; for example, a tree with
    // segmentedControl but no verticalLabelsContainer reports R.id.verticalLabelsContainer.
    missingId: {
      id = R.id.segmentedControl;
      TabLayout segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.verticalLabelsContainer;
      // The lookup returns the type expected at the assignment, so a view with this id of another
      // class fails with ClassCastException here.
      VerticalLabelsContainer verticalLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalLabelsContainer == null) {
        break missingId;
      }

      id = R.id.verticalLinesContainer;
      VerticalLinesContainer verticalLinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalLinesContainer == null) {
        break missingId;
      }

      // The root is not searched for among its own children; it is taken directly by cast, so this
      // field needs no null check.
      ConstraintLayout verticalViewer = (ConstraintLayout) rootView;

      return new ViewerVerticalBinding((ConstraintLayout) rootView, segmentedControl,
          verticalLabelsContainer, verticalLinesContainer, verticalViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
