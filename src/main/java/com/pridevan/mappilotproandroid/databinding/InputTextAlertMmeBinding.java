/*
 * Binds R.layout.input_text_alert_mme, whose root is a RelativeLayout, and exposes eight required
 * children: three Buttons, a ScrollView, three TextViews and a Material TextInputEditText. inflate
 * creates the hierarchy and may attach it to a parent; bind then looks up each child in a fixed
 * order and either builds the instance or throws a NullPointerException naming the first ID it
 * could not find. Holders of an instance can therefore use every field without null checks.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class InputTextAlertMmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  @NonNull
  public final ScrollView customMessageScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters follow the order bind looks the views up in; the constructor only stores them and
   * relies on bind for the non-null guarantee.
   */
  private InputTextAlertMmeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ScrollView customMessageScrollView, @NonNull TextView messageTextView,
      @NonNull TextInputEditText textInputEditText, @NonNull TextView textView7,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessageScrollView = customMessageScrollView;
    this.messageTextView = messageTextView;
    this.textInputEditText = textInputEditText;
    this.textView7 = textView7;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputTextAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputTextAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_text_alert_mme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextAlertMmeBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource ID.
    int id;
    // The lookups run in the listed order and stop at the first miss. Example: if actionButton1
    // and actionButton2 are found but actionButton3 is absent, id equals R.id.actionButton3 at the
    // break, later lookups never run, and the message reports actionButton3 even if other views
    // are missing too.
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

      id = R.id.customMessageScrollView;
      ScrollView customMessageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (customMessageScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      // The lookup result is cast on assignment, so a view with this ID that is not a
      // TextInputEditText fails with ClassCastException rather than the missing-view exception.
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the root to be that type; getRoot returns it with that
      // type.
      return new InputTextAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessageScrollView, messageTextView, textInputEditText, textView7,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
