/*
 * Gives typed access to fourteen required children of the view_info_control_flight layout, seven
 * ImageViews and seven TextViews, under a LinearLayout root. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the children in a fixed order and builds the
 * binding only if all are present, so a returned instance never holds a null field. getRoot
 * returns the same LinearLayout that bind cast.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * The constructor is private, so the only way to get an instance is through bind. Every field is
 * final and assigned exactly once.
 */
public final class ViewInfoControlFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Callers read these public final fields directly. They are non-null because bind returns only
   * after every lookup has succeeded.
   */
  @NonNull
  public final ImageView ContinueImageView;

  @NonNull
  public final TextView ContinueTextView;

  @NonNull
  public final ImageView ExportButtonImageView;

  @NonNull
  public final TextView ExportTextView;

  @NonNull
  public final ImageView PauseImageView;

  @NonNull
  public final TextView PauseTextView;

  @NonNull
  public final ImageView ReturnHomeImageView;

  @NonNull
  public final TextView ReturnHomeTextView;

  @NonNull
  public final ImageView SimulateImageView;

  @NonNull
  public final TextView SimulatorTextView;

  @NonNull
  public final ImageView TakeOffImageView;

  @NonNull
  public final TextView TakeOffTextView;

  @NonNull
  public final ImageView UploadImageView;

  @NonNull
  public final TextView UploadTextView;

  /**
   * Parameters are matched by position to the arguments in bind. Swapping two parameters of the
   * same type, such as ContinueImageView and PauseImageView, would still compile but wire the
   * wrong view to the field.
   */
  private ViewInfoControlFlightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ContinueImageView, @NonNull TextView ContinueTextView,
      @NonNull ImageView ExportButtonImageView, @NonNull TextView ExportTextView,
      @NonNull ImageView PauseImageView, @NonNull TextView PauseTextView,
      @NonNull ImageView ReturnHomeImageView, @NonNull TextView ReturnHomeTextView,
      @NonNull ImageView SimulateImageView, @NonNull TextView SimulatorTextView,
      @NonNull ImageView TakeOffImageView, @NonNull TextView TakeOffTextView,
      @NonNull ImageView UploadImageView, @NonNull TextView UploadTextView) {
    this.rootView = rootView;
    this.ContinueImageView = ContinueImageView;
    this.ContinueTextView = ContinueTextView;
    this.ExportButtonImageView = ExportButtonImageView;
    this.ExportTextView = ExportTextView;
    this.PauseImageView = PauseImageView;
    this.PauseTextView = PauseTextView;
    this.ReturnHomeImageView = ReturnHomeImageView;
    this.ReturnHomeTextView = ReturnHomeTextView;
    this.SimulateImageView = SimulateImageView;
    this.SimulatorTextView = SimulatorTextView;
    this.TakeOffImageView = TakeOffImageView;
    this.TakeOffTextView = TakeOffTextView;
    this.UploadImageView = UploadImageView;
    this.UploadTextView = UploadTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoControlFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes get no layout params until the caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoControlFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root and not the parent.
    // Attaching is done by hand, and a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_info_control_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoControlFlightBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups go image then text for each pair, from ContinueImageView to UploadTextView. If
    // several views are missing, only the first in this order is reported. For example, with
    // PauseImageView and UploadTextView both absent, the message names PauseImageView.
    missingId: {
      id = R.id.ContinueImageView;
      // Assigning the result to an ImageView inserts a cast. If a view with this ID exists but is
      // another type, ClassCastException is thrown instead of the missing-view message.
      ImageView ContinueImageView = ViewBindings.findChildViewById(rootView, id);
      if (ContinueImageView == null) {
        break missingId;
      }

      id = R.id.ContinueTextView;
      TextView ContinueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ContinueTextView == null) {
        break missingId;
      }

      id = R.id.ExportButtonImageView;
      ImageView ExportButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (ExportButtonImageView == null) {
        break missingId;
      }

      id = R.id.ExportTextView;
      TextView ExportTextView = ViewBindings.findChildViewById(rootView, id);
      if (ExportTextView == null) {
        break missingId;
      }

      id = R.id.PauseImageView;
      ImageView PauseImageView = ViewBindings.findChildViewById(rootView, id);
      if (PauseImageView == null) {
        break missingId;
      }

      id = R.id.PauseTextView;
      TextView PauseTextView = ViewBindings.findChildViewById(rootView, id);
      if (PauseTextView == null) {
        break missingId;
      }

      id = R.id.ReturnHomeImageView;
      ImageView ReturnHomeImageView = ViewBindings.findChildViewById(rootView, id);
      if (ReturnHomeImageView == null) {
        break missingId;
      }

      id = R.id.ReturnHomeTextView;
      TextView ReturnHomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (ReturnHomeTextView == null) {
        break missingId;
      }

      id = R.id.SimulateImageView;
      ImageView SimulateImageView = ViewBindings.findChildViewById(rootView, id);
      if (SimulateImageView == null) {
        break missingId;
      }

      id = R.id.SimulatorTextView;
      TextView SimulatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (SimulatorTextView == null) {
        break missingId;
      }

      id = R.id.TakeOffImageView;
      ImageView TakeOffImageView = ViewBindings.findChildViewById(rootView, id);
      if (TakeOffImageView == null) {
        break missingId;
      }

      id = R.id.TakeOffTextView;
      TextView TakeOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (TakeOffTextView == null) {
        break missingId;
      }

      id = R.id.UploadImageView;
      ImageView UploadImageView = ViewBindings.findChildViewById(rootView, id);
      if (UploadImageView == null) {
        break missingId;
      }

      id = R.id.UploadTextView;
      TextView UploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (UploadTextView == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter order. The cast throws
      // ClassCastException when the root is not a LinearLayout.
      return new ViewInfoControlFlightBinding((LinearLayout) rootView, ContinueImageView,
          ContinueTextView, ExportButtonImageView, ExportTextView, PauseImageView, PauseTextView,
          ReturnHomeImageView, ReturnHomeTextView, SimulateImageView, SimulatorTextView,
          TakeOffImageView, TakeOffTextView, UploadImageView, UploadTextView);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // "com.pridevan.mappilotproandroid:id/UploadTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
