/*
 * Turns a mixed list of file-manager UI state objects into list rows, picking a layout by each
 * element's type. MME and KML boundary groups get a mini-map and a name, imported overlay files
 * get an on/off switch and a trash icon, and strings become section headers except the exact
 * string "Mission Logs", which becomes a tappable logs row. Rows never change state themselves;
 * each tap becomes a FileManagerIntent handed to the shared intentSink, which owns every reaction.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

/**
 * objs is the same list given to ArrayAdapter, so position indexes it directly and its element
 * types decide each row's layout.
 */
class FileManagerListAdapter(private val context: Activity, private val objs: List<Any>, private val intentSink: FileManagerIntentSink) : ArrayAdapter<Any>(context, R.layout.terrain_list, objs) {

    /**
     * A new row is inflated on every call and the passed-in view is never reused, so a recycled
     * row of another layout cannot be shown for the wrong element type.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val data = objs[position]

        return when (data) {
            is FileManagerMMEBoundaryUIState -> makeRowViewForMMEBoundaryGroup(data)
            is FileManagerKMLBoundaryUIState -> makeRowViewForKMLBoundaryGroup(data)
            is FileManagerImportedFileUIState -> makeRowViewForImportedKMLFile(data, position)
            is String -> { // strings are section headers, except the mission logs entry
                // The match is on the exact text, so any other spelling or case of "Mission Logs"
                // renders as an ordinary header.
                when (data) {
                    "Mission Logs" -> makeRowForMissionLog()
                    else -> {
                        val sectionHeaderView = inflater.inflate(R.layout.section_header, null, true)
                        val headerText = sectionHeaderView.findViewById(R.id.headerText) as TextView
                        headerText.text = data
                        sectionHeaderView
                    }
                }

            }
            else -> { // handle unknown case
                // Elements of any other type still get a row, in the mission plan layout with the
                // text UNKNOWN, so the list keeps rendering.
                val defaultView = inflater.inflate(R.layout.mission_plan_list, null, true)
                val bottomTextView = defaultView.findViewById(R.id.bottomTextView) as TextView
                bottomTextView.text = "UNKNOWN"
                defaultView
            }
        }
    }

    private fun makeRowViewForMMEBoundaryGroup(group: FileManagerMMEBoundaryUIState): View {
        val inflater = context.layoutInflater
        val itemView = inflater.inflate(R.layout.view_row_group_boundary, null, true)

        val infoLabel = itemView.findViewById(R.id.boundaryGroupInfoLabel) as TextView
        infoLabel.text = group.infoLabelText

        val boundaryGroupNameTextView = itemView.findViewById(R.id.boundaryGroupNameTextView) as TextView
        boundaryGroupNameTextView.text = group.name

        val sourceTextView = itemView.findViewById(R.id.sourcePathTextView) as TextView
        // The source path is left blank
        sourceTextView.text = ""

        val miniMapView = itemView.findViewById(R.id.miniMapView) as ImageView
        // A fresh MMEListAdapter is created only to draw the group's mini-map into miniMapView.
        MMEListAdapter().makeMMEBoundaryGroupMiniMap(miniMapView, group.group)

        // The whole row selects the group, and the intent carries the underlying MMEBoundaryGroup
        // rather than this UI state wrapper.
        itemView.setOnClickListener {
            intentSink.onIntent(FileManagerIntent.SelectedMMEBoundaryGroup(group.group))
        }

        return itemView
    }

    private fun makeRowForMissionLog(): View {
        val inflater = context.layoutInflater
        val missionLogView = inflater.inflate(R.layout.view_row_logs_mission, null, true)
        missionLogView.setOnClickListener {
            intentSink.onIntent(FileManagerIntent.SelectedMissionLogs)
        }
        return missionLogView
    }

    private fun makeRowViewForKMLBoundaryGroup(state: FileManagerKMLBoundaryUIState): View {
        val inflater = context.layoutInflater
        val itemView = inflater.inflate(R.layout.view_row_group_boundary_kml, null, true)

        val infoLabel = itemView.findViewById(R.id.kmlBoundaryGroupInfoLabel) as TextView
        infoLabel.text = state.infoLabelText

        val boundaryGroupNameTextView = itemView.findViewById(R.id.kmlBoundaryGroupNameTextView) as TextView
        boundaryGroupNameTextView.text = state.titleText

        val sourceTextView = itemView.findViewById(R.id.sourcePathTextView) as TextView
        // The source path is left blank
        sourceTextView.text = ""

        val miniMapView = itemView.findViewById(R.id.kmlBoundaryGroupMiniMapView) as ImageView
        MMEListAdapter().makeKMLBoundaryGroupMiniMap(miniMapView, state.group)

        itemView.setOnClickListener {
            intentSink.onIntent(FileManagerIntent.SelectedKMLBoundaryGroup(state.group))
        }

        // The trash icon has its own listener, so a tap on it sends the delete intent instead of
        // the row's select intent.
        val deleteButton = itemView.findViewById(R.id.overlayFileTrashCanImageView) as ImageView
        deleteButton.setOnClickListener {
            intentSink.onIntent(FileManagerIntent.DeleteKMLBoundaryGroupClicked(state.group))
        }

        return itemView
    }

    private fun makeRowViewForImportedKMLFile(state: FileManagerImportedFileUIState, index: Int): View {
        val inflater = context.layoutInflater
        val itemView = inflater.inflate(R.layout.view_overlay_file, null, true)

        val fileNameTextView = itemView.findViewById(R.id.overlayFileNameTextView) as TextView
        fileNameTextView.text = state.nameText

        // The switch starts from switchIsChecked, and the listener reads isChecked after the tap
        // has toggled it, so the intent carries the new value: a checked switch that is tapped
        // sends false.
        val fileSwitch = itemView.findViewById(R.id.switch1) as SwitchCompat
        fileSwitch.isChecked = state.switchIsChecked
        fileSwitch.setOnClickListener {
            // index is the adapter position, which also counts headers and other rows, not a
            // position among imported files alone.
            intentSink.onIntent(FileManagerIntent.ToggledImportedFileSwitch(state.nameText, fileSwitch.isChecked, index))
        }

        // Deletion identifies the file by its displayed name alone, not by its position.
        val deleteButton = itemView.findViewById(R.id.overlayFileTrashCanImageView) as ImageView
        deleteButton.setOnClickListener {
            intentSink.onIntent(FileManagerIntent.DeleteImportedFileClicked(state.nameText))
        }

        return itemView
    }

}
