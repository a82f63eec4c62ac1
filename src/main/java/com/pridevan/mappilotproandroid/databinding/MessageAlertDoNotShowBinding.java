/*
 * Holds typed references to the children of the message_alert_do_not_show layout. These are three
 * buttons, an image view, a scroll view, and three text views, all under a RelativeLayout root.
 * Both inflate overloads build the tree and hand its root to bind. bind resolves each child by ID
 * and either constructs the immutable holder or throws naming the first absent view. Callers read
 * the public fields and place the layout through getRoot.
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

/**
 * All fields are final and assigned only by the private constructor, which is reached only from
 * bind after every lookup succeeded, so no field is ever null.
 */
public final class MessageAlertDoNotShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final ScrollView doNotShowScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titleTextView;

  private MessageAlertDoNotShowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ImageView checkBoxImageView, @NonNull ScrollView doNotShowScrollView,
      @NonNull TextView messageTextView, @NonNull TextView textView6,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.checkBoxImageView = checkBoxImageView;
    this.doNotShowScrollView = doNotShowScrollView;
    this.messageTextView = messageTextView;
    this.textView6 = textView6;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlertDoNotShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout_ attributes are not
    // applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertDoNotShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so root is always the layout's own root view; the
    // optional manual addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.message_alert_do_not_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertDoNotShowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // For example, if checkBoxImageView is absent, id equals R.id.checkBoxImageView at the break.
    // The three buttons found before it are discarded, the four later views are not searched for,
    // and the exception names checkBoxImageView.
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

      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      id = R.id.doNotShowScrollView;
      ScrollView doNotShowScrollView = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast assumes the root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new MessageAlertDoNotShowBinding((RelativeLayout) rootView, actionButton1,
          actionButton2, actionButton3, checkBoxImageView, doNotShowScrollView, messageTextView,
          textView6, titleTextView);
    }
    // id still holds the ID that failed, because each lookup assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
