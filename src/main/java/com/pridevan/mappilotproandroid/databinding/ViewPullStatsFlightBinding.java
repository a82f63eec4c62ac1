/*
 * Wraps the view_pull_stats_flight layout, whose root is a LinearLayout, and exposes its required
 * child imageView7. The inflate overloads inflate the layout and call bind. bind finds imageView7
 * under the root and constructs the binding only if it is present, else throws a
 * NullPointerException naming that id. The private constructor means every instance passes through
 * this check.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewPullStatsFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView7;

  private ViewPullStatsFlightBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView7) {
    this.rootView = rootView;
    this.imageView7 = imageView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullStatsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullStatsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent contributes only layout params; attaching is the separate
    // addView step below.
    View root = inflater.inflate(R.layout.view_pull_stats_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullStatsFlightBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // Assigning id in the argument keeps it available for the error message if the lookup fails.
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id = R.id.imageView7);
      if (imageView7 == null) {
        break missingId;
      }

      // This layout's root must be a LinearLayout, not a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ViewPullStatsFlightBinding((LinearLayout) rootView, imageView7);
    }
    // getResourceName yields the package:type/entry name, ending in id/imageView7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
