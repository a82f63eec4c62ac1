/*
 * Gives typed access to eighteen required TextViews of the view_info_detail_layout layout under a
 * LinearLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each ID in a fixed order, stops at the first miss, and otherwise builds an instance
 * whose public final fields are all non-null. getRoot returns the same root bind received, cast to
 * LinearLayout.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Instances come only from bind, because the constructor is private. The binding holds references
 * to views; it copies no text or state from them.
 */
public final class ViewInfoDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public final fields are the whole surface callers use. Each refers to a descendant of
   * rootView, resolved once in bind.
   */
  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final TextView BatteriesTextView;

  @NonNull
  public final TextView BatteryCountTitleLabel;

  @NonNull
  public final TextView CurrentCameraLabel;

  @NonNull
  public final TextView DistanceTitleLabel;

  @NonNull
  public final TextView DurationTextView;

  @NonNull
  public final TextView DurationTitleLabel;

  @NonNull
  public final TextView ImagesTextView;

  @NonNull
  public final TextView ImagesTitleTitleLabel;

  @NonNull
  public final TextView PathSpeedTextView;

  @NonNull
  public final TextView PathSpeedTitleLabel;

  @NonNull
  public final TextView PointsTextView;

  @NonNull
  public final TextView PointsTitleLabel;

  @NonNull
  public final TextView StorageTextView;

  @NonNull
  public final TextView StorageTitleLabel;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final TextView currentCameraTextView;

  @NonNull
  public final TextView distanceTextView;

  /**
   * All eighteen parameters share the TextView type. The compiler cannot catch a reordering, so a
   * mismatch between this list and the call in bind would silently attach, say, PointsTextView's
   * view to the PointsTitleLabel field.
   */
  private ViewInfoDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AreaTitleLabel, @NonNull TextView BatteriesTextView,
      @NonNull TextView BatteryCountTitleLabel, @NonNull TextView CurrentCameraLabel,
      @NonNull TextView DistanceTitleLabel, @NonNull TextView DurationTextView,
      @NonNull TextView DurationTitleLabel, @NonNull TextView ImagesTextView,
      @NonNull TextView ImagesTitleTitleLabel, @NonNull TextView PathSpeedTextView,
      @NonNull TextView PathSpeedTitleLabel, @NonNull TextView PointsTextView,
      @NonNull TextView PointsTitleLabel, @NonNull TextView StorageTextView,
      @NonNull TextView StorageTitleLabel, @NonNull TextView areaTextView,
      @NonNull TextView currentCameraTextView, @NonNull TextView distanceTextView) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BatteriesTextView = BatteriesTextView;
    this.BatteryCountTitleLabel = BatteryCountTitleLabel;
    this.CurrentCameraLabel = CurrentCameraLabel;
    this.DistanceTitleLabel = DistanceTitleLabel;
    this.DurationTextView = DurationTextView;
    this.DurationTitleLabel = DurationTitleLabel;
    this.ImagesTextView = ImagesTextView;
    this.ImagesTitleTitleLabel = ImagesTitleTitleLabel;
    this.PathSpeedTextView = PathSpeedTextView;
    this.PathSpeedTitleLabel = PathSpeedTitleLabel;
    this.PointsTextView = PointsTextView;
    this.PointsTitleLabel = PointsTitleLabel;
    this.StorageTextView = StorageTextView;
    this.StorageTitleLabel = StorageTitleLabel;
    this.areaTextView = areaTextView;
    this.currentCameraTextView = currentCameraTextView;
    this.distanceTextView = distanceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root's layout_ attributes stay unapplied until the caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, which guarantees root is the layout's own root. A parent that is
    // given only shapes layout params. attachToParent set to true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_info_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // IDs starting with a capital letter are checked first, and areaTextView,
    // currentCameraTextView and distanceTextView are checked last. If both AreaTitleLabel and
    // areaTextView are missing, the exception therefore names AreaTitleLabel.
    missingId: {
      id = R.id.AreaTitleLabel;
      // The result is cast to TextView on assignment. A view of an unrelated type under this ID
      // throws ClassCastException rather than reaching the missing-ID path.
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      id = R.id.BatteriesTextView;
      TextView BatteriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (BatteriesTextView == null) {
        break missingId;
      }

      id = R.id.BatteryCountTitleLabel;
      TextView BatteryCountTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (BatteryCountTitleLabel == null) {
        break missingId;
      }

      id = R.id.CurrentCameraLabel;
      TextView CurrentCameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (CurrentCameraLabel == null) {
        break missingId;
      }

      id = R.id.DistanceTitleLabel;
      TextView DistanceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (DistanceTitleLabel == null) {
        break missingId;
      }

      id = R.id.DurationTextView;
      TextView DurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (DurationTextView == null) {
        break missingId;
      }

      id = R.id.DurationTitleLabel;
      TextView DurationTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (DurationTitleLabel == null) {
        break missingId;
      }

      id = R.id.ImagesTextView;
      TextView ImagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImagesTextView == null) {
        break missingId;
      }

      id = R.id.ImagesTitleTitleLabel;
      TextView ImagesTitleTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (ImagesTitleTitleLabel == null) {
        break missingId;
      }

      id = R.id.PathSpeedTextView;
      TextView PathSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (PathSpeedTextView == null) {
        break missingId;
      }

      id = R.id.PathSpeedTitleLabel;
      TextView PathSpeedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (PathSpeedTitleLabel == null) {
        break missingId;
      }

      id = R.id.PointsTextView;
      TextView PointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (PointsTextView == null) {
        break missingId;
      }

      id = R.id.PointsTitleLabel;
      TextView PointsTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (PointsTitleLabel == null) {
        break missingId;
      }

      id = R.id.StorageTextView;
      TextView StorageTextView = ViewBindings.findChildViewById(rootView, id);
      if (StorageTextView == null) {
        break missingId;
      }

      id = R.id.StorageTitleLabel;
      TextView StorageTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (StorageTitleLabel == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.currentCameraTextView;
      TextView currentCameraTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentCameraTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ViewInfoDetailLayoutBinding((LinearLayout) rootView, AreaTitleLabel,
          BatteriesTextView, BatteryCountTitleLabel, CurrentCameraLabel, DistanceTitleLabel,
          DurationTextView, DurationTitleLabel, ImagesTextView, ImagesTitleTitleLabel,
          PathSpeedTextView, PathSpeedTitleLabel, PointsTextView, PointsTitleLabel,
          StorageTextView, StorageTitleLabel, areaTextView, currentCameraTextView, distanceTextView);
    }
    // For example, a layout without distanceTextView yields "Missing required view with ID:
    // com.pridevan.mappilotproandroid:id/distanceTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers who want to handle a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
