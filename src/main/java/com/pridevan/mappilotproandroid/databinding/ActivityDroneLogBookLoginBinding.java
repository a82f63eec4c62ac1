/*
 * Binds the activity_drone_log_book_login layout to typed, non-null references: its root
 * ConstraintLayout and fourteen child views. They include three TextInputEditText fields, a login
 * Button, four alert views, a GaussianBackground and several TextViews, an ImageView and a
 * LinearLayout. The inflate overloads create the tree and pass it to bind, which can also be
 * called with a tree that is already inflated. bind checks every child by resource id in a fixed
 * order and constructs the binding only when all are found. On the first missing id it throws a
 * NullPointerException naming it. All fields are final and set once.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Binding class for activity_drone_log_book_login.xml.
 */
public final class ActivityDroneLogBookLoginBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it so the caller can show or
   * attach the full tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field from here down is final and receives a reference that bind has already
   * checked for null, so callers can use them without null checks.
   */
  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final TextView cancelTextView;

  /**
   * The three TextInputEditText fields are the Material text field views found under their own
   * ids; text read from them goes through the normal EditText API.
   */
  @NonNull
  public final TextInputEditText dlbCustomURLTextField;

  @NonNull
  public final TextInputEditText dlbEmailTextField;

  @NonNull
  public final Button dlbLoginButton;

  @NonNull
  public final TextInputEditText dlbPasswordTextField;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Private, so bind is the only caller, and bind calls it only after all fourteen lookups
   * succeed.
   */
  private ActivityDroneLogBookLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull TextView cancelTextView,
      @NonNull TextInputEditText dlbCustomURLTextField,
      @NonNull TextInputEditText dlbEmailTextField, @NonNull Button dlbLoginButton,
      @NonNull TextInputEditText dlbPasswordTextField,
      @NonNull GaussianBackground gaussianBackground, @NonNull ImageView imageView9,
      @NonNull LinearLayout linearLayout10, @NonNull TextView textView4,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.cancelTextView = cancelTextView;
    this.dlbCustomURLTextField = dlbCustomURLTextField;
    this.dlbEmailTextField = dlbEmailTextField;
    this.dlbLoginButton = dlbLoginButton;
    this.dlbPasswordTextField = dlbPasswordTextField;
    this.gaussianBackground = gaussianBackground;
    this.imageView9 = imageView9;
    this.linearLayout10 = linearLayout10;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root element's layout parameters are not resolved against a
   * container and the view is left detached.
   */
  @NonNull
  public static ActivityDroneLogBookLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDroneLogBookLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; with attachToRoot false the inflater never
    // adds the view, leaving that to the branch below so it is added at most once.
    View root = inflater.inflate(R.layout.activity_drone_log_book_login, parent, false);
    // This branch needs a non-null parent, since addView is called on it; the one-argument
    // overload passes false and never enters it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so a freshly inflated tree goes through the same checks
    // as one passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ActivityDroneLogBookLoginBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the resource id that was not found.
    int id;
    // A failed lookup breaks out of this labeled block to the throw that follows it. A complete
    // set returns from inside, so the lines after the block run only on failure.
    missingId: {
      // id is assigned before each lookup so that it still names the missed view at a break; the
      // order of the pairs decides which id is reported when more than one is absent.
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

      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.dlbCustomURLTextField;
      TextInputEditText dlbCustomURLTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbCustomURLTextField == null) {
        break missingId;
      }

      id = R.id.dlbEmailTextField;
      TextInputEditText dlbEmailTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbEmailTextField == null) {
        break missingId;
      }

      // dlbLoginButton is looked up as a Button; the reference is stored without any listener, so
      // click handling is left to the code that holds the binding.
      id = R.id.dlbLoginButton;
      Button dlbLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (dlbLoginButton == null) {
        break missingId;
      }

      id = R.id.dlbPasswordTextField;
      TextInputEditText dlbPasswordTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbPasswordTextField == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // This is the fourteenth and last check; passing it means every child in the list was found
      // beneath rootView.
      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // fourteen children were found.
      return new ActivityDroneLogBookLoginBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, cancelTextView, dlbCustomURLTextField,
          dlbEmailTextField, dlbLoginButton, dlbPasswordTextField, gaussianBackground, imageView9,
          linearLayout10, textView4, textView5);
    }
    // Example: if dlbEmailTextField is absent, lookups one to six succeed and the seventh breaks
    // with id equal to R.id.dlbEmailTextField. getResourceName turns it into
    // package:id/dlbEmailTextField for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised at bind time with the missing id in its text, not later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
