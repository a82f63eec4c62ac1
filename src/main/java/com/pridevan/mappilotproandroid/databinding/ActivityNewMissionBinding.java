/*
 * Holds typed references to the views of the new-mission screen layout,
 * R.layout.activity_new_mission, so callers reach each panel, picker and map surface through a
 * final field instead of repeated lookups. Control enters through one of the two inflate
 * overloads, which inflate the layout and pass its root to bind, or directly through bind when a
 * view tree already exists. bind resolves every required child by id in a fixed order. Only if all
 * of them are present does it call the private constructor, which copies each reference into a
 * public final field. If an id is absent, bind stops at the first such id and throws a
 * NullPointerException naming it, so a partly filled instance is never returned.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.OrbitPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.PlotContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.TerrainPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.VerticalPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.FollowModeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.MapTypeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.ZoneControlSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view.MissionDetailPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.AircraftErrorPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel.FPVPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.SettingsSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.ExposureSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture.AperturePickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.exposure.ExposureModePickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.iso.ISOPickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.shutterspeed.ShutterSpeedPickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.FocusSliderSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.WhiteBalanceSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.DirectionIndicatorSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.MissionTypeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.ActiveConnectToggleView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.StopToImageToggleView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.OverlapSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate.SamplingRateSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView;

/**
 * Implements ViewBinding, so getRoot exposes the layout root. Each other field is public, final
 * and non-null once construction succeeds, because the only path to the constructor runs through
 * bind, which leaves early on a missing view. An instance keeps strong references to the bound
 * views, so any object that holds the binding also keeps that view tree reachable.
 */
public final class ActivityNewMissionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. It is the same object as
   * theMainConstraintLayout, so the two fields are interchangeable: a property set through one is
   * seen through the other.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named exactly like its class ISOPickerView. Callers read it as binding.ISOPickerView. Java
   * prefers a variable over a type wherever a simple name could mean either, so in expressions
   * inside this class the name denotes the field.
   */
  @NonNull
  public final ISOPickerView ISOPickerView;

  @NonNull
  public final ActiveConnectToggleView activeConnectToggleView;

  @NonNull
  public final AircraftErrorPanel aircraftErrorPanel;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final AltitudeSatelliteView altitudeSatelliteView;

  @NonNull
  public final AperturePickerView aperturePickerView;

  @NonNull
  public final ImageView backToFPVImageView;

  @NonNull
  public final ChangeMapTypePanel changeMapTypePanel;

  @NonNull
  public final RTKCustomNetworkInputView customNetworkInputView;

  @NonNull
  public final DirectionIndicatorSatelliteView directionIndicatorView;

  @NonNull
  public final DistanceBetweenOrbitsSatelliteView distanceBetweenOrbitsSatelliteView;

  @NonNull
  public final TextView doubleTapToFocusHelpMessage;

  @NonNull
  public final ExitPanel exitPanel;

  @NonNull
  public final ExposureModePickerView exposureModePickerView;

  @NonNull
  public final ExposureSettingsView exposureSettingsView;

  @NonNull
  public final FlightControlPanel flightControlPanel;

  @NonNull
  public final FlightStatsPanel flightStatsPanel;

  @NonNull
  public final FocusSliderSettingsView focusSliderSettingsView;

  @NonNull
  public final FollowModeSatelliteView followModeSatelliteview;

  @NonNull
  public final FPVPanel fpvPanel;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final GimbalAngleSatelliteView gimbalAngleSatelliteView;

  @NonNull
  public final GimbalAnglesContainer gimbalAnglesContainer;

  /**
   * Typed MissionDetailPanel while the field and its id say layoutDetailPanel; go by the declared
   * type when calling methods on it.
   */
  @NonNull
  public final MissionDetailPanel layoutDetailPanel;

  /**
   * Like the other fields, it is found anywhere among the descendants of the root, not only among
   * its direct children, so nesting it deeper in the layout does not break binding.
   */
  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Required just like mapTextureView below. bind throws if either id is absent, so a layout that
   * keeps only one of the two map surfaces can no longer be bound.
   */
  @NonNull
  public final SurfaceView mapSurfaceView;

  @NonNull
  public final TextureView mapTextureView;

  /**
   * Spelled with three l's in both the field and R.id.mapTypeSatellliteView. Code that reads it
   * must use this exact spelling.
   */
  @NonNull
  public final MapTypeSatelliteView mapTypeSatellliteView;

  @NonNull
  public final MaxSpeedSatelliteView maxSpeedSatelliteView;

  @NonNull
  public final MaxTimeSatelliteView maxTimeSatelliteView;

  @NonNull
  public final MissionTypeSatelliteView missionTypeSatelliteView;

  @NonNull
  public final ProgressBar newMissionLoadingSymbol;

  @NonNull
  public final TextView newMissionLoadingTextView;

  @NonNull
  public final NumberOfPassesSatelliteView numberOfPassesSatelliteView;

  /**
   * Typed GroundOffsetSatelliteView under the shorter name offsetSatelliteView. The same pattern
   * holds for safeHeightSatelliteView, which is a SafeAltitudeSatelliteView, and for
   * orbitViewerPanel and verticalViewerPanel, which are an OrbitPanel and a VerticalPanel.
   */
  @NonNull
  public final GroundOffsetSatelliteView offsetSatelliteView;

  @NonNull
  public final OptionsMenuPanel optionsMenuPanel;

  @NonNull
  public final OrbitImagesSatelliteView orbitImagesSatelliteView;

  @NonNull
  public final OrbitPanel orbitViewerPanel;

  /**
   * Declared as SamplingRateSatelliteView although the field and its id say overlapRate. The
   * methods available on it are those of SamplingRateSatelliteView, whatever the name suggests.
   */
  @NonNull
  public final SamplingRateSatelliteView overlapRateSatelliteView;

  @NonNull
  public final OverlapSatelliteView overlapSatelliteView;

  @NonNull
  public final PlotContainer plotContainer;

  @NonNull
  public final RotationSatelliteView rotationSatelliteView;

  @NonNull
  public final RTKPanel rtkPanel;

  @NonNull
  public final SafeAltitudeSatelliteView safeHeightSatelliteView;

  @NonNull
  public final SettingsSatelliteView settingsSatelliteView;

  @NonNull
  public final ShutterSpeedPickerView shutterSpeedPickerView;

  @NonNull
  public final StopToImageToggleView stopToImageToggleView;

  @NonNull
  public final SurfaceDistanceSatelliteView surfaceDistanceSatelliteView;

  @NonNull
  public final TerrainPanel terrainPanel;

  /**
   * Not looked up by id. bind fills it by casting rootView, so it is the very object stored in
   * rootView and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout theMainConstraintLayout;

  @NonNull
  public final VerticalAltitudeRangeSatelliteView verticalAltitudeRangeSatelliteView;

  @NonNull
  public final VerticalOrientationSatelliteView verticalOrientationSatelliteView;

  @NonNull
  public final VerticalPanel verticalViewerPanel;

  @NonNull
  public final WhiteBalanceSettingsView whiteBalanceSettingsView;

  @NonNull
  public final ZoneControlSatelliteView zoneControlSatelliteView;

  /**
   * Private, so bind is the single way to build an instance. It performs no checks and relies on
   * bind having found every argument. Parameter order must match the argument list in bind's
   * return statement one for one. Some parameters share a type, such as the two TextViews
   * doubleTapToFocusHelpMessage and newMissionLoadingTextView, or the two ConstraintLayouts.
   * Swapping two of the same type would still compile but would store the wrong view in each
   * field.
   */
  private ActivityNewMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ISOPickerView ISOPickerView, @NonNull ActiveConnectToggleView activeConnectToggleView,
      @NonNull AircraftErrorPanel aircraftErrorPanel,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull AltitudeSatelliteView altitudeSatelliteView,
      @NonNull AperturePickerView aperturePickerView, @NonNull ImageView backToFPVImageView,
      @NonNull ChangeMapTypePanel changeMapTypePanel,
      @NonNull RTKCustomNetworkInputView customNetworkInputView,
      @NonNull DirectionIndicatorSatelliteView directionIndicatorView,
      @NonNull DistanceBetweenOrbitsSatelliteView distanceBetweenOrbitsSatelliteView,
      @NonNull TextView doubleTapToFocusHelpMessage, @NonNull ExitPanel exitPanel,
      @NonNull ExposureModePickerView exposureModePickerView,
      @NonNull ExposureSettingsView exposureSettingsView,
      @NonNull FlightControlPanel flightControlPanel,
      @NonNull FlightStatsPanel flightStatsPanel,
      @NonNull FocusSliderSettingsView focusSliderSettingsView,
      @NonNull FollowModeSatelliteView followModeSatelliteview, @NonNull FPVPanel fpvPanel,
      @NonNull GaussianBackground gaussianBackground,
      @NonNull GimbalAngleSatelliteView gimbalAngleSatelliteView,
      @NonNull GimbalAnglesContainer gimbalAnglesContainer,
      @NonNull MissionDetailPanel layoutDetailPanel, @NonNull FrameLayout mapContainer,
      @NonNull SurfaceView mapSurfaceView, @NonNull TextureView mapTextureView,
      @NonNull MapTypeSatelliteView mapTypeSatellliteView,
      @NonNull MaxSpeedSatelliteView maxSpeedSatelliteView,
      @NonNull MaxTimeSatelliteView maxTimeSatelliteView,
      @NonNull MissionTypeSatelliteView missionTypeSatelliteView,
      @NonNull ProgressBar newMissionLoadingSymbol, @NonNull TextView newMissionLoadingTextView,
      @NonNull NumberOfPassesSatelliteView numberOfPassesSatelliteView,
      @NonNull GroundOffsetSatelliteView offsetSatelliteView,
      @NonNull OptionsMenuPanel optionsMenuPanel,
      @NonNull OrbitImagesSatelliteView orbitImagesSatelliteView,
      @NonNull OrbitPanel orbitViewerPanel,
      @NonNull SamplingRateSatelliteView overlapRateSatelliteView,
      @NonNull OverlapSatelliteView overlapSatelliteView, @NonNull PlotContainer plotContainer,
      @NonNull RotationSatelliteView rotationSatelliteView, @NonNull RTKPanel rtkPanel,
      @NonNull SafeAltitudeSatelliteView safeHeightSatelliteView,
      @NonNull SettingsSatelliteView settingsSatelliteView,
      @NonNull ShutterSpeedPickerView shutterSpeedPickerView,
      @NonNull StopToImageToggleView stopToImageToggleView,
      @NonNull SurfaceDistanceSatelliteView surfaceDistanceSatelliteView,
      @NonNull TerrainPanel terrainPanel,
      @NonNull ConstraintLayout theMainConstraintLayout,
      @NonNull VerticalAltitudeRangeSatelliteView verticalAltitudeRangeSatelliteView,
      @NonNull VerticalOrientationSatelliteView verticalOrientationSatelliteView,
      @NonNull VerticalPanel verticalViewerPanel,
      @NonNull WhiteBalanceSettingsView whiteBalanceSettingsView,
      @NonNull ZoneControlSatelliteView zoneControlSatelliteView) {
    // Plain assignments. The references are stored as given, so this object and the live view
    // hierarchy share the same view instances, and changes made through a field show on screen.
    this.rootView = rootView;
    this.ISOPickerView = ISOPickerView;
    this.activeConnectToggleView = activeConnectToggleView;
    this.aircraftErrorPanel = aircraftErrorPanel;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.altitudeSatelliteView = altitudeSatelliteView;
    this.aperturePickerView = aperturePickerView;
    this.backToFPVImageView = backToFPVImageView;
    this.changeMapTypePanel = changeMapTypePanel;
    this.customNetworkInputView = customNetworkInputView;
    this.directionIndicatorView = directionIndicatorView;
    this.distanceBetweenOrbitsSatelliteView = distanceBetweenOrbitsSatelliteView;
    this.doubleTapToFocusHelpMessage = doubleTapToFocusHelpMessage;
    this.exitPanel = exitPanel;
    this.exposureModePickerView = exposureModePickerView;
    this.exposureSettingsView = exposureSettingsView;
    this.flightControlPanel = flightControlPanel;
    this.flightStatsPanel = flightStatsPanel;
    this.focusSliderSettingsView = focusSliderSettingsView;
    this.followModeSatelliteview = followModeSatelliteview;
    this.fpvPanel = fpvPanel;
    this.gaussianBackground = gaussianBackground;
    this.gimbalAngleSatelliteView = gimbalAngleSatelliteView;
    this.gimbalAnglesContainer = gimbalAnglesContainer;
    this.layoutDetailPanel = layoutDetailPanel;
    this.mapContainer = mapContainer;
    this.mapSurfaceView = mapSurfaceView;
    this.mapTextureView = mapTextureView;
    this.mapTypeSatellliteView = mapTypeSatellliteView;
    this.maxSpeedSatelliteView = maxSpeedSatelliteView;
    this.maxTimeSatelliteView = maxTimeSatelliteView;
    this.missionTypeSatelliteView = missionTypeSatelliteView;
    this.newMissionLoadingSymbol = newMissionLoadingSymbol;
    this.newMissionLoadingTextView = newMissionLoadingTextView;
    this.numberOfPassesSatelliteView = numberOfPassesSatelliteView;
    this.offsetSatelliteView = offsetSatelliteView;
    this.optionsMenuPanel = optionsMenuPanel;
    this.orbitImagesSatelliteView = orbitImagesSatelliteView;
    this.orbitViewerPanel = orbitViewerPanel;
    this.overlapRateSatelliteView = overlapRateSatelliteView;
    this.overlapSatelliteView = overlapSatelliteView;
    this.plotContainer = plotContainer;
    this.rotationSatelliteView = rotationSatelliteView;
    this.rtkPanel = rtkPanel;
    this.safeHeightSatelliteView = safeHeightSatelliteView;
    this.settingsSatelliteView = settingsSatelliteView;
    this.shutterSpeedPickerView = shutterSpeedPickerView;
    this.stopToImageToggleView = stopToImageToggleView;
    this.surfaceDistanceSatelliteView = surfaceDistanceSatelliteView;
    this.terrainPanel = terrainPanel;
    this.theMainConstraintLayout = theMainConstraintLayout;
    this.verticalAltitudeRangeSatelliteView = verticalAltitudeRangeSatelliteView;
    this.verticalOrientationSatelliteView = verticalOrientationSatelliteView;
    this.verticalViewerPanel = verticalViewerPanel;
    this.whiteBalanceSettingsView = whiteBalanceSettingsView;
    this.zoneControlSatelliteView = zoneControlSatelliteView;
  }

  /**
   * Returns the same stored instance on every call. It is the view that bind received, not a new
   * inflation, so calling it repeatedly never creates or detaches views.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent and the
   * caller must place it. Because no parent is given, LayoutInflater cannot build parent-specific
   * LayoutParams for the root, so layout_ attributes on the root element are not turned into
   * LayoutParams until the root is added somewhere.
   */
  @NonNull
  public static ActivityNewMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it. With a null parent and attachToParent false, this behaves exactly like the one-argument
   * overload above.
   */
  @NonNull
  public static ActivityNewMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets LayoutParams suited to that parent, but always passes false
    // and attaches manually afterwards. LayoutInflater.inflate with attach set to true returns the
    // parent rather than the inflated root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_new_mission, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws for a missing view, the inflated
      // root has already been added to parent and stays there.
      parent.addView(root);
    }
    // bind does all validation for both inflate overloads; any exception it throws passes out of
    // inflate unchanged.
    return bind(root);
  }

  /**
   * Accepts any View but expects the root of activity_new_mission. It must be a ConstraintLayout,
   * and every id looked up below must exist among its descendants. ViewBindings.findChildViewById
   * searches the children of rootView and their subtrees, not rootView itself. If a view is found
   * under an id but belongs to an unrelated class, the assignment fails with ClassCastException
   * rather than through the missing-id path.
   */
  @NonNull
  public static ActivityNewMissionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. Each step overwrites it before searching, so after a
    // break it names exactly the view that was not found.
    int id;
    // Labeled block used as an early exit. break missingId skips the remaining lookups and the
    // return and jumps to the code after the block. The block ends in a return, so that trailing
    // code runs only when a lookup failed.
    missingId: {
      // The order of lookups decides which id is reported. For example, with both ISOPickerView
      // and rtkPanel absent, only ISOPickerView is named in the exception. Once that view is
      // restored, the next run reports rtkPanel.
      id = R.id.ISOPickerView;
      ISOPickerView ISOPickerView = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries the id. The test must come before the next step
      // overwrites id, or the error would name the wrong view.
      if (ISOPickerView == null) {
        break missingId;
      }

      id = R.id.activeConnectToggleView;
      ActiveConnectToggleView activeConnectToggleView = ViewBindings.findChildViewById(rootView, id);
      if (activeConnectToggleView == null) {
        break missingId;
      }

      id = R.id.aircraftErrorPanel;
      AircraftErrorPanel aircraftErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (aircraftErrorPanel == null) {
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

      id = R.id.altitudeSatelliteView;
      AltitudeSatelliteView altitudeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (altitudeSatelliteView == null) {
        break missingId;
      }

      id = R.id.aperturePickerView;
      AperturePickerView aperturePickerView = ViewBindings.findChildViewById(rootView, id);
      if (aperturePickerView == null) {
        break missingId;
      }

      id = R.id.backToFPVImageView;
      // Plain framework widgets such as this ImageView are checked the same way as the custom
      // panels; none of the views in this layout is treated as optional.
      ImageView backToFPVImageView = ViewBindings.findChildViewById(rootView, id);
      if (backToFPVImageView == null) {
        break missingId;
      }

      id = R.id.changeMapTypePanel;
      ChangeMapTypePanel changeMapTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypePanel == null) {
        break missingId;
      }

      id = R.id.customNetworkInputView;
      RTKCustomNetworkInputView customNetworkInputView = ViewBindings.findChildViewById(rootView, id);
      if (customNetworkInputView == null) {
        break missingId;
      }

      id = R.id.directionIndicatorView;
      DirectionIndicatorSatelliteView directionIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (directionIndicatorView == null) {
        break missingId;
      }

      id = R.id.distanceBetweenOrbitsSatelliteView;
      DistanceBetweenOrbitsSatelliteView distanceBetweenOrbitsSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (distanceBetweenOrbitsSatelliteView == null) {
        break missingId;
      }

      id = R.id.doubleTapToFocusHelpMessage;
      TextView doubleTapToFocusHelpMessage = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapToFocusHelpMessage == null) {
        break missingId;
      }

      id = R.id.exitPanel;
      ExitPanel exitPanel = ViewBindings.findChildViewById(rootView, id);
      if (exitPanel == null) {
        break missingId;
      }

      id = R.id.exposureModePickerView;
      ExposureModePickerView exposureModePickerView = ViewBindings.findChildViewById(rootView, id);
      if (exposureModePickerView == null) {
        break missingId;
      }

      id = R.id.exposureSettingsView;
      ExposureSettingsView exposureSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (exposureSettingsView == null) {
        break missingId;
      }

      id = R.id.flightControlPanel;
      FlightControlPanel flightControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (flightControlPanel == null) {
        break missingId;
      }

      id = R.id.flightStatsPanel;
      FlightStatsPanel flightStatsPanel = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsPanel == null) {
        break missingId;
      }

      id = R.id.focusSliderSettingsView;
      FocusSliderSettingsView focusSliderSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (focusSliderSettingsView == null) {
        break missingId;
      }

      id = R.id.followModeSatelliteview;
      FollowModeSatelliteView followModeSatelliteview = ViewBindings.findChildViewById(rootView, id);
      if (followModeSatelliteview == null) {
        break missingId;
      }

      id = R.id.fpvPanel;
      FPVPanel fpvPanel = ViewBindings.findChildViewById(rootView, id);
      if (fpvPanel == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.gimbalAngleSatelliteView;
      GimbalAngleSatelliteView gimbalAngleSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleSatelliteView == null) {
        break missingId;
      }

      id = R.id.gimbalAnglesContainer;
      GimbalAnglesContainer gimbalAnglesContainer = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAnglesContainer == null) {
        break missingId;
      }

      id = R.id.layoutDetailPanel;
      MissionDetailPanel layoutDetailPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPanel == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapSurfaceView;
      SurfaceView mapSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (mapSurfaceView == null) {
        break missingId;
      }

      id = R.id.mapTextureView;
      // Both map surfaces must resolve here; a missing TextureView fails binding even though the
      // SurfaceView above was found.
      TextureView mapTextureView = ViewBindings.findChildViewById(rootView, id);
      if (mapTextureView == null) {
        break missingId;
      }

      id = R.id.mapTypeSatellliteView;
      MapTypeSatelliteView mapTypeSatellliteView = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatellliteView == null) {
        break missingId;
      }

      id = R.id.maxSpeedSatelliteView;
      MaxSpeedSatelliteView maxSpeedSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedSatelliteView == null) {
        break missingId;
      }

      id = R.id.maxTimeSatelliteView;
      MaxTimeSatelliteView maxTimeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeSatelliteView == null) {
        break missingId;
      }

      id = R.id.missionTypeSatelliteView;
      MissionTypeSatelliteView missionTypeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (missionTypeSatelliteView == null) {
        break missingId;
      }

      id = R.id.newMissionLoadingSymbol;
      // The loading indicators are required too, so a layout without the progress bar or its text
      // view cannot be bound, even when the rest of the screen is complete.
      ProgressBar newMissionLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (newMissionLoadingSymbol == null) {
        break missingId;
      }

      id = R.id.newMissionLoadingTextView;
      TextView newMissionLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMissionLoadingTextView == null) {
        break missingId;
      }

      id = R.id.numberOfPassesSatelliteView;
      NumberOfPassesSatelliteView numberOfPassesSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesSatelliteView == null) {
        break missingId;
      }

      id = R.id.offsetSatelliteView;
      GroundOffsetSatelliteView offsetSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (offsetSatelliteView == null) {
        break missingId;
      }

      id = R.id.optionsMenuPanel;
      OptionsMenuPanel optionsMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuPanel == null) {
        break missingId;
      }

      id = R.id.orbitImagesSatelliteView;
      OrbitImagesSatelliteView orbitImagesSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (orbitImagesSatelliteView == null) {
        break missingId;
      }

      id = R.id.orbitViewerPanel;
      OrbitPanel orbitViewerPanel = ViewBindings.findChildViewById(rootView, id);
      if (orbitViewerPanel == null) {
        break missingId;
      }

      id = R.id.overlapRateSatelliteView;
      // The id says overlapRate but the declared type is SamplingRateSatelliteView. A view under
      // this id that is not a SamplingRateSatelliteView fails at this assignment with
      // ClassCastException.
      SamplingRateSatelliteView overlapRateSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateSatelliteView == null) {
        break missingId;
      }

      id = R.id.overlapSatelliteView;
      OverlapSatelliteView overlapSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (overlapSatelliteView == null) {
        break missingId;
      }

      id = R.id.plotContainer;
      PlotContainer plotContainer = ViewBindings.findChildViewById(rootView, id);
      if (plotContainer == null) {
        break missingId;
      }

      id = R.id.rotationSatelliteView;
      RotationSatelliteView rotationSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (rotationSatelliteView == null) {
        break missingId;
      }

      id = R.id.rtkPanel;
      RTKPanel rtkPanel = ViewBindings.findChildViewById(rootView, id);
      if (rtkPanel == null) {
        break missingId;
      }

      id = R.id.safeHeightSatelliteView;
      SafeAltitudeSatelliteView safeHeightSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightSatelliteView == null) {
        break missingId;
      }

      id = R.id.settingsSatelliteView;
      SettingsSatelliteView settingsSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (settingsSatelliteView == null) {
        break missingId;
      }

      id = R.id.shutterSpeedPickerView;
      ShutterSpeedPickerView shutterSpeedPickerView = ViewBindings.findChildViewById(rootView, id);
      if (shutterSpeedPickerView == null) {
        break missingId;
      }

      id = R.id.stopToImageToggleView;
      StopToImageToggleView stopToImageToggleView = ViewBindings.findChildViewById(rootView, id);
      if (stopToImageToggleView == null) {
        break missingId;
      }

      id = R.id.surfaceDistanceSatelliteView;
      SurfaceDistanceSatelliteView surfaceDistanceSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceDistanceSatelliteView == null) {
        break missingId;
      }

      id = R.id.terrainPanel;
      // Last lookup before the root itself is taken. If every check so far has passed, only the
      // cast below and the five remaining lookups stand between here and construction.
      TerrainPanel terrainPanel = ViewBindings.findChildViewById(rootView, id);
      if (terrainPanel == null) {
        break missingId;
      }

      // The root is not searched by findChildViewById, so this field is taken from rootView by
      // cast. If rootView is not a ConstraintLayout, this throws ClassCastException here, after
      // all earlier lookups have succeeded.
      ConstraintLayout theMainConstraintLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast. The entries follow field-name order, which is why the
      // root's own entry sits between terrainPanel and verticalAltitudeRangeSatelliteView.
      id = R.id.verticalAltitudeRangeSatelliteView;
      VerticalAltitudeRangeSatelliteView verticalAltitudeRangeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (verticalAltitudeRangeSatelliteView == null) {
        break missingId;
      }

      id = R.id.verticalOrientationSatelliteView;
      VerticalOrientationSatelliteView verticalOrientationSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (verticalOrientationSatelliteView == null) {
        break missingId;
      }

      id = R.id.verticalViewerPanel;
      VerticalPanel verticalViewerPanel = ViewBindings.findChildViewById(rootView, id);
      if (verticalViewerPanel == null) {
        break missingId;
      }

      id = R.id.whiteBalanceSettingsView;
      WhiteBalanceSettingsView whiteBalanceSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceSettingsView == null) {
        break missingId;
      }

      id = R.id.zoneControlSatelliteView;
      ZoneControlSatelliteView zoneControlSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlSatelliteView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the first
      // parameter, and theMainConstraintLayout fills the parameter of the same type near the end,
      // so both fields hold one object. Arguments are positional and must line up with the
      // constructor's parameters.
      return new ActivityNewMissionBinding((ConstraintLayout) rootView, ISOPickerView,
          activeConnectToggleView, aircraftErrorPanel, alertDoNotShowMessage, alertLoginView,
          alertMessage, alertTextInputView, altitudeSatelliteView, aperturePickerView,
          backToFPVImageView, changeMapTypePanel, customNetworkInputView, directionIndicatorView,
          distanceBetweenOrbitsSatelliteView, doubleTapToFocusHelpMessage, exitPanel,
          exposureModePickerView, exposureSettingsView, flightControlPanel, flightStatsPanel,
          focusSliderSettingsView, followModeSatelliteview, fpvPanel, gaussianBackground,
          gimbalAngleSatelliteView, gimbalAnglesContainer, layoutDetailPanel, mapContainer,
          mapSurfaceView, mapTextureView, mapTypeSatellliteView, maxSpeedSatelliteView,
          maxTimeSatelliteView, missionTypeSatelliteView, newMissionLoadingSymbol,
          newMissionLoadingTextView, numberOfPassesSatelliteView, offsetSatelliteView,
          optionsMenuPanel, orbitImagesSatelliteView, orbitViewerPanel, overlapRateSatelliteView,
          overlapSatelliteView, plotContainer, rotationSatelliteView, rtkPanel,
          safeHeightSatelliteView, settingsSatelliteView, shutterSpeedPickerView,
          stopToImageToggleView, surfaceDistanceSatelliteView, terrainPanel,
          theMainConstraintLayout, verticalAltitudeRangeSatelliteView,
          verticalOrientationSatelliteView, verticalViewerPanel, whiteBalanceSettingsView,
          zoneControlSatelliteView);
    }
    // Reached only through break missingId. getResourceName turns the int id into its full
    // package:type/entry name, so the message names the missing view rather than giving a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, ending in id/exitPanel when
    // exitPanel is the first view not found. Nothing in this class catches the exception, so any
    // caller of inflate or bind receives it directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
