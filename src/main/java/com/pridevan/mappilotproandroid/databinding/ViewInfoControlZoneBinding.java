/*
 * Gives typed access to the six required controls of the view_info_control_zone layout under a
 * LinearLayout root: five CheckBoxes and one SwitchCompat. Each inflate overload inflates the
 * layout and sends the root through bind. bind resolves each ID and returns the binding, or throws
 * NullPointerException naming the first missing ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoControlZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox altitudeLimitButton;

  @NonNull
  public final CheckBox authorizationButton;

  @NonNull
  public final CheckBox enhancedWarningButton;

  @NonNull
  public final SwitchCompat geoZonesToggle;

  @NonNull
  public final CheckBox restrictedButton;

  @NonNull
  public final CheckBox warningButton;

  /**
   * Five of the six parameters are CheckBoxes. Reordering them here or in the call from bind would
   * compile silently and attach the wrong box to the field.
   */
  private ViewInfoControlZoneBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox altitudeLimitButton, @NonNull CheckBox authorizationButton,
      @NonNull CheckBox enhancedWarningButton, @NonNull SwitchCompat geoZonesToggle,
      @NonNull CheckBox restrictedButton, @NonNull CheckBox warningButton) {
    this.rootView = rootView;
    this.altitudeLimitButton = altitudeLimitButton;
    this.authorizationButton = authorizationButton;
    this.enhancedWarningButton = enhancedWarningButton;
    this.geoZonesToggle = geoZonesToggle;
    this.restrictedButton = restrictedButton;
    this.warningButton = warningButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoControlZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, and its layout_ attributes are not turned into layout params
    // because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoControlZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's own root. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_info_control_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoControlZoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The lookup order fixes which ID is reported when several views are absent. For example, if
    // authorizationButton and warningButton are both missing, the message names
    // authorizationButton.
    missingId: {
      id = R.id.altitudeLimitButton;
      CheckBox altitudeLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (altitudeLimitButton == null) {
        break missingId;
      }

      id = R.id.authorizationButton;
      CheckBox authorizationButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizationButton == null) {
        break missingId;
      }

      id = R.id.enhancedWarningButton;
      CheckBox enhancedWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (enhancedWarningButton == null) {
        break missingId;
      }

      id = R.id.geoZonesToggle;
      // This is the only lookup typed as SwitchCompat. A plain CheckBox or another view under this
      // ID fails with ClassCastException here, not with the missing-view message.
      SwitchCompat geoZonesToggle = ViewBindings.findChildViewById(rootView, id);
      if (geoZonesToggle == null) {
        break missingId;
      }

      id = R.id.restrictedButton;
      CheckBox restrictedButton = ViewBindings.findChildViewById(rootView, id);
      if (restrictedButton == null) {
        break missingId;
      }

      id = R.id.warningButton;
      CheckBox warningButton = ViewBindings.findChildViewById(rootView, id);
      if (warningButton == null) {
        break missingId;
      }

      // bind succeeds only for a LinearLayout root. Any other root type throws ClassCastException
      // at this cast.
      return new ViewInfoControlZoneBinding((LinearLayout) rootView, altitudeLimitButton,
          authorizationButton, enhancedWarningButton, geoZonesToggle, restrictedButton,
          warningButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
