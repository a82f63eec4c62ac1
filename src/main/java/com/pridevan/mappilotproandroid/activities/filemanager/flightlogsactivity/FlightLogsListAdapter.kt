/*
 * Builds one list row per FlightLogRowUIState and sends row taps back to the intent sink as
 * FlightLogsIntent values. Each row carries the index it was drawn at. getView passes the position
 * to makeRowViewForFlightLog, which fills the texts, switch, sync marks and mini map from the
 * state. The same index goes into every listener, so the receiver can find the matching row in its
 * own list.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

/**
 * This handles the presentation of the flight log rows. It takes in a model that represents the real data
 * and is ONLY for the presentation layer; user actions are forwarded to the intent sink.
 */
class FlightLogsListAdapter(
    private val context: Activity,
    private val rowUIStates: List<FlightLogRowUIState>,
    private val intentSink: FlightLogsIntentSink
) : ArrayAdapter<Any?>(context, R.layout.terrain_list, rowUIStates) {

    /**
     * A new row is inflated on every call, and convertView is not reused. Because each row starts
     * fresh, only the states that differ from the layout's defaults have to be applied.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return makeRowViewForFlightLog(rowUIStates[position], position)
    }

    private fun makeRowViewForFlightLog(state: FlightLogRowUIState, position: Int): View {
        val inflater = context.layoutInflater
        // The row inflates with no parent, so it does not take layout params from the ListView's
        // parent.
        val rowView = inflater.inflate(R.layout.view_row_log_flight, null, true)

        rowView.findViewById<TextView>(R.id.TopTextView).text = state.topText
        rowView.findViewById<TextView>(R.id.middleTextView).text = state.middleText
        rowView.findViewById<TextView>(R.id.bottomTextView).text = state.bottomText

        val switchButton = rowView.findViewById<SwitchCompat>(R.id.showKMLSwitch)
        switchButton.isChecked = state.switchIsChecked
        // The listener only reports the toggle, so the state that comes back decides the switch's
        // final checked value. For example, a tap on row 2 sends SwitchToggled(2).
        switchButton.setOnClickListener {
            intentSink.onIntent(FlightLogsIntent.SwitchToggled(position))
        }

        val mmeSyncCheckMark = rowView.findViewById<ImageView>(R.id.mmeSyncCheckMark)

        val airDataSyncText = rowView.findViewById<TextView>(R.id.airDataSyncTextView)
        val airDataSyncCheckMark = rowView.findViewById<ImageView>(R.id.airDataSyncCheckMark)
        val droneLogbookSyncText= rowView.findViewById<TextView>(R.id.droneLogbookSyncTextView)
        val droneLogBookSyncCheckMark = rowView.findViewById<ImageView>(R.id.droneLogBookSyncCheckMark)

        // The layout's default check image stays unless a flag is false. That works only because
        // every row is freshly inflated.
        if (!state.flightSyncChecked) {
            mmeSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }

        // An alpha of 0 hides the label and its mark but keeps their space, so every row keeps the
        // same shape.
        if (!state.airDataSyncTextVisible) {
            airDataSyncText.alpha = 0.0F
            airDataSyncCheckMark.alpha = 0.0F
        }

        if (!state.airDataSyncChecked) {
            airDataSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }

        if (!state.droneLogBookSyncTextVisible) {
            droneLogbookSyncText.alpha = 0.0F
            droneLogBookSyncCheckMark.alpha = 0.0F
        }

        if (!state.droneLogBookSyncChecked) {
            droneLogBookSyncCheckMark.setImageResource(R.drawable.check_box_unchecked)
        }

        val miniMapView: ImageView = rowView.findViewById(R.id.miniMapView)
        // The mini map is drawn from the row's locsForMiniMap using a new MMEListAdapter instance.
        MMEListAdapter().makeCSVMiniMap(miniMapView, state.locsForMiniMap)

        val trashImageView = rowView.findViewById<ImageView>(R.id.trashImageView)
        // The position is captured here, so DeleteButtonClicked(3) refers to rowUIStates[3] as it
        // was when this row was built.
        trashImageView.setOnClickListener {
            intentSink.onIntent(FlightLogsIntent.DeleteButtonClicked(position))
        }

        val shareImageView = rowView.findViewById<ImageView>(R.id.shareImageView)
        shareImageView.setOnClickListener {
            intentSink.onIntent(FlightLogsIntent.ShareButtonClicked(position))
        }

        return rowView
    }
}
