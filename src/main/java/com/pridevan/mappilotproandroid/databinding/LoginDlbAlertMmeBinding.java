/*
 * Holds typed references to the children of the login_dlb_alert_mme layout: three buttons, title
 * and message text views, URL, email and password input fields with their labels, and one more
 * text view. Both inflate overloads build the view tree and pass its root to bind. bind can also
 * be called directly on a view that is already inflated. bind looks up every child by ID and
 * either builds the holder or throws, so a holder that exists has every field filled. getRoot
 * returns the RelativeLayout root so callers can place the whole layout in a container.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances are immutable: every view reference is final and set once in the private constructor,
 * so a caller reads the same views for the holder's whole life.
 */
public final class LoginDlbAlertMmeBinding implements ViewBinding {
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
  public final TextView customTitle;

  @NonNull
  public final TextInputEditText customURLTextField;

  @NonNull
  public final TextInputEditText emailTextField;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextInputEditText passwordTextField;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final TextView textView7;

  /**
   * Private, so the only way to get an instance is through bind, which passes a view it has
   * already checked is non-null for every argument.
   */
  private LoginDlbAlertMmeBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull TextView customMessage, @NonNull TextView customTitle,
      @NonNull TextInputEditText customURLTextField, @NonNull TextInputEditText emailTextField,
      @NonNull TextView emailTitle, @NonNull TextInputEditText passwordTextField,
      @NonNull TextView passwordTitle, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessage = customMessage;
    this.customTitle = customTitle;
    this.customURLTextField = customURLTextField;
    this.emailTextField = emailTextField;
    this.emailTitle = emailTitle;
    this.passwordTextField = passwordTextField;
    this.passwordTitle = passwordTitle;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDlbAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDlbAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than the
    // parent, while a non-null parent still supplies matching layout parameters; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.login_dlb_alert_mme, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDlbAlertMmeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // For example, if the layout lacks emailTextField, id holds R.id.emailTextField at the break.
    // The six views already found are dropped, the four after it are never looked up, and the
    // exception names emailTextField.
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

      id = R.id.customTitle;
      TextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.customURLTextField;
      TextInputEditText customURLTextField = ViewBindings.findChildViewById(rootView, id);
      if (customURLTextField == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      TextInputEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.passwordTextField;
      TextInputEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new LoginDlbAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, customTitle, customURLTextField, emailTextField, emailTitle,
          passwordTextField, passwordTitle, textView7);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/emailTextField".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
