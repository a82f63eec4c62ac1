/*
 * Binds the view_pull_menu_options layout: a ConstraintLayout root and ten required children, six
 * TextViews and four ImageViews, each exposed as a public final field. Both inflate overloads end
 * in bind, which looks up each child in a fixed order. It then either builds the binding with all
 * ten or throws for the first one missing. The constructor is private and its arguments come only
 * from lookups that passed, so every public field is non-null once an instance exists.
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

public final class ViewPullMenuOptionsBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as ConstraintLayout because bind casts the inflated root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectedTextView;

  @NonNull
  public final ImageView droneBatteryIconView;

  @NonNull
  public final TextView droneBatteryPercentageTextView;

  @NonNull
  public final ImageView phoneBatteryIconView;

  @NonNull
  public final TextView phoneBatteryPercentageTextView;

  @NonNull
  public final TextView rangeTextView;

  @NonNull
  public final ImageView satelliteCountIconView;

  @NonNull
  public final TextView satelliteCountTextView;

  @NonNull
  public final ImageView signalStrengthIconView;

  @NonNull
  public final TextView signalStrengthTextView;

  /**
   * Private, so instances exist only through bind, which passes each reference only after checking
   * it for null.
   */
  private ViewPullMenuOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectedTextView, @NonNull ImageView droneBatteryIconView,
      @NonNull TextView droneBatteryPercentageTextView, @NonNull ImageView phoneBatteryIconView,
      @NonNull TextView phoneBatteryPercentageTextView, @NonNull TextView rangeTextView,
      @NonNull ImageView satelliteCountIconView, @NonNull TextView satelliteCountTextView,
      @NonNull ImageView signalStrengthIconView, @NonNull TextView signalStrengthTextView) {
    this.rootView = rootView;
    this.connectedTextView = connectedTextView;
    this.droneBatteryIconView = droneBatteryIconView;
    this.droneBatteryPercentageTextView = droneBatteryPercentageTextView;
    this.phoneBatteryIconView = phoneBatteryIconView;
    this.phoneBatteryPercentageTextView = phoneBatteryPercentageTextView;
    this.rangeTextView = rangeTextView;
    this.satelliteCountIconView = satelliteCountIconView;
    this.satelliteCountTextView = satelliteCountTextView;
    this.signalStrengthIconView = signalStrengthIconView;
    this.signalStrengthTextView = signalStrengthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container turns the root's layout attributes into layout params, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater uses parent just for layout params; attaching
    // happens only through the explicit addView when the caller asks for it.
    View root = inflater.inflate(R.layout.view_pull_menu_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullMenuOptionsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with id set to the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break fires, it still holds the id of the
      // view that was just not found.
      id = R.id.connectedTextView;
      TextView connectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectedTextView == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first gap: if droneBatteryIconView and
      // rangeTextView were both absent, the break here fires first and the error names only
      // droneBatteryIconView.
      id = R.id.droneBatteryIconView;
      ImageView droneBatteryIconView = ViewBindings.findChildViewById(rootView, id);
      if (droneBatteryIconView == null) {
        break missingId;
      }

      id = R.id.droneBatteryPercentageTextView;
      TextView droneBatteryPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (droneBatteryPercentageTextView == null) {
        break missingId;
      }

      id = R.id.phoneBatteryIconView;
      ImageView phoneBatteryIconView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBatteryIconView == null) {
        break missingId;
      }

      id = R.id.phoneBatteryPercentageTextView;
      TextView phoneBatteryPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBatteryPercentageTextView == null) {
        break missingId;
      }

      id = R.id.rangeTextView;
      TextView rangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeTextView == null) {
        break missingId;
      }

      id = R.id.satelliteCountIconView;
      ImageView satelliteCountIconView = ViewBindings.findChildViewById(rootView, id);
      if (satelliteCountIconView == null) {
        break missingId;
      }

      id = R.id.satelliteCountTextView;
      TextView satelliteCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (satelliteCountTextView == null) {
        break missingId;
      }

      id = R.id.signalStrengthIconView;
      ImageView signalStrengthIconView = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthIconView == null) {
        break missingId;
      }

      id = R.id.signalStrengthTextView;
      TextView signalStrengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast requires the root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new ViewPullMenuOptionsBinding((ConstraintLayout) rootView, connectedTextView,
          droneBatteryIconView, droneBatteryPercentageTextView, phoneBatteryIconView,
          phoneBatteryPercentageTextView, rangeTextView, satelliteCountIconView,
          satelliteCountTextView, signalStrengthIconView, signalStrengthTextView);
    }
    // getResourceName gives the id in package:type/entry form, so a missing rangeTextView yields a
    // message ending in id/rangeTextView instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
