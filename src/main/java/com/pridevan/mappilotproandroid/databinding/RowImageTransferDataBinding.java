/*
 * Wraps the row_image_transfer_data layout in a holder that exposes its root, two ImageViews for a
 * check box and a thumbnail, and a title TextView. Inflation always ends in bind, which checks the
 * three ids one after another. The holder is built only when all three resolve; the first failure
 * stops the checks and raises a NullPointerException carrying that id's resource name.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RowImageTransferDataBinding implements ViewBinding {
  /**
   * The root is kept private and returned through getRoot, so callers reach it only as the
   * ConstraintLayout that bind required it to be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dataTransferImageCheckBox;

  @NonNull
  public final ImageView dataTransferImageThumbnail;

  @NonNull
  public final TextView dataTransferImageTitle;

  private RowImageTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dataTransferImageCheckBox, @NonNull ImageView dataTransferImageThumbnail,
      @NonNull TextView dataTransferImageTitle) {
    this.rootView = rootView;
    this.dataTransferImageCheckBox = dataTransferImageCheckBox;
    this.dataTransferImageThumbnail = dataTransferImageThumbnail;
    this.dataTransferImageTitle = dataTransferImageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowImageTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImageTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_image_transfer_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImageTransferDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dataTransferImageCheckBox;
      ImageView dataTransferImageCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageCheckBox == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so at the break id holds exactly the lookup
      // that failed. For example, with the thumbnail absent the message names
      // dataTransferImageThumbnail even though the check box was found.
      id = R.id.dataTransferImageThumbnail;
      ImageView dataTransferImageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageThumbnail == null) {
        break missingId;
      }

      id = R.id.dataTransferImageTitle;
      TextView dataTransferImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageTitle == null) {
        break missingId;
      }

      return new RowImageTransferDataBinding((ConstraintLayout) rootView,
          dataTransferImageCheckBox, dataTransferImageThumbnail, dataTransferImageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
