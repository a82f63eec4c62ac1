/*
 * Side panel view that inflates the aircraft error layout, sends clear and done taps as intents to
 * intentSink, and redraws its list from a UI state. Taps go out through intentSink, and a new
 * AircraftErrorPanelUIState comes back through renderUi, which rebuilds the adapter and sets
 * visibility. The lateinit activity and intentSink must be assigned before the first renderUi call
 * or button tap, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelUIState

class AircraftErrorPanel(context: Context, attrs: AttributeSet) : InfoView(context, attrs)
{

    lateinit var activity: NewMissionActivity


    var clearButton: TextView
    var doneButton: TextView

    var listView: ListView

    lateinit var intentSink: AircraftErrorPanelIntentSink

    init {

        // Inflate view
        View.inflate(context, R.layout.view_error_aircraft, this)

        clearButton = findViewById(R.id.clearTextView)
        // A tap only sends an intent; visibility and list content change only when renderUi is
        // later called with the resulting state.
        clearButton.setOnClickListener() {
            intentSink.onIntent(AircraftErrorPanelIntent.OnClearButton.INSTANCE)
        }

        doneButton = findViewById(R.id.doneTextView)
        doneButton.setOnClickListener() {
            intentSink.onIntent(AircraftErrorPanelIntent.OnDoneButton.INSTANCE)
        }

        listView = findViewById(R.id.aircraftErrorListView)
    }



    fun renderUi(uiState: AircraftErrorPanelUIState)
    {
        // A new adapter is built on every render from copies of the state's collections, so the
        // list shows the latest state.
        val adapter = AircraftErrorListAdapter(activity,
            uiState.loggedErrors.toMutableList(),
            uiState.timeStamps.toMutableMap(),
            uiState.errorsAndCounts.toMutableMap())
        listView.adapter = adapter
        visibility = if(uiState.isVisible) View.VISIBLE else View.GONE
    }






}
