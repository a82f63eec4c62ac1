/*
 * Turns a list of error messages into list rows, each showing the message, a time from the
 * timestamp map and a count from the count map. Both maps are keyed by the message text itself, so
 * the row order comes only from loggedErrors.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.R
import java.util.Date

class AircraftErrorListAdapter(
    private val context: Activity,
    private val loggedErrors: List<String>,
    private val timeStamps: Map<String, Date>,
    private val errorsAndCounts: Map<String, Int>,
) : ArrayAdapter<String>(context, R.layout.view_row_error_aircraft, loggedErrors) {

    /**
     * Inflates a fresh row on every call without reusing convertView, so no text from an earlier
     * row can carry over.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_error_aircraft, null, true)

        // Get widgets
        val errorCountTextView = rowView.findViewById(R.id.errorCountTextView) as TextView
        val errorMessageTextView = rowView.findViewById(R.id.errorMessageTextView) as TextView
        val timeStampTextView = rowView.findViewById(R.id.timeStampTextView) as TextView

        // General info
        errorMessageTextView.text = loggedErrors[position]
        // Lookups go by message text, so two equal messages in the list show the same time and
        // count, and a message missing from a map shows "-".
        val dateTime = timeStamps[loggedErrors[position]]
        if(dateTime!=null)timeStampTextView.text = DateHandler.shortStrTimeOnly(dateTime) else timeStampTextView.text = "-"

        //Error count
        val errorCount = errorsAndCounts[loggedErrors[position]]
        if(errorCount!=null)errorCountTextView.text = errorCount.toString() else errorCountTextView.text = "-"

        return rowView
    }
}
