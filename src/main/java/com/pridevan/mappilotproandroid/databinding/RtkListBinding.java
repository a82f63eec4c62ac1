/*
 * Gives typed access to the two TextViews of the rtk_list layout, rtkItemTitle and rtkItemValue,
 * which sit under a LinearLayout root. inflate builds the view tree and hands it to bind, and bind
 * can also wrap a tree inflated elsewhere. Both child lookups must succeed before the holder is
 * constructed.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RtkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rtkItemTitle;

  @NonNull
  public final TextView rtkItemValue;

  private RtkListBinding(@NonNull LinearLayout rootView, @NonNull TextView rtkItemTitle,
      @NonNull TextView rtkItemValue) {
    this.rootView = rootView;
    this.rtkItemTitle = rtkItemTitle;
    this.rtkItemValue = rtkItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so inflation can compute layout params; the row is added to it just
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.rtk_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, title then value, and the first null exits the block, so the
    // error message names the first missing ID. For example, if only rtkItemValue is absent, id
    // equals R.id.rtkItemValue at the throw.
    missingId: {
      id = R.id.rtkItemTitle;
      TextView rtkItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rtkItemTitle == null) {
        break missingId;
      }

      id = R.id.rtkItemValue;
      TextView rtkItemValue = ViewBindings.findChildViewById(rootView, id);
      if (rtkItemValue == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type and fails with ClassCastException if
      // the layout root is another class.
      return new RtkListBinding((LinearLayout) rootView, rtkItemTitle, rtkItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
