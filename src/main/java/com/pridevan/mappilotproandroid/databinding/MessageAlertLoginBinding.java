/*
 * Holds typed references to the children of the message_alert_login layout under a RelativeLayout
 * root. These are three buttons, a message text view inside a scroll view, an image view, login
 * and password input fields, and two more text views. Both inflate overloads build the tree and
 * pass its root to bind. bind resolves each child by ID and returns a holder only if all ten are
 * present; otherwise it throws naming the first one missing. getRoot gives callers the root to add
 * to a container.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every view field is final and non-null once an instance exists, since the only constructor is
 * private and called from bind after every lookup passed.
 */
public final class MessageAlertLoginBinding implements ViewBinding {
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
  public final ScrollView customMessageScrollView;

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
   * Private, so instances exist only through bind; the argument order here must match the order
   * bind passes its found views.
   */
  private MessageAlertLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull TextView customMessage, @NonNull ScrollView customMessageScrollView,
      @NonNull ImageView imageView8, @NonNull TextInputEditText loginTextInputField,
      @NonNull TextInputEditText passwordTextInputField, @NonNull TextView textView10,
      @NonNull TextView textView11) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessage = customMessage;
    this.customMessageScrollView = customMessageScrollView;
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
  public static MessageAlertLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the layout_ attributes on the root are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout root itself. Attaching, if asked, happens
    // on the next lines and needs parent to be non-null.
    View root = inflater.inflate(R.layout.message_alert_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // For example, if passwordTextInputField is missing, id equals R.id.passwordTextInputField
    // when the block is left. The seven views found before it are discarded, textView10 and
    // textView11 are never searched for, and the exception names passwordTextInputField.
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

      id = R.id.customMessageScrollView;
      ScrollView customMessageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (customMessageScrollView == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.loginTextInputField;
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

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new MessageAlertLoginBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, customMessageScrollView, imageView8, loginTextInputField,
          passwordTextInputField, textView10, textView11);
    }
    // getResourceName turns the failing id into its package:type/entry name, so the message shows
    // a readable ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
