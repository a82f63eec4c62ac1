/*
 * Builds the map type side panel from its layout, links the pull and info child views back to
 * itself, and routes its own horizontal swipes and taps into intentSink as slide intents. Each
 * ChangeMapTypePanelUIState passed to renderUIState toggles the three satellite views, recolors
 * the follow, base map and zone control buttons, and then hands the same state to each satellite.
 * animateOpen and animateClosed extend the SidePanel animation by swapping the pull view's
 * visibility and opening or closing every satellite.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.FollowModeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.MapTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.satellites.ZoneControlSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelUIState

class ChangeMapTypePanel :  SidePanel, GestureControlDelegate {

    // UI Elements
    lateinit var infoView: ChangeMapTypeInfoView
    lateinit var pullView: ChangeMapTypePullView
    /**
     * The satellites and intentSink are not assigned in this constructor, so they must be set
     * before renderUIState, either animation or any gesture runs, or the lateinit access throws.
     */
    lateinit var mapTypeSatellite: MapTypeSatelliteView
    lateinit var followModeSatelliteView: FollowModeSatelliteView
    lateinit var zoneControlSatelliteView: ZoneControlSatelliteView

    // View Model
    lateinit var intentSink: ChangeMapTypePanelIntentSink
    /**
     * Holds the last state given to renderUIState, starting as a default-constructed state before
     * the first render.
     */
    var previousUIState = ChangeMapTypePanelUIState()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.panel_type_map_change, this)

        // Configure pull/info view
        infoView = findViewById(R.id.changeMapTypeInfoView)
        pullView = findViewById(R.id.changeMapTypePullView)
        // Both child views send their intents through this panel's intentSink, so they need this
        // back-reference before handling any input.
        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)
        changeDistance = -195f
    }

    override fun swipeLeftToRight() {
        intentSink.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    /**
     * A tap on the panel itself closes it, matching the info view's single-tap handling.
     */
    override fun onSingleTap() {
        intentSink.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    fun renderUIState(uiState: ChangeMapTypePanelUIState) {
        // When its flag is false, a satellite is set to GONE, which removes it from layout rather
        // than only hiding it.
        mapTypeSatellite.setVisibility(if (uiState.showMapTypeSatellite) View.VISIBLE else View.GONE)
        followModeSatelliteView.setVisibility(if (uiState.showFollowModeSatellite) View.VISIBLE else View.GONE)
        zoneControlSatelliteView.setVisibility(if (uiState.showZoneControlSatellite) View.VISIBLE else View.GONE)

        // Highlighted buttons get the orange icon and orange text, others the plain icon and white
        // text, so every render fully resets each of the three buttons; the search button is never
        // recolored here.
        if (uiState.highlightZoneControlButton) {
            infoView.zoneControlImageView.setImageResource(R.drawable.glyphicons_735_nearby_circle_orange)
            infoView.zoneControlLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            infoView.zoneControlImageView.setImageResource(R.drawable.glyphicons_735_nearby_circle)
            infoView.zoneControlLabel.setTextColor(Color.WHITE)
        }

        if (uiState.highlightFollowButton) {
            infoView.followImageView.setImageResource(R.drawable.direction_indicator_icon_orange)
            infoView.followLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            infoView.followImageView.setImageResource(R.drawable.direction_indicator_icon)
            infoView.followLabel.setTextColor(Color.WHITE)
        }

        if (uiState.highlightBasemapButton) {
            infoView.baseMapImageView.setImageResource(R.drawable.basemap_overlap_stack_icon_orange)
            infoView.baseMapLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            infoView.baseMapImageView.setImageResource(R.drawable.basemap_overlay_stack_icon)
            infoView.baseMapLabel.setTextColor(Color.WHITE)
        }

        // Satellites render after their visibility is set, and each receives the whole state
        // rather than a slice of it.
        zoneControlSatelliteView.renderUi(uiState)
        mapTypeSatellite.renderMapTypeUI(uiState)
        followModeSatelliteView.renderUi(uiState)

        // Recorded only after every view has been updated, so during a render it still holds the
        // prior state.
        previousUIState = uiState
    }

    override suspend fun animateOpen() {
        // The base SidePanel animation is a suspending call and returns before the pull view is
        // hidden and the satellites are told to open.
        super.animateOpen()
        pullView.setVisibility(View.GONE)
        mapTypeSatellite.animateOpen()
        followModeSatelliteView.animateOpen()
        zoneControlSatelliteView.animateOpen()
    }

    override suspend fun animateClosed() {
        // Mirrors animateOpen, showing the pull view again while the panel is closed.
        super.animateClosed()
        pullView.setVisibility(View.VISIBLE)
        mapTypeSatellite.animateClosed()
        followModeSatelliteView.animateClosed()
        zoneControlSatelliteView.animateClosed()
    }
}
