/*
 * Wraps the row_information_triple layout in a holder with a title TextView and three info
 * TextViews. Inflation always passes through bind, which checks the four ids in the order first
 * info, second info, third info, title. The holder is built only after all four resolve. At the
 * first absent id the labelled block is left and a NullPointerException naming that id is thrown,
 * so the remaining ids are never looked up.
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

public final class RowInformationTripleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other public fields, this is never null once the holder exists, because bind throws
   * before construction if any view is absent.
   */
  @NonNull
  public final TextView tripleInfoFirstInfoTextView;

  @NonNull
  public final TextView tripleInfoSecondInfoTextView;

  @NonNull
  public final TextView tripleInfoThirdInfoTextView;

  @NonNull
  public final TextView tripleInfoTitleText;

  private RowInformationTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tripleInfoFirstInfoTextView,
      @NonNull TextView tripleInfoSecondInfoTextView, @NonNull TextView tripleInfoThirdInfoTextView,
      @NonNull TextView tripleInfoTitleText) {
    this.rootView = rootView;
    this.tripleInfoFirstInfoTextView = tripleInfoFirstInfoTextView;
    this.tripleInfoSecondInfoTextView = tripleInfoSecondInfoTextView;
    this.tripleInfoThirdInfoTextView = tripleInfoThirdInfoTextView;
    this.tripleInfoTitleText = tripleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationTripleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; a non-null parent still supplies
    // its layout parameters, and attaching happens only through addView when requested.
    View root = inflater.inflate(R.layout.row_information_triple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationTripleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tripleInfoFirstInfoTextView;
      TextView tripleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.tripleInfoSecondInfoTextView;
      TextView tripleInfoSecondInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoSecondInfoTextView == null) {
        break missingId;
      }

      // If, say, the second and third info views are both absent, the break at the second lookup
      // leaves id as tripleInfoSecondInfoTextView and this lookup never runs.
      id = R.id.tripleInfoThirdInfoTextView;
      TextView tripleInfoThirdInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoThirdInfoTextView == null) {
        break missingId;
      }

      id = R.id.tripleInfoTitleText;
      TextView tripleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoTitleText == null) {
        break missingId;
      }

      return new RowInformationTripleBinding((ConstraintLayout) rootView,
          tripleInfoFirstInfoTextView, tripleInfoSecondInfoTextView, tripleInfoThirdInfoTextView,
          tripleInfoTitleText);
    }
    // The message is the fixed prefix followed by the package:type/name resource name of the id
    // kept at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
