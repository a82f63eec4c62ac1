/*
 * Binds the activity_air_data_login layout to a typed object holding its root and fourteen
 * required child views, among them a cancel text view, a login button, four alert views, a
 * GaussianBackground and an upload-token edit text with its TextInputLayout. inflate builds the
 * view tree and hands it to bind, which looks up each child by id in a fixed order and throws on
 * the first one absent. getRoot returns the root so it can be shown or added to a parent.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.GaussianBackground;
import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAirDataLoginBinding implements ViewBinding {
  /**
   * The inflated root, reached through getRoot; it is separate from the constraintLayout field,
   * which is a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adCancelTextView;

  @NonNull
  public final Button adLoginButton;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView19;

  /**
   * The edit text and its TextInputLayout are resolved separately by id from the root, so each
   * must carry its own id in the layout.
   */
  @NonNull
  public final TextInputEditText uploadTokenTextInput;

  @NonNull
  public final TextInputLayout uploadTokenTextInputLayout;

  /**
   * Private: instances exist only through bind, which passes every view already checked non-null,
   * so the public fields can be read without null checks.
   */
  private ActivityAirDataLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adCancelTextView, @NonNull Button adLoginButton,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull ConstraintLayout constraintLayout, @NonNull GaussianBackground gaussianBackground,
      @NonNull ImageView imageView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView19, @NonNull TextInputEditText uploadTokenTextInput,
      @NonNull TextInputLayout uploadTokenTextInputLayout) {
    this.rootView = rootView;
    this.adCancelTextView = adCancelTextView;
    this.adLoginButton = adLoginButton;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.constraintLayout = constraintLayout;
    this.gaussianBackground = gaussianBackground;
    this.imageView11 = imageView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView19 = textView19;
    this.uploadTokenTextInput = uploadTokenTextInput;
    this.uploadTokenTextInputLayout = uploadTokenTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirDataLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root gets no parent layout parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirDataLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; inflating with false and then calling addView keeps the
    // parent's layout parameters while attachment is decided here, and a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_air_data_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirDataLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    missingId: {
      // Lookups run in field order and the first missing view breaks out, so only that one is
      // reported: if the layout lacked both alertLoginView and textView19, the message would name
      // only alertLoginView.
      id = R.id.adCancelTextView;
      TextView adCancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (adCancelTextView == null) {
        break missingId;
      }

      id = R.id.adLoginButton;
      Button adLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (adLoginButton == null) {
        break missingId;
      }

      id = R.id.alertDoNotShowMessage;
      MMEAlertDoNoShowMessageView alertDoNotShowMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertDoNotShowMessage == null) {
        break missingId;
      }

      id = R.id.alertLoginView;
      MMEAlertLoginView alertLoginView = ViewBindings.findChildViewById(rootView, id);
      if (alertLoginView == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      MMEAlertMessageView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alertTextInputView;
      MMEAlertTextInputView alertTextInputView = ViewBindings.findChildViewById(rootView, id);
      if (alertTextInputView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      // findChildViewById searches only below rootView, never rootView itself, so this must be a
      // nested ConstraintLayout carrying this id.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.uploadTokenTextInput;
      // The result is typed as TextInputEditText, so a view of another type under this id throws
      // ClassCastException at this assignment.
      TextInputEditText uploadTokenTextInput = ViewBindings.findChildViewById(rootView, id);
      if (uploadTokenTextInput == null) {
        break missingId;
      }

      id = R.id.uploadTokenTextInputLayout;
      TextInputLayout uploadTokenTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadTokenTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ActivityAirDataLoginBinding((ConstraintLayout) rootView, adCancelTextView,
          adLoginButton, alertDoNotShowMessage, alertLoginView, alertMessage, alertTextInputView,
          constraintLayout, gaussianBackground, imageView11, textView12, textView13, textView19,
          uploadTokenTextInput, uploadTokenTextInputLayout);
    }
    // The full package:type/entry name of the id lets the NullPointerException message identify
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
