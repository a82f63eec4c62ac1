/*
 * Builds one list row per MissionLogRowUIState, filling the switch, sync check marks, three text
 * lines and a mini map from that state. The adapter only renders. Taps on the switch, the row, the
 * trash icon and the share icon are each sent to the MissionLogsIntentSink as a MissionLogsIntent
 * carrying the row's position, and the sink decides what happens. Row states are read by position,
 * so the list must stay aligned with the one given to the ArrayAdapter.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

import timber.log.Timber

class MissionLogsListAdapter(
    private val context: Activity,
    private val rowUIStates: List<MissionLogRowUIState>,
    private val intentSink: MissionLogsIntentSink
)
    : ArrayAdapter<Any>(context, R.layout.terrain_list, rowUIStates)
{
    lateinit var activityInit : MissionLogsActivity
    var flightLogIntent : Intent = Intent()

    /**
     * Ignores convertView and inflates a fresh row on each call, so no recycled view can carry
     * over check marks or alpha from another row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        val layoutInflater = context.layoutInflater
        return makeRowViewForMissionDataLog(rowUIStates[position], position)
    }

    private fun makeRowViewForMissionDataLog(state: MissionLogRowUIState, index: Int): View
    {
        val layoutInflater = context.layoutInflater
        // With a null root, attachToRoot has no effect, and the inflated row's root view is
        // returned unattached.
        val view = layoutInflater.inflate(
            R.layout.view_row_log_mission,
            null,
            true
        )

        val switchOfLine = view.findViewById<SwitchCompat>(R.id.showKMLSwitch)
        switchOfLine.text = state.switchText
        switchOfLine.isEnabled = state.switchEnabled
        switchOfLine.isChecked = state.switchIsChecked
        // The listener runs after the switch has toggled, so isChecked holds the new value; a
        // change from unchecked to checked sends justTurnedOn = true.
        switchOfLine.setOnClickListener {
            Timber.Forest.tag("TESTINGSWITCH").d("onSetCLICK " + switchOfLine.isChecked)
            intentSink.onIntent(MissionLogsIntent.SwitchToggled(switchOfLine.isChecked, index))
        }

        val mmeSyncCheckMark = view.findViewById<ImageView>(R.id.mmeSyncCheckMark)
        val airDataSyncTextView = view.findViewById<TextView>(R.id.airDataSyncTextView)
        val airDataSyncCheckMark = view.findViewById<ImageView>(R.id.airDataSyncCheckMark)
        val droneLogbookSyncTextView = view.findViewById<TextView>(R.id.droneLogbookSyncTextView)
        val droneLogBookSyncCheckMark = view.findViewById<ImageView>(R.id.droneLogBookSyncCheckMark)
        // Only the unchecked image is set here; a checked row keeps whatever image the layout
        // declares.
        if (!state.flightSyncChecked) {
            mmeSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }
        // Alpha 0 hides the label and its mark but keeps their layout space, so rows keep the same
        // shape.
        if (state.airDataSyncTextVisible) {
            airDataSyncTextView.alpha = 1f
            airDataSyncCheckMark.alpha = 1f
        } else {
            airDataSyncTextView.alpha = 0f
            airDataSyncCheckMark.alpha = 0f
        }
        if (!state.airDataSyncChecked) {
            airDataSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }
        if (state.droneLogBookSyncTextVisible) {
            droneLogbookSyncTextView.alpha = 1f
            droneLogBookSyncCheckMark.alpha = 1f
        } else {
            droneLogbookSyncTextView.alpha = 0f
            droneLogBookSyncCheckMark.alpha = 0f
        }
        if (!state.droneLogBookSyncChecked) {
            droneLogBookSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }

        val textLine1 = view.findViewById<TextView>(R.id.TopTextView)
        textLine1.text = state.topText

        val textLine2 = view.findViewById<TextView>(R.id.middleTextView)
        textLine2.text = state.middleText

        val textLine3 = view.findViewById<TextView>(R.id.bottomTextView)
        textLine3.text = state.bottomText

        val miniMap = view.findViewById<ImageView>(R.id.miniMapView)
        val mmeListAdapter = MMEListAdapter()
        // Draws the mini map image from the row's locations, using a new MMEListAdapter for each
        // row.
        mmeListAdapter.makeCSVMiniMap(miniMap, state.locationsForMap)

        view.setOnClickListener {
            intentSink.onIntent(MissionLogsIntent.RowViewSelected(index))
        }

        val trashImageView = view.findViewById<ImageView>(R.id.trashImageView)
        trashImageView.setOnClickListener {
            intentSink.onIntent(MissionLogsIntent.OnDeleteButtonClicked(index))
        }

        val shareImageView = view.findViewById<ImageView>(R.id.shareImageView)
        shareImageView.setOnClickListener {
            intentSink.onIntent(MissionLogsIntent.ShareButtonClicked(index))
        }
        return view
    }
}
