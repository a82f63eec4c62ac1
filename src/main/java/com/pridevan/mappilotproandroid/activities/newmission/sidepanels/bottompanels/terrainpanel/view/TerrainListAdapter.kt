/*
 * Builds one row for each TerrainPanelRowUIState in the terrain list, showing its title, creation
 * date and precision, and marks the selected row with an orange border. Row taps are not handled
 * locally: each tap sends SelectedTerrainDataSource with the row's position to the intent sink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelRowUIState

import timber.log.Timber

class TerrainListAdapter(private val context: Activity,
                         private val rowUIStates: List<TerrainPanelRowUIState>,
                         private val intentSink: TerrainPanelIntentSink)
  : ArrayAdapter<TerrainPanelRowUIState>(context, R.layout.terrain_list, rowUIStates) {


  @SuppressLint("ViewHolder", "InflateParams")
  override fun getView(position: Int, view: View?, parent: ViewGroup): View {

    val layoutInflater = context.layoutInflater
    val rowView = layoutInflater.inflate(R.layout.terrain_list, null, true)

    val titleTextView = rowView.findViewById(R.id.terrainTitleTextView) as TextView
    val dateTextView = rowView.findViewById(R.id.terrainDateTextView) as TextView
    val precisionTextView = rowView.findViewById(R.id.terrainPercisionTextView) as TextView

    // position indexes rowUIStates directly. The same list is passed to ArrayAdapter, so the row
    // count and the indices match.
    val rowUiState = rowUIStates[position]

    val bg = GradientDrawable()

    // Selected rows get an orange border
    if (rowUiState.isSelected) {
      bg.setStroke(3, Color.rgb(249, 129, 43))
    }
    else {
      // A width of 0 leaves unselected rows with no visible border, while selected rows get a
      // 3-pixel orange stroke.
      bg.setStroke(0, Color.rgb(249, 129, 43))
    }

    rowView.background = bg
    titleTextView.text = rowUiState.titleStr
    dateTextView.text = rowUiState.dateCreatedText
    precisionTextView.text = rowUiState.precisionText

    rowView.setOnClickListener {
      Timber.tag("TERRAIN").d("selected position = $position")
      // Selection is reported only by index. The border moves only after a new state is rendered,
      // because renderUIState builds a new adapter each time.
      intentSink.onIntent(TerrainPanelIntent.SelectedTerrainDataSource(position))
    }

    return rowView
  }
}
