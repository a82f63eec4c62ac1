/*
 * Wraps one inflated mission plan row so callers can reach its nine child views, four image views
 * and five text views, through final fields instead of repeated id lookups. Both inflate overloads
 * read the layout and hand the root to bind. bind resolves every child by id and then either
 * builds the binding through the private constructor or throws, naming the first child it could
 * not find. The one-argument inflate returns a detached root, so its caller must add getRoot to a
 * parent itself.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Instances come only from bind, so every public field holds a view found under rootView and none
 * of them is null.
 */
public final class MissionPlanListBinding implements ViewBinding {
  /**
   * The layout's root, kept private and handed out through getRoot as the view a caller places in
   * the hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final ImageView miniMapView;

  @NonNull
  public final TextView missionPlanDateTextView;

  @NonNull
  public final TextView missionPlanDescriptionTextView;

  @NonNull
  public final TextView missionPlanLocationTextView;

  @NonNull
  public final TextView missionPlanNameTextView2;

  @NonNull
  public final ImageView packItUpButton;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final ImageView trashCanImageView;

  /**
   * Receives views that bind has already checked for null and does no lookups of its own.
   */
  private MissionPlanListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomTextView,
      @NonNull ImageView miniMapView, @NonNull TextView missionPlanDateTextView,
      @NonNull TextView missionPlanDescriptionTextView, @NonNull TextView missionPlanLocationTextView,
      @NonNull TextView missionPlanNameTextView2, @NonNull ImageView packItUpButton,
      @NonNull ImageView shareImageView, @NonNull ImageView trashCanImageView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.miniMapView = miniMapView;
    this.missionPlanDateTextView = missionPlanDateTextView;
    this.missionPlanDescriptionTextView = missionPlanDescriptionTextView;
    this.missionPlanLocationTextView = missionPlanLocationTextView;
    this.missionPlanNameTextView2 = missionPlanNameTextView2;
    this.packItUpButton = packItUpButton;
    this.shareImageView = shareImageView;
    this.trashCanImageView = trashCanImageView;
  }

  /**
   * Returns the same root on every call, typed as ConstraintLayout because bind casts it to that
   * class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with no parent and no attach, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static MissionPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params for the root; the add
    // is done separately below so that the method returns the root and not the parent.
    View root = inflater.inflate(R.layout.mission_plan_list, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere from this layout; a root that is not a ConstraintLayout
   * makes the cast on return throw ClassCastException.
   */
  @NonNull
  public static MissionPlanListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so if bottomTextView and packItUpButton are both absent, the
      // error names only bottomTextView.
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.miniMapView;
      ImageView miniMapView = ViewBindings.findChildViewById(rootView, id);
      if (miniMapView == null) {
        break missingId;
      }

      id = R.id.missionPlanDateTextView;
      TextView missionPlanDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanDateTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanDescriptionTextView;
      TextView missionPlanDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanLocationTextView;
      TextView missionPlanLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanLocationTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanNameTextView2;
      TextView missionPlanNameTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanNameTextView2 == null) {
        break missingId;
      }

      id = R.id.packItUpButton;
      ImageView packItUpButton = ViewBindings.findChildViewById(rootView, id);
      if (packItUpButton == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.trashCanImageView;
      ImageView trashCanImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashCanImageView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new MissionPlanListBinding((ConstraintLayout) rootView, bottomTextView, miniMapView,
          missionPlanDateTextView, missionPlanDescriptionTextView, missionPlanLocationTextView,
          missionPlanNameTextView2, packItUpButton, shareImageView, trashCanImageView);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
