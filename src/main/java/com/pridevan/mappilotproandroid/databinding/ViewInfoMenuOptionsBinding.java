/*
 * Turns the view_info_menu_options layout into one object that holds a typed, non-null reference
 * to the root LinearLayout and to each of its 50 named child views. Callers either inflate the
 * layout through one of the two inflate methods or hand an existing view tree to bind. Both
 * inflate paths end in bind, which is the only place an instance is built. bind looks up every
 * child id in a fixed order and builds the object only after all lookups succeed, so a caller that
 * holds an instance can read any field without a null check. If a view is missing, no object is
 * returned; a NullPointerException names the first missing id instead.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Holds the view references for one view tree; bindings built from two separate inflations point
 * at separate views, so changing a field of one never affects the other.
 */
public final class ViewInfoMenuOptionsBinding implements ViewBinding {
  /**
   * The top view of the bound tree, exposed only through getRoot; bind fills it by casting the
   * very view it was given, so it is the caller's object and not a new one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ActiveConnectImageView;

  @NonNull
  public final TextView ActiveConnectTitleLabel;

  @NonNull
  public final ImageView AltitudeImageView;

  @NonNull
  public final TextView AltitudeTitleLabel;

  @NonNull
  public final ImageView DistanceBetweenOrbitsImageView;

  @NonNull
  public final TextView DistanceBetweenOrbitsTextView;

  @NonNull
  public final ImageView GimbalAngleImageView;

  @NonNull
  public final TextView GimbalAngleTextView;

  @NonNull
  public final ImageView MaxTimeImageView;

  @NonNull
  public final TextView MaxTimeTitleLabel;

  @NonNull
  public final ImageView MissionTypeImageView;

  @NonNull
  public final TextView MissionTypeTitleLabel;

  @NonNull
  public final ImageView NumberOfImagesPerOrbitImageView;

  @NonNull
  public final TextView NumberOfImagesPerOrbitTextView;

  @NonNull
  public final ImageView NumberOfOrbitsImageView;

  @NonNull
  public final TextView NumberOfOrbitsTextView;

  @NonNull
  public final ImageView NumberOfPassesImageView;

  @NonNull
  public final ImageView OffsetImageView;

  @NonNull
  public final TextView OffsetTitleLabel;

  @NonNull
  public final ImageView OrbitImagesImageView;

  @NonNull
  public final TextView OrbitImagesTextView;

  @NonNull
  public final ImageView OverlapImageView;

  @NonNull
  public final TextView OverlapTitleLabel;

  @NonNull
  public final ImageView RotationImageView;

  @NonNull
  public final TextView RotationTitleLabel;

  @NonNull
  public final ImageView SafeHeightImageView;

  @NonNull
  public final ImageView SpeedImageView;

  @NonNull
  public final TextView SpeedTitleLabel;

  @NonNull
  public final ImageView SurfaceDistanceImageView;

  @NonNull
  public final TextView SurfaceDistanceTextView;

  @NonNull
  public final ImageView SurfacePointDirectionImageView;

  @NonNull
  public final TextView SurfacePointDirectionTextView;

  @NonNull
  public final ImageView VerticalAltitudeImageView;

  @NonNull
  public final ImageView VerticalAltitudeRangeImageView;

  @NonNull
  public final TextView VerticalAltitudeRangeTextView;

  @NonNull
  public final TextView VerticalAltitudeTextView;

  @NonNull
  public final ImageView VerticalHorizontalImagePassToggleImageView;

  @NonNull
  public final TextView VerticalHorizontalImagePassToggleTextView;

  @NonNull
  public final ImageView VerticalOrientationImageView;

  @NonNull
  public final TextView VerticalOrientationTextView;

  /**
   * One of four LinearLayout children looked up by id. bind requires it like any other view, so a
   * layout change that removes or renames it makes binding fail instead of leaving this field
   * null.
   */
  @NonNull
  public final LinearLayout bottomButtonsLinearLayout;

  @NonNull
  public final LinearLayout bottomLabelsLinearLayout;

  /**
   * Its id starts lower-case, so bind checks it near the end, long after NumberOfPassesImageView;
   * a missing text view here is reported only once every capitalized id has resolved.
   */
  @NonNull
  public final TextView numberOfPassesTextView;

  @NonNull
  public final ImageView overlapRateImageView;

  @NonNull
  public final TextView overlapRateTitleLabel;

  @NonNull
  public final TextView safeHeightTextView;

  @NonNull
  public final ImageView surveyAltitudeImageView;

  @NonNull
  public final TextView surveyAltitudeTitleLabel;

  @NonNull
  public final LinearLayout topButtonsLinearLayout;

  @NonNull
  public final LinearLayout topLabelsLinearLayout;

  /**
   * Private, so instances come only from bind. Parameters follow the same order as the fields and
   * the lookups, and the argument list in bind is positional: two views of the same type swapped
   * there would still compile but bind the wrong view. Exposing another view means changing the
   * field, parameter, assignment and lookup together.
   */
  private ViewInfoMenuOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ActiveConnectImageView, @NonNull TextView ActiveConnectTitleLabel,
      @NonNull ImageView AltitudeImageView, @NonNull TextView AltitudeTitleLabel,
      @NonNull ImageView DistanceBetweenOrbitsImageView,
      @NonNull TextView DistanceBetweenOrbitsTextView, @NonNull ImageView GimbalAngleImageView,
      @NonNull TextView GimbalAngleTextView, @NonNull ImageView MaxTimeImageView,
      @NonNull TextView MaxTimeTitleLabel, @NonNull ImageView MissionTypeImageView,
      @NonNull TextView MissionTypeTitleLabel,
      @NonNull ImageView NumberOfImagesPerOrbitImageView,
      @NonNull TextView NumberOfImagesPerOrbitTextView, @NonNull ImageView NumberOfOrbitsImageView,
      @NonNull TextView NumberOfOrbitsTextView, @NonNull ImageView NumberOfPassesImageView,
      @NonNull ImageView OffsetImageView, @NonNull TextView OffsetTitleLabel,
      @NonNull ImageView OrbitImagesImageView, @NonNull TextView OrbitImagesTextView,
      @NonNull ImageView OverlapImageView, @NonNull TextView OverlapTitleLabel,
      @NonNull ImageView RotationImageView, @NonNull TextView RotationTitleLabel,
      @NonNull ImageView SafeHeightImageView, @NonNull ImageView SpeedImageView,
      @NonNull TextView SpeedTitleLabel, @NonNull ImageView SurfaceDistanceImageView,
      @NonNull TextView SurfaceDistanceTextView,
      @NonNull ImageView SurfacePointDirectionImageView,
      @NonNull TextView SurfacePointDirectionTextView,
      @NonNull ImageView VerticalAltitudeImageView,
      @NonNull ImageView VerticalAltitudeRangeImageView,
      @NonNull TextView VerticalAltitudeRangeTextView, @NonNull TextView VerticalAltitudeTextView,
      @NonNull ImageView VerticalHorizontalImagePassToggleImageView,
      @NonNull TextView VerticalHorizontalImagePassToggleTextView,
      @NonNull ImageView VerticalOrientationImageView,
      @NonNull TextView VerticalOrientationTextView,
      @NonNull LinearLayout bottomButtonsLinearLayout,
      @NonNull LinearLayout bottomLabelsLinearLayout, @NonNull TextView numberOfPassesTextView,
      @NonNull ImageView overlapRateImageView, @NonNull TextView overlapRateTitleLabel,
      @NonNull TextView safeHeightTextView, @NonNull ImageView surveyAltitudeImageView,
      @NonNull TextView surveyAltitudeTitleLabel,
      @NonNull LinearLayout topButtonsLinearLayout, @NonNull LinearLayout topLabelsLinearLayout) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // tested each argument before calling.
    this.rootView = rootView;
    this.ActiveConnectImageView = ActiveConnectImageView;
    this.ActiveConnectTitleLabel = ActiveConnectTitleLabel;
    this.AltitudeImageView = AltitudeImageView;
    this.AltitudeTitleLabel = AltitudeTitleLabel;
    this.DistanceBetweenOrbitsImageView = DistanceBetweenOrbitsImageView;
    this.DistanceBetweenOrbitsTextView = DistanceBetweenOrbitsTextView;
    this.GimbalAngleImageView = GimbalAngleImageView;
    this.GimbalAngleTextView = GimbalAngleTextView;
    this.MaxTimeImageView = MaxTimeImageView;
    this.MaxTimeTitleLabel = MaxTimeTitleLabel;
    this.MissionTypeImageView = MissionTypeImageView;
    this.MissionTypeTitleLabel = MissionTypeTitleLabel;
    this.NumberOfImagesPerOrbitImageView = NumberOfImagesPerOrbitImageView;
    this.NumberOfImagesPerOrbitTextView = NumberOfImagesPerOrbitTextView;
    this.NumberOfOrbitsImageView = NumberOfOrbitsImageView;
    this.NumberOfOrbitsTextView = NumberOfOrbitsTextView;
    this.NumberOfPassesImageView = NumberOfPassesImageView;
    this.OffsetImageView = OffsetImageView;
    this.OffsetTitleLabel = OffsetTitleLabel;
    this.OrbitImagesImageView = OrbitImagesImageView;
    this.OrbitImagesTextView = OrbitImagesTextView;
    this.OverlapImageView = OverlapImageView;
    this.OverlapTitleLabel = OverlapTitleLabel;
    this.RotationImageView = RotationImageView;
    this.RotationTitleLabel = RotationTitleLabel;
    this.SafeHeightImageView = SafeHeightImageView;
    this.SpeedImageView = SpeedImageView;
    this.SpeedTitleLabel = SpeedTitleLabel;
    this.SurfaceDistanceImageView = SurfaceDistanceImageView;
    this.SurfaceDistanceTextView = SurfaceDistanceTextView;
    this.SurfacePointDirectionImageView = SurfacePointDirectionImageView;
    this.SurfacePointDirectionTextView = SurfacePointDirectionTextView;
    this.VerticalAltitudeImageView = VerticalAltitudeImageView;
    this.VerticalAltitudeRangeImageView = VerticalAltitudeRangeImageView;
    this.VerticalAltitudeRangeTextView = VerticalAltitudeRangeTextView;
    this.VerticalAltitudeTextView = VerticalAltitudeTextView;
    this.VerticalHorizontalImagePassToggleImageView = VerticalHorizontalImagePassToggleImageView;
    this.VerticalHorizontalImagePassToggleTextView = VerticalHorizontalImagePassToggleTextView;
    this.VerticalOrientationImageView = VerticalOrientationImageView;
    this.VerticalOrientationTextView = VerticalOrientationTextView;
    this.bottomButtonsLinearLayout = bottomButtonsLinearLayout;
    this.bottomLabelsLinearLayout = bottomLabelsLinearLayout;
    this.numberOfPassesTextView = numberOfPassesTextView;
    this.overlapRateImageView = overlapRateImageView;
    this.overlapRateTitleLabel = overlapRateTitleLabel;
    this.safeHeightTextView = safeHeightTextView;
    this.surveyAltitudeImageView = surveyAltitudeImageView;
    this.surveyAltitudeTitleLabel = surveyAltitudeTitleLabel;
    this.topButtonsLinearLayout = topButtonsLinearLayout;
    this.topLabelsLinearLayout = topLabelsLinearLayout;
  }

  /**
   * Returns the same LinearLayout that bind received, so adding it to a parent or window places
   * the actual views that the public fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a standalone tree with no parent and no attachment. Without a parent, LayoutInflater
   * creates no layout parameters for the root element, so the root's layout_ attributes from the
   * XML are not applied. A container it is later added to supplies its own defaults.
   */
  @NonNull
  public static ViewInfoMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false never touches a parent, so this overload cannot fail at the
    // attachment step; it can still fail inside bind.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters suited to its type, but
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // rather than the layout's own top view, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.view_info_menu_options, parent, false);
    // Attachment is done by hand after inflation, which keeps root as the inflated view. A caller
    // passing true must also pass a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads reach bind, so a layout missing a view fails here with the same
    // exception bind throws for an existing tree. When attachToParent was true, root has already
    // been added to parent by the time that exception is thrown.
    return bind(root);
  }

  /**
   * Wraps a view tree inflated elsewhere. rootView must itself be a LinearLayout, because the
   * final step casts it; if all lookups succeed, a root of any other type fails with
   * ClassCastException at that cast.
   */
  @NonNull
  public static ViewInfoMenuOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // A break leaves this block and skips the return at its end, so control falls through to the
    // throw below. The views found so far are simply dropped, and no partial binding is ever
    // built.
    missingId: {
      // Each step sets id before the lookup, so id holds the failing value when a lookup returns
      // null. findChildViewById searches the descendants of rootView. Its result is cast to the
      // declared local type on assignment, so a view with this id but of another class throws
      // ClassCastException instead of taking the missing-view path.
      id = R.id.ActiveConnectImageView;
      ImageView ActiveConnectImageView = ViewBindings.findChildViewById(rootView, id);
      if (ActiveConnectImageView == null) {
        break missingId;
      }

      id = R.id.ActiveConnectTitleLabel;
      TextView ActiveConnectTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (ActiveConnectTitleLabel == null) {
        break missingId;
      }

      id = R.id.AltitudeImageView;
      ImageView AltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeImageView == null) {
        break missingId;
      }

      id = R.id.AltitudeTitleLabel;
      TextView AltitudeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeTitleLabel == null) {
        break missingId;
      }

      id = R.id.DistanceBetweenOrbitsImageView;
      ImageView DistanceBetweenOrbitsImageView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceBetweenOrbitsImageView == null) {
        break missingId;
      }

      id = R.id.DistanceBetweenOrbitsTextView;
      TextView DistanceBetweenOrbitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceBetweenOrbitsTextView == null) {
        break missingId;
      }

      id = R.id.GimbalAngleImageView;
      ImageView GimbalAngleImageView = ViewBindings.findChildViewById(rootView, id);
      if (GimbalAngleImageView == null) {
        break missingId;
      }

      id = R.id.GimbalAngleTextView;
      TextView GimbalAngleTextView = ViewBindings.findChildViewById(rootView, id);
      if (GimbalAngleTextView == null) {
        break missingId;
      }

      id = R.id.MaxTimeImageView;
      ImageView MaxTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (MaxTimeImageView == null) {
        break missingId;
      }

      id = R.id.MaxTimeTitleLabel;
      TextView MaxTimeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (MaxTimeTitleLabel == null) {
        break missingId;
      }

      id = R.id.MissionTypeImageView;
      ImageView MissionTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (MissionTypeImageView == null) {
        break missingId;
      }

      id = R.id.MissionTypeTitleLabel;
      TextView MissionTypeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (MissionTypeTitleLabel == null) {
        break missingId;
      }

      id = R.id.NumberOfImagesPerOrbitImageView;
      ImageView NumberOfImagesPerOrbitImageView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfImagesPerOrbitImageView == null) {
        break missingId;
      }

      id = R.id.NumberOfImagesPerOrbitTextView;
      TextView NumberOfImagesPerOrbitTextView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfImagesPerOrbitTextView == null) {
        break missingId;
      }

      id = R.id.NumberOfOrbitsImageView;
      ImageView NumberOfOrbitsImageView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfOrbitsImageView == null) {
        break missingId;
      }

      id = R.id.NumberOfOrbitsTextView;
      TextView NumberOfOrbitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfOrbitsTextView == null) {
        break missingId;
      }

      // As at every step, a null here ends the search at once. The remaining lookups, from
      // OffsetImageView onward, never run, so a failing bind does less work the earlier the gap
      // lies.
      id = R.id.NumberOfPassesImageView;
      ImageView NumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfPassesImageView == null) {
        break missingId;
      }

      id = R.id.OffsetImageView;
      ImageView OffsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (OffsetImageView == null) {
        break missingId;
      }

      id = R.id.OffsetTitleLabel;
      TextView OffsetTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (OffsetTitleLabel == null) {
        break missingId;
      }

      id = R.id.OrbitImagesImageView;
      ImageView OrbitImagesImageView = ViewBindings.findChildViewById(rootView, id);
      if (OrbitImagesImageView == null) {
        break missingId;
      }

      id = R.id.OrbitImagesTextView;
      TextView OrbitImagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (OrbitImagesTextView == null) {
        break missingId;
      }

      id = R.id.OverlapImageView;
      ImageView OverlapImageView = ViewBindings.findChildViewById(rootView, id);
      if (OverlapImageView == null) {
        break missingId;
      }

      id = R.id.OverlapTitleLabel;
      TextView OverlapTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (OverlapTitleLabel == null) {
        break missingId;
      }

      id = R.id.RotationImageView;
      ImageView RotationImageView = ViewBindings.findChildViewById(rootView, id);
      if (RotationImageView == null) {
        break missingId;
      }

      id = R.id.RotationTitleLabel;
      TextView RotationTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (RotationTitleLabel == null) {
        break missingId;
      }

      id = R.id.SafeHeightImageView;
      ImageView SafeHeightImageView = ViewBindings.findChildViewById(rootView, id);
      if (SafeHeightImageView == null) {
        break missingId;
      }

      id = R.id.SpeedImageView;
      ImageView SpeedImageView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedImageView == null) {
        break missingId;
      }

      // Order decides the message. If this view and topLabelsLinearLayout were both absent, the
      // block breaks here first and the message names only SpeedTitleLabel. The later gap shows up
      // only after this one is restored and bind runs again.
      id = R.id.SpeedTitleLabel;
      TextView SpeedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (SpeedTitleLabel == null) {
        break missingId;
      }

      id = R.id.SurfaceDistanceImageView;
      ImageView SurfaceDistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (SurfaceDistanceImageView == null) {
        break missingId;
      }

      id = R.id.SurfaceDistanceTextView;
      TextView SurfaceDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (SurfaceDistanceTextView == null) {
        break missingId;
      }

      id = R.id.SurfacePointDirectionImageView;
      ImageView SurfacePointDirectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (SurfacePointDirectionImageView == null) {
        break missingId;
      }

      id = R.id.SurfacePointDirectionTextView;
      TextView SurfacePointDirectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (SurfacePointDirectionTextView == null) {
        break missingId;
      }

      id = R.id.VerticalAltitudeImageView;
      ImageView VerticalAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.VerticalAltitudeRangeImageView;
      ImageView VerticalAltitudeRangeImageView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalAltitudeRangeImageView == null) {
        break missingId;
      }

      id = R.id.VerticalAltitudeRangeTextView;
      TextView VerticalAltitudeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalAltitudeRangeTextView == null) {
        break missingId;
      }

      id = R.id.VerticalAltitudeTextView;
      TextView VerticalAltitudeTextView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalAltitudeTextView == null) {
        break missingId;
      }

      id = R.id.VerticalHorizontalImagePassToggleImageView;
      ImageView VerticalHorizontalImagePassToggleImageView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalHorizontalImagePassToggleImageView == null) {
        break missingId;
      }

      id = R.id.VerticalHorizontalImagePassToggleTextView;
      TextView VerticalHorizontalImagePassToggleTextView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalHorizontalImagePassToggleTextView == null) {
        break missingId;
      }

      id = R.id.VerticalOrientationImageView;
      ImageView VerticalOrientationImageView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalOrientationImageView == null) {
        break missingId;
      }

      id = R.id.VerticalOrientationTextView;
      TextView VerticalOrientationTextView = ViewBindings.findChildViewById(rootView, id);
      if (VerticalOrientationTextView == null) {
        break missingId;
      }

      // Lookups run in case-sensitive alphabetical order of the id names, capitals first, which is
      // why the lower-case ids, including the four LinearLayout containers, come last. That order
      // says nothing about where a view sits in the tree.
      id = R.id.bottomButtonsLinearLayout;
      LinearLayout bottomButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.bottomLabelsLinearLayout;
      LinearLayout bottomLabelsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelsLinearLayout == null) {
        break missingId;
      }

      id = R.id.numberOfPassesTextView;
      TextView numberOfPassesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesTextView == null) {
        break missingId;
      }

      id = R.id.overlapRateImageView;
      ImageView overlapRateImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateImageView == null) {
        break missingId;
      }

      id = R.id.overlapRateTitleLabel;
      TextView overlapRateTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateTitleLabel == null) {
        break missingId;
      }

      id = R.id.safeHeightTextView;
      TextView safeHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightTextView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeImageView;
      ImageView surveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeTitleLabel;
      TextView surveyAltitudeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeTitleLabel == null) {
        break missingId;
      }

      id = R.id.topButtonsLinearLayout;
      LinearLayout topButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (topButtonsLinearLayout == null) {
        break missingId;
      }

      // Last lookup. Passing it means all 50 ids resolved to non-null views of the expected local
      // types.
      id = R.id.topLabelsLinearLayout;
      LinearLayout topLabelsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLabelsLinearLayout == null) {
        break missingId;
      }

      // The only place an instance is created. Arguments must stay in the constructor's order, and
      // the cast of rootView to LinearLayout happens only here, after every child has been found.
      return new ViewInfoMenuOptionsBinding((LinearLayout) rootView, ActiveConnectImageView,
          ActiveConnectTitleLabel, AltitudeImageView, AltitudeTitleLabel,
          DistanceBetweenOrbitsImageView, DistanceBetweenOrbitsTextView, GimbalAngleImageView,
          GimbalAngleTextView, MaxTimeImageView, MaxTimeTitleLabel, MissionTypeImageView,
          MissionTypeTitleLabel, NumberOfImagesPerOrbitImageView, NumberOfImagesPerOrbitTextView,
          NumberOfOrbitsImageView, NumberOfOrbitsTextView, NumberOfPassesImageView,
          OffsetImageView, OffsetTitleLabel, OrbitImagesImageView, OrbitImagesTextView,
          OverlapImageView, OverlapTitleLabel, RotationImageView, RotationTitleLabel,
          SafeHeightImageView, SpeedImageView, SpeedTitleLabel, SurfaceDistanceImageView,
          SurfaceDistanceTextView, SurfacePointDirectionImageView, SurfacePointDirectionTextView,
          VerticalAltitudeImageView, VerticalAltitudeRangeImageView, VerticalAltitudeRangeTextView,
          VerticalAltitudeTextView, VerticalHorizontalImagePassToggleImageView,
          VerticalHorizontalImagePassToggleTextView, VerticalOrientationImageView,
          VerticalOrientationTextView, bottomButtonsLinearLayout, bottomLabelsLinearLayout,
          numberOfPassesTextView, overlapRateImageView, overlapRateTitleLabel, safeHeightTextView,
          surveyAltitudeImageView, surveyAltitudeTitleLabel, topButtonsLinearLayout,
          topLabelsLinearLayout);
    }
    // Resolves the id to its full resource name, e.g.
    // "com.pridevan.mappilotproandroid:id/SpeedTitleLabel", so the message names the missing
    // view instead of a raw integer. Every id comes from R.id, so the lookup has a name to find.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name directly after the fixed text. The exception reaches
    // callers of either inflate overload unchanged, since both return bind's result without
    // catching anything.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
