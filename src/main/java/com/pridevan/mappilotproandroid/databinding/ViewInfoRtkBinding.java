/*
 * Binds the view_info_rtk layout to a ConstraintLayout root and four required children, two of
 * them TextViews, plus a container and a ListView. inflate builds the tree and hands it to bind,
 * which finds each child by id in a fixed order. bind then constructs the object, or throws on the
 * first id it cannot find.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoRtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customNetworkTextView;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final LinearLayout profileTitleContainer;

  @NonNull
  public final ListView rtkList;

  /**
   * Refers to the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout viewInfoTerrain;

  private ViewInfoRtkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customNetworkTextView, @NonNull TextView downArrowTab,
      @NonNull LinearLayout profileTitleContainer, @NonNull ListView rtkList,
      @NonNull ConstraintLayout viewInfoTerrain) {
    this.rootView = rootView;
    this.customNetworkTextView = customNetworkTextView;
    this.downArrowTab = downArrowTab;
    this.profileTitleContainer = profileTitleContainer;
    this.rtkList = rtkList;
    this.viewInfoTerrain = viewInfoTerrain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoRtkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root has no container and no layout params
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_info_rtk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoRtkBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives a single exit for every failed lookup. Because id is reassigned
    // before each search, the exception always names the first missing child in the order below.
    missingId: {
      id = R.id.customNetworkTextView;
      TextView customNetworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (customNetworkTextView == null) {
        break missingId;
      }

      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.profileTitleContainer;
      LinearLayout profileTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleContainer == null) {
        break missingId;
      }

      id = R.id.rtkList;
      // The generic lookup result is cast on assignment, so a view of a different class under this
      // id throws ClassCastException rather than breaking out.
      ListView rtkList = ViewBindings.findChildViewById(rootView, id);
      if (rtkList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root of the layout is not a ConstraintLayout.
      ConstraintLayout viewInfoTerrain = (ConstraintLayout) rootView;

      return new ViewInfoRtkBinding((ConstraintLayout) rootView, customNetworkTextView,
          downArrowTab, profileTitleContainer, rtkList, viewInfoTerrain);
    }
    // Builds the readable resource name, such as one ending in id/rtkList, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
