/*
 * Binds the view_info_stats_flight layout to a LinearLayout root and twelve required TextViews. By
 * name, the TextViews form title/value pairs for altitude, distance flown, image count, motion
 * blur, speed and time. The inflate overloads create the tree and defer to bind, which resolves
 * every child by id before calling the private constructor. If any id is absent, bind throws and
 * no binding object is produced. The root is exposed only through getRoot, with no separate field.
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

public final class ViewInfoStatsFlightBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that subtype rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields keep the layout's capitalised ids as their names; each title field has a matching
   * value field declared right after it.
   */
  @NonNull
  public final TextView AltitudeTitleTextView;

  @NonNull
  public final TextView AltitudeValueTextView;

  @NonNull
  public final TextView DistanceFlownTitleTextView;

  @NonNull
  public final TextView DistanceFlownValueTextView;

  @NonNull
  public final TextView ImageCountTitleTextView;

  @NonNull
  public final TextView ImageCountValueTextView;

  @NonNull
  public final TextView MotionBlurTitleTextView;

  @NonNull
  public final TextView MotionBlurValueTextView;

  @NonNull
  public final TextView SpeedTitleTextView;

  @NonNull
  public final TextView SpeedValueTextView;

  @NonNull
  public final TextView TimeTitleTextView;

  @NonNull
  public final TextView TimeValueTextView;

  /**
   * Private, so only bind can create instances, and it does so only once all twelve views were
   * found.
   */
  private ViewInfoStatsFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AltitudeTitleTextView, @NonNull TextView AltitudeValueTextView,
      @NonNull TextView DistanceFlownTitleTextView, @NonNull TextView DistanceFlownValueTextView,
      @NonNull TextView ImageCountTitleTextView, @NonNull TextView ImageCountValueTextView,
      @NonNull TextView MotionBlurTitleTextView, @NonNull TextView MotionBlurValueTextView,
      @NonNull TextView SpeedTitleTextView, @NonNull TextView SpeedValueTextView,
      @NonNull TextView TimeTitleTextView, @NonNull TextView TimeValueTextView) {
    this.rootView = rootView;
    this.AltitudeTitleTextView = AltitudeTitleTextView;
    this.AltitudeValueTextView = AltitudeValueTextView;
    this.DistanceFlownTitleTextView = DistanceFlownTitleTextView;
    this.DistanceFlownValueTextView = DistanceFlownValueTextView;
    this.ImageCountTitleTextView = ImageCountTitleTextView;
    this.ImageCountValueTextView = ImageCountValueTextView;
    this.MotionBlurTitleTextView = MotionBlurTitleTextView;
    this.MotionBlurValueTextView = MotionBlurValueTextView;
    this.SpeedTitleTextView = SpeedTitleTextView;
    this.SpeedValueTextView = SpeedValueTextView;
    this.TimeTitleTextView = TimeTitleTextView;
    this.TimeValueTextView = TimeValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoStatsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload that produces a detached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoStatsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asked to attach; the view is added
    // manually below. The parent is still passed so that layout params are generated, and a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_info_stats_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoStatsFlightBinding bind(@NonNull View rootView) {
    // Last id searched for; when a lookup fails it identifies the child to report.
    int id;
    // Lookups run from AltitudeTitleTextView to TimeValueTextView, and the first null ends the
    // block. For example, if only SpeedValueTextView is absent, ten lookups succeed, the eleventh?
    // no: the tenth lookup fails, and the two Time views are never searched.
    missingId: {
      id = R.id.AltitudeTitleTextView;
      TextView AltitudeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeTitleTextView == null) {
        break missingId;
      }

      id = R.id.AltitudeValueTextView;
      TextView AltitudeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeValueTextView == null) {
        break missingId;
      }

      id = R.id.DistanceFlownTitleTextView;
      TextView DistanceFlownTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceFlownTitleTextView == null) {
        break missingId;
      }

      id = R.id.DistanceFlownValueTextView;
      TextView DistanceFlownValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceFlownValueTextView == null) {
        break missingId;
      }

      id = R.id.ImageCountTitleTextView;
      TextView ImageCountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImageCountTitleTextView == null) {
        break missingId;
      }

      id = R.id.ImageCountValueTextView;
      TextView ImageCountValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImageCountValueTextView == null) {
        break missingId;
      }

      id = R.id.MotionBlurTitleTextView;
      TextView MotionBlurTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (MotionBlurTitleTextView == null) {
        break missingId;
      }

      id = R.id.MotionBlurValueTextView;
      TextView MotionBlurValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (MotionBlurValueTextView == null) {
        break missingId;
      }

      id = R.id.SpeedTitleTextView;
      TextView SpeedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedTitleTextView == null) {
        break missingId;
      }

      id = R.id.SpeedValueTextView;
      TextView SpeedValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedValueTextView == null) {
        break missingId;
      }

      id = R.id.TimeTitleTextView;
      TextView TimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TimeTitleTextView == null) {
        break missingId;
      }

      // The last lookup; passing it means all twelve children exist under rootView.
      id = R.id.TimeValueTextView;
      TextView TimeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (TimeValueTextView == null) {
        break missingId;
      }

      // The root is cast only here, so a layout whose root is not a LinearLayout throws
      // ClassCastException after all lookups succeed.
      return new ViewInfoStatsFlightBinding((LinearLayout) rootView, AltitudeTitleTextView,
          AltitudeValueTextView, DistanceFlownTitleTextView, DistanceFlownValueTextView,
          ImageCountTitleTextView, ImageCountValueTextView, MotionBlurTitleTextView,
          MotionBlurValueTextView, SpeedTitleTextView, SpeedValueTextView, TimeTitleTextView,
          TimeValueTextView);
    }
    // Converts the failing numeric id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
