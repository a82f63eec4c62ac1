/*
 * Holds typed references to the children of the message_alert_mme layout under a RelativeLayout
 * root: three buttons, a scroll view with its text view, and a title text view. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves each child by ID and
 * either builds the immutable holder or throws naming the first missing view. Callers read the
 * fields and attach the layout through getRoot.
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

/**
 * Fields are final and filled only by the private constructor, which bind calls after all six
 * lookups return a view, so no field of an instance is null.
 */
public final class MessageAlertMmeBinding implements ViewBinding {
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
  public final TextView customMessageScrollViewText;

  @NonNull
  public final TextView titleTextView;

  private MessageAlertMmeBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ScrollView customMessageScrollView, @NonNull TextView customMessageScrollViewText,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessageScrollView = customMessageScrollView;
    this.customMessageScrollViewText = customMessageScrollViewText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout_ attributes on the root stay unresolved and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout root. When attachToParent is true
    // the code below calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.message_alert_mme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertMmeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // For example, if customMessageScrollViewText is absent, id equals
    // R.id.customMessageScrollViewText at the break. The four views already found are dropped,
    // titleTextView is never searched for, and the exception names customMessageScrollViewText.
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

      id = R.id.customMessageScrollViewText;
      TextView customMessageScrollViewText = ViewBindings.findChildViewById(rootView, id);
      if (customMessageScrollViewText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout and throws ClassCastException for any
      // other root class.
      return new MessageAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessageScrollView, customMessageScrollViewText, titleTextView);
    }
    // Because each lookup sets id just before searching, id here is always the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
