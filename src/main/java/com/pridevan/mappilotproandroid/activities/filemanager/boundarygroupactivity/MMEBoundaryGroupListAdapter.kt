/*
 * Renders a mixed list for the boundary group screen. Items that are MMEBoundary become rows with
 * a name and a mini map, and tapping a row starts the shared intent with that boundary's group and
 * boundary UUIDs. String items become section headers, and any other item becomes a header reading
 * "UNKNOWN". The intent and activityInit fields must be set by the owning activity before rows are
 * drawn.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import timber.log.Timber

class MMEBoundaryGroupListAdapter(
    private val context: Activity,
    private val files: List<Any>,
    ) : ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    /**
     * Replaced by the activity with an Intent for NewMissionActivity; the same object is reused
     * for all row clicks.
     */
    var intent = Intent()
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException on the first
     * boundary row.
     */
    lateinit var activityInit: MMEBoundaryGroupActivity

    /**
     * Inflates a new row on every call and ignores convertView, so no row views are recycled.
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val inflater = context.layoutInflater

        /*
        Check Row Type MMEBoundary
         */
        return when (val file = files[position]) {
            is MMEBoundary -> {
                makeRowViewForBoundary(file, intent, activityInit)
            }
            else -> {
                // Builds a header row for any item that is not a boundary.
                val rowView: View = inflater.inflate(R.layout.section_header, null, true)
                val titleText: TextView = rowView.findViewById(R.id.headerText)
                when (file) {
                    is String -> {
                        titleText.text = file
                    }
                    else -> {
                        // Shown for items that are neither MMEBoundary nor String.
                        titleText.text = "UNKNOWN"
                    }
                }
                return rowView
            }
        }
    }

    /**
     * Fills a boundary row and attaches a click listener that launches the given intent from the
     * given activity.
     */
    private fun makeRowViewForBoundary(boundary: MMEBoundary, intent: Intent, activity: Activity) : View {
        val inflater = context.layoutInflater

        /*
        Cast Row Data
         */
        val rowView = inflater.inflate(R.layout.view_row_group_boundary, null,true)
        val titleText = rowView.findViewById<TextView>(R.id.boundaryGroupNameTextView)
        val sourcePath = rowView.findViewById<TextView>(R.id.sourcePathTextView)
        val alternatePathLabel = rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel)
        val miniMapView = rowView.findViewById<ImageView>(R.id.miniMapView)

        /*
        Update View
         */
        titleText.text = boundary.name

        // Both secondary labels are cleared, so only the name and the mini map carry content.
        sourcePath.text = ""
        alternatePathLabel.text = ""

        /*
        Update Thumbnail Grid
         */
        MMEListAdapter().makeMMEBoundaryMiniMap(miniMapView, boundary)

        /*
        Add Click Listener
         */
        rowView.setOnClickListener {
            Timber.tag("CLICK").d("rowViewCLicked")
            // The Intent is shared across rows, so the previous click's IDs are removed before
            // this boundary's IDs are written.
            intent.removeExtra("MMEBoundaryGroupUUID")
            intent.removeExtra("MMEBoundaryUUID")
            intent.putExtra("MMEBoundaryGroupUUID", boundary.groupUUID)
            intent.putExtra("MMEBoundaryUUID", boundary.uuid)
            // Launches through the passed activity rather than the adapter's context field.
            activity.startActivity(intent)
        }

        return rowView
    }
}
