/*
 * Turns the mixed row list built by KMLBoundaryGroupActivity into views. KMLBoundary items become
 * rows with a label, title and mini map, and any other item becomes a section header. Tapping a
 * boundary row puts the group's source KML path and the boundary's title on the shared intent and
 * starts it from activityInit. Both intent and activityInit must be set before the first getView,
 * because activityInit is lateinit and reading it unset throws.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

import timber.log.Timber

class KMLBoundaryGroupListAdapter(private val context: Activity,
                                  private val files: List<Any>) :
    ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    var intent = Intent()
    lateinit var activityInit: KMLBoundaryGroupActivity

    /**
     * A new view is inflated on every call and the recycled view is never reused.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val inflater = context.layoutInflater
        val row = files[position]

        // Rows are chosen by runtime type: KMLBoundary gets a boundary row, String gets a header
        // with that text, and anything else gets a header reading "UNKNOWN".
        return if (row is KMLBoundary) {
            makeRowViewForBoundary(row, intent, activityInit)

        } else {
            val rowView = inflater.inflate(R.layout.section_header, null, true)
            if (row is String) {
                rowView.findViewById<TextView>(R.id.headerText).text = row
            } else {
                rowView.findViewById<TextView>(R.id.headerText).text = "UNKNOWN"
            }
            rowView
        }
    }

    private fun makeRowViewForBoundary(boundary: KMLBoundary,
                                       intent:Intent,
                                       activity: Activity) : View {

        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_group_boundary, null, true)
        // A type value of 1 is labelled "Line", and every other value is labelled "Boundary".
        if (boundary.type == 1) {
            rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text = "Line"
        } else {
            rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text = "Boundary"
        }

        rowView.findViewById<TextView>(R.id.boundaryGroupNameTextView).text = boundary.title
        rowView.findViewById<TextView>(R.id.sourcePathTextView).text = ""

        val kmlMiniMapImageView = rowView.findViewById<View>(R.id.miniMapView) as ImageView
        // dynamically set up the view
        MMEListAdapter().makeKMLBoundaryMiniMap(kmlMiniMapImageView, boundary)

        // addListeners
        rowView.setOnClickListener {
            Timber.tag("CLICK").d("rowViewCLicked")
            // All rows share the same Intent object, so these extras always hold the values of the
            // most recently tapped row.
            intent.removeExtra("kmlBoundaryFilePath")
            intent.removeExtra("kmlBoundaryTitle")
            // The path belongs to the whole group file, not to one boundary, so the title is the
            // only value here that tells which boundary was tapped.
            intent.putExtra("kmlBoundaryFilePath", boundary.group.sourceKMLPath)
            intent.putExtra("kmlBoundaryTitle", boundary.title)
            activity.startActivity(intent)
        }

        return rowView
    }
}
