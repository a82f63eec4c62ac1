/*
 * Binds R.layout.kiosk_login_alert_mme, whose root is a RelativeLayout, and exposes nine required
 * children: three Buttons, three TextViews, an ImageView and two Material TextInputEditText
 * fields, loginTextInputField and passwordTextInputField. Construction goes through inflate, which
 * creates the hierarchy and may attach it, and then bind, which resolves each child in a fixed
 * order. A holder exists only when all nine were found, so its fields are never null; if any
 * lookup fails, bind throws instead of returning.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class KioskLoginAlertMmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  @NonNull
  public final TextView customMessage;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextInputEditText loginTextInputField;

  @NonNull
  public final TextInputEditText passwordTextInputField;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  /**
   * Takes the nine views in lookup order after the root; it performs no checks of its own, so it
   * is private and called only from bind.
   */
  private KioskLoginAlertMmeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull TextView customMessage, @NonNull ImageView imageView8,
      @NonNull TextInputEditText loginTextInputField,
      @NonNull TextInputEditText passwordTextInputField, @NonNull TextView textView10,
      @NonNull TextView textView11) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessage = customMessage;
    this.imageView8 = imageView8;
    this.loginTextInputField = loginTextInputField;
    this.passwordTextInputField = passwordTextInputField;
    this.textView10 = textView10;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KioskLoginAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KioskLoginAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while false defers attaching, so the root is
    // added to parent only by the explicit addView below and only when attachToParent is true;
    // that case requires a non-null parent.
    View root = inflater.inflate(R.layout.kiosk_login_alert_mme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KioskLoginAlertMmeBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    // Example: with actionButton1 through customMessage found and imageView8 absent, the break
    // leaves id at R.id.imageView8, the remaining four lookups are skipped, and the message
    // reports imageView8.
    missingId: {
      id = R.id.actionButton1;
      Button actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = R.id.actionButton2;
      Button actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = R.id.actionButton3;
      Button actionButton3 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton3 == null) {
        break missingId;
      }

      id = R.id.customMessage;
      TextView customMessage = ViewBindings.findChildViewById(rootView, id);
      if (customMessage == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.loginTextInputField;
      // loginTextInputField and passwordTextInputField share the TextInputEditText type; the
      // assignment casts, so a view under either ID of another type throws ClassCastException, not
      // the missing-view exception.
      TextInputEditText loginTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (loginTextInputField == null) {
        break missingId;
      }

      id = R.id.passwordTextInputField;
      TextInputEditText passwordTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputField == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the bound root is any other view
      // type.
      return new KioskLoginAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, imageView8, loginTextInputField, passwordTextInputField,
          textView10, textView11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
