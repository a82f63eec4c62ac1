/*
 * Wraps the row_information_double layout in a holder with a title TextView and two info
 * TextViews. Callers either inflate the layout, which funnels into bind, or call bind directly on
 * an existing view. bind looks up the three ids in the order first info, second info, title. It
 * yields the holder only when none is absent; otherwise it throws a NullPointerException naming
 * the absent id.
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

public final class RowInformationDoubleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doubleInfoFirstInfoTextView;

  @NonNull
  public final TextView doubleInfoSecondInfoTextView;

  @NonNull
  public final TextView doubleInfoTitleText;

  /**
   * The constructor is private so that instances come only through bind, which guarantees every
   * argument is a found, non-null view.
   */
  private RowInformationDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doubleInfoFirstInfoTextView,
      @NonNull TextView doubleInfoSecondInfoTextView, @NonNull TextView doubleInfoTitleText) {
    this.rootView = rootView;
    this.doubleInfoFirstInfoTextView = doubleInfoFirstInfoTextView;
    this.doubleInfoSecondInfoTextView = doubleInfoSecondInfoTextView;
    this.doubleInfoTitleText = doubleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, yet attachment is left to the addView
    // below; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.row_information_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationDoubleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.doubleInfoFirstInfoTextView;
      TextView doubleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.doubleInfoSecondInfoTextView;
      TextView doubleInfoSecondInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoSecondInfoTextView == null) {
        break missingId;
      }

      // The title is checked last, so an absent title is reported only when both info views were
      // found.
      id = R.id.doubleInfoTitleText;
      TextView doubleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoTitleText == null) {
        break missingId;
      }

      return new RowInformationDoubleBinding((ConstraintLayout) rootView,
          doubleInfoFirstInfoTextView, doubleInfoSecondInfoTextView, doubleInfoTitleText);
    }
    // Converts the int id kept at the break into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
