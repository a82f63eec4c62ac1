/*
 * Binds the focus slider settings layout to typed references. inflate turns the layout resource
 * into a view tree, then bind looks up five child views by id and passes them, with the root, to
 * the private constructor. Callers keep the returned object and read its final fields instead of
 * repeating lookups. getRoot gives the ConstraintLayout at the top of the tree, which the caller
 * must add to a container unless inflate attached it.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSettingsSliderFocusBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the given view to ConstraintLayout, so a root of another
   * type ends in ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoFocusImageView;

  @NonNull
  public final TextView focusRingValueLabel;

  @NonNull
  public final SeekBar focusSliderBar;

  @NonNull
  public final ImageView infinityImageView;

  @NonNull
  public final ImageView macroImageView;

  private ViewSettingsSliderFocusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoFocusImageView, @NonNull TextView focusRingValueLabel,
      @NonNull SeekBar focusSliderBar, @NonNull ImageView infinityImageView,
      @NonNull ImageView macroImageView) {
    this.rootView = rootView;
    this.autoFocusImageView = autoFocusImageView;
    this.focusRingValueLabel = focusRingValueLabel;
    this.focusSliderBar = focusSliderBar;
    this.infinityImageView = infinityImageView;
    this.macroImageView = macroImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater give the root the parent's
    // layout params; attaching happens through addView below, so asking for it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_settings_slider_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id still holding the id just tried.
    // Example: if focusSliderBar is absent, the first two lookups pass, id equals
    // R.id.focusSliderBar at the break, and the exception names that view.
    missingId: {
      id = R.id.autoFocusImageView;
      ImageView autoFocusImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoFocusImageView == null) {
        break missingId;
      }

      id = R.id.focusRingValueLabel;
      TextView focusRingValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (focusRingValueLabel == null) {
        break missingId;
      }

      id = R.id.focusSliderBar;
      SeekBar focusSliderBar = ViewBindings.findChildViewById(rootView, id);
      if (focusSliderBar == null) {
        break missingId;
      }

      id = R.id.infinityImageView;
      ImageView infinityImageView = ViewBindings.findChildViewById(rootView, id);
      if (infinityImageView == null) {
        break missingId;
      }

      id = R.id.macroImageView;
      ImageView macroImageView = ViewBindings.findChildViewById(rootView, id);
      if (macroImageView == null) {
        break missingId;
      }

      return new ViewSettingsSliderFocusBinding((ConstraintLayout) rootView, autoFocusImageView,
          focusRingValueLabel, focusSliderBar, infinityImageView, macroImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
