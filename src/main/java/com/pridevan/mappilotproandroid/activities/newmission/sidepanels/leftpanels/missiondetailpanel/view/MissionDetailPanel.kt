/*
 * A slide-out side panel that displays mission details and forwards each user action to intentSink
 * as a MissionDetailPanelIntent. It inflates its layout and wires the lock, save and trash
 * buttons. It also hands itself to its info and pull child views, which send their own gestures
 * through the same intentSink. State flows the other way through renderUI, which pushes a
 * MissionDetailPanelUIState into the labels and the button visibility. Nothing here assigns
 * intentSink, so it must be set from outside before any click or gesture.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelUIState

class MissionDetailPanel (context: Context, attrs: AttributeSet) : SidePanel(context, attrs),
    GestureControlDelegate {

    /**
     * Receives the intents from this panel and from both child views. It is lateinit, so an unset
     * sink throws on the first click or gesture.
     */
    lateinit var intentSink: MissionDetailPanelIntentSink
    /**
     * Holds the last state passed to renderUI. It stays null until the first render.
     */
    var prevUiState: MissionDetailPanelUIState? = null

    private var unlockButton  : ImageView
    var saveButton   : ImageView
    private var trashButton   : ImageView

    var infoView: MissionDetailInfoView
    var pullView: MissionDetailPullView

    init {
        inflate(context, R.layout.panel_detail_layout, this)

        unlockButton = findViewById(R.id.lockImageView)
        // Each listener passes its button to a handler that ignores the view and sends one fixed
        // intent object.
        unlockButton.setOnClickListener { onUnlockButton(unlockButton) }

        saveButton = findViewById(R.id.saveImageView)
        saveButton.setOnClickListener { onSaveButton(saveButton) }

        trashButton = findViewById(R.id.trashImageView)
        trashButton.setOnClickListener { onTrashButton(trashButton) }

        infoView = findViewById(R.id.layoutDetailInfoView)
        pullView = findViewById(R.id.layoutDetailPullView)
        // These back references let the child views reach intentSink, and they must be set before
        // either child handles a gesture.
        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)
        changeDistance = -140.0f
    }


    /**
     * Overwrites every label's text and every button's visibility with the state's values, without
     * comparing against prevUiState. A false flag uses GONE, so a hidden button also gives up its
     * layout space.
     */
    fun renderUI(uiState: MissionDetailPanelUIState){

        infoView.cameraLabel.text = uiState.cameraStr
        infoView.areaValLabel.text = uiState.areaStr
        infoView.distanceValLabel.text = uiState.distanceStr
        infoView.flightTimeValLabel.text = uiState.flightTimeStr

        infoView.numberBatteriesValLabel.text = uiState.numberBatteriesStr
        infoView.numberImagesValLabel.text = uiState.numberImagesStr
        infoView.numberPointsValLabel.text = uiState.numberPointsStr
        infoView.storageValLabel.text = uiState.storageStr
        infoView.surveySpeedLabel.text = uiState.surveySpeedStr

        unlockButton.visibility = if (uiState.showUnlockButton) View.VISIBLE else View.GONE
        trashButton.visibility = if (uiState.showTrashButton) View.VISIBLE else View.GONE
        saveButton.visibility = if (uiState.showSaveButton) View.VISIBLE else View.GONE

        prevUiState = uiState
    }

    /**
     * A left-to-right swipe or a single tap opens the panel. A right-to-left swipe or a long tap
     * closes it.
     */
    override fun swipeLeftToRight() {
        intentSink.onIntent(MissionDetailPanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(MissionDetailPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap() {
        intentSink.onIntent(MissionDetailPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onLongTap() {
        intentSink.onIntent(MissionDetailPanelIntent.SlideClosed.INSTANCE)
    }

    private fun onSaveButton(view: View) {
        intentSink.onIntent(MissionDetailPanelIntent.SaveButtonClicked.INSTANCE)
    }

    private fun onTrashButton(view: View) {
        intentSink.onIntent(MissionDetailPanelIntent.TrashButtonClicked.INSTANCE)
    }

    fun onUnlockButton(view: View) {
        intentSink.onIntent(MissionDetailPanelIntent.UnlockButtonClicked.INSTANCE)
    }

}
