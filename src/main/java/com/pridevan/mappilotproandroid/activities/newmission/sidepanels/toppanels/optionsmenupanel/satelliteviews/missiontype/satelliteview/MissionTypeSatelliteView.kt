/*
 * Inflates a vertically sliding panel of mission-type choices and connects each of its eight
 * buttons to an intent sink. Construction inflates the layout. makeButtons must then run once to
 * fill the lateinit button fields from that layout, and renderUi can only be called after that. A
 * press flows from a button to the sink as that button's fixed intent. Highlighting flows the
 * other way, from a UI state object into each button's highlight call. Seven buttons carry a
 * distinct intent; the filler button carries none and only takes part in rendering.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewUIState

class MissionTypeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs) {

    lateinit var intentSink : MissionTypeSatelliteViewIntentSink

    /**
     * These stay unset until makeButtons runs, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var normalButton : MissionTypeSatelliteButton
    lateinit var gridButton : MissionTypeSatelliteButton
    lateinit var linearButton : MissionTypeSatelliteButton
    lateinit var spotButton : MissionTypeSatelliteButton
    lateinit var verticalButton : MissionTypeSatelliteButton
    lateinit var orbitButton : MissionTypeSatelliteButton
    lateinit var samplingButton : MissionTypeSatelliteButton
    lateinit var comingSoonButton : MissionTypeSatelliteButton

    init {
        // Passing this view as the root attaches the inflated views to it, which lets findViewById
        // in makeButtons find them by id.
        View.inflate(context, R.layout.view_satellite_type_mission, this)

        // Slides vertically by a fixed offset
        changeDistance = -151f
        horizontalSlide = false
    }

    /**
     * Builds each button from its intent, its image and label views looked up by id, and a pair of
     * drawables set through apply right after construction. Every mission button gets the same
     * sink, so the sink can tell presses apart only by the intent object.
     */
    fun makeButtons(intentSink: MissionTypeSatelliteViewIntentSink) {
        normalButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.NormalMissionClicked,
            findViewById(R.id.normalMissionImageView),
            findViewById(R.id.normalLabel)
        ).apply {
            highlightResource = R.drawable.normal_mission_icon_orange
            normalResource = R.drawable.normal_mission_icon
        }

        gridButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.GridMissionClicked,
            findViewById(R.id.gridMissionImageView),
            findViewById(R.id.gridLabel)
        ).apply {
            highlightResource = R.drawable.grid_mission_icon_orange
            normalResource = R.drawable.grid_mission_icon
        }

        linearButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.LinearMissionClicked,
            findViewById(R.id.linearMissionImageView),
            findViewById(R.id.linearLabel)
        ).apply {
            highlightResource = R.drawable.linear_mission_icon_orange
            normalResource = R.drawable.glyphicons_98_vector_path_line
        }

        spotButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.SpotMissionClicked,
            findViewById(R.id.spotCheckMissionImageView),
            findViewById(R.id.spotLabel)
        ).apply {
            highlightResource = R.drawable.spot_check_mission_orange
            normalResource = R.drawable.spot_check_mission
        }

        verticalButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.VerticalMissionClicked,
            findViewById(R.id.verticalMissionImageView),
            findViewById(R.id.verticalLabel)
        ).apply {
            highlightResource = R.drawable.vertical_mission_type_orange
            normalResource = R.drawable.vertical_mission_type
        }

        orbitButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.OrbitalMissionClicked,
            findViewById(R.id.orbitMissionImageView),
            findViewById(R.id.orbitLabel)
        ).apply {
            highlightResource = R.drawable.circle_arrows_orange
            normalResource = R.drawable.circle_arrows
        }

        samplingButton = MissionTypeSatelliteButton(
            intentSink,
            MissionTypeSatelliteViewIntent.SamplingMissionClicked,
            findViewById(R.id.samplingMissionImageView),
            findViewById(R.id.samplingLabel)
        ).apply {
            highlightResource = R.drawable.sampling_mission_icon_orange
            normalResource = R.drawable.sampling_mission
        }

        // This button isn't connected to anything. It's just a filler button.
        comingSoonButton = MissionTypeSatelliteButton(
            null,
            null,
            findViewById(R.id.comingSoonImageView),
            findViewById(R.id.comingSoonLabel)
        ).apply {
            // Both drawables are the same, so the filler shows one icon whichever of the two the
            // base button uses.
            highlightResource = R.drawable.leaf_icon
            normalResource = R.drawable.leaf_icon
        }
    }

    /**
     * Maps one boolean per button straight onto that button. Nothing here keeps the flags
     * exclusive, so if the state sets two of them, both buttons get highlight(true). Calling this
     * before makeButtons throws, because every button field is read.
     */
    fun renderUi(uiState: MissionTypeSatelliteViewUIState) {
        normalButton.highlight(uiState.normalButtonHighlighted)
        gridButton.highlight(uiState.gridButtonHighlighted)
        linearButton.highlight(uiState.linearButtonHighlighted)
        spotButton.highlight(uiState.spotButtonHighlighted)
        verticalButton.highlight(uiState.verticalButtonHighlighted)
        orbitButton.highlight(uiState.orbitButtonHighlighted)
        samplingButton.highlight(uiState.samplingButtonHighlighted)
        // The filler button is rendered too, even though pressing it sends nothing.
        comingSoonButton.highlight(uiState.comingSoonButtonHighlighted)
    }
}
