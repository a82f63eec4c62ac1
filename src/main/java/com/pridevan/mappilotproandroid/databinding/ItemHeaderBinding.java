/*
 * Wraps R.layout.item_header, exposing its ConstraintLayout root and the single required TextView
 * TitleView. Both inflate overloads funnel into bind, the only caller of the private constructor.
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

public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView TitleView;

  private ItemHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TitleView) {
    this.rootView = rootView;
    this.TitleView = TitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: placing the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    missingId: {
      id = R.id.TitleView;
      // A missing TitleView leaves id at R.id.TitleView, so the thrown message names that ID; a
      // view there that is not a TextView fails the cast instead.
      TextView TitleView = ViewBindings.findChildViewById(rootView, id);
      if (TitleView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a ConstraintLayout, which getRoot then
      // returns as such.
      return new ItemHeaderBinding((ConstraintLayout) rootView, TitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
