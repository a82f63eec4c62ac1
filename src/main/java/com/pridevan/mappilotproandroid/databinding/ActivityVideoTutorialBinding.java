/*
 * Gives typed access to the video tutorial screen's views: inflate builds the layout and hands the
 * root to bind. bind looks up each child by ID in a fixed order and stops at the first one
 * missing, naming it in a NullPointerException. A binding therefore never holds a null view. The
 * root is cast to ConstraintLayout, so the layout's root must be that type.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Typed references to the views of the activity_video_tutorial layout; bind yields an instance
 * only when all three child views are present.
 */
public final class ActivityVideoTutorialBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar videoLoadingBar;

  private ActivityVideoTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull PlayerView playerView,
      @NonNull ProgressBar videoLoadingBar) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.playerView = playerView;
    this.videoLoadingBar = videoLoadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so that layout params still come from parent, and is added
    // only when asked. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_video_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.videoLoadingBar;
      ProgressBar videoLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingBar == null) {
        break missingId;
      }

      return new ActivityVideoTutorialBinding((ConstraintLayout) rootView, BackTextView,
          playerView, videoLoadingBar);
    }
    // id still holds the last ID assigned, which is the failed lookup. If playerView is missing,
    // for example, id is R.id.playerView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
