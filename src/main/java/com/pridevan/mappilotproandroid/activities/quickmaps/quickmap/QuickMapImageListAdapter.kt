/*
 * Builds each row of the quick map image list from a QuickData, showing the process name as the
 * title, a check box and a thumbnail. Tapping the check box flips processInfo.selected_to_process
 * on the shared QuickData and tells activityInit to show or hide that data. Tapping the row hands
 * the QuickData to activityInit. activityInit has to be assigned before any row is tapped, since
 * every listener reads it.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.quickmap

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.quickmaps.quickdata.QuickData

class QuickMapImageListAdapter(private val context: Activity, private val quickDataSet: List<QuickData>) : ArrayAdapter<Any?>(context, R.layout.terrain_list, quickDataSet as List<Any?>) {
    lateinit var button: Button
    lateinit var activityInit: QuickMapActivity



    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val inflater = context.layoutInflater
        val quickData =  quickDataSet[position]
        val rowView = inflater.inflate(R.layout.view_row_image_map_quick, null, true)


        rowView.findViewById<TextView>(R.id.quickMapImageTitle).text = quickData.processInfo.name

        // Selected rows get an orange title and all others a white one.
        if (quickData.selected) {
            rowView.findViewById<TextView>(R.id.quickMapImageTitle).setTextColor(Color.parseColor("#F89E00"))
        } else {
            rowView.findViewById<TextView>(R.id.quickMapImageTitle).setTextColor(Color.WHITE)
        }

        val checkMarkImageview = rowView.findViewById<ImageView>(R.id.checkMarkImageview)

        // Only the unchecked image is set here, so a row already marked for processing keeps
        // whatever image the layout gives it.
        if (!quickData.processInfo.selected_to_process) {
            checkMarkImageview.setImageResource(R.drawable.check_box_unchecked)
        }

        // The listener closes over this row's QuickData, so the toggle writes into the list item
        // itself and the state survives the row being rebuilt.
        checkMarkImageview.setOnClickListener {

            if (!quickData.processInfo.selected_to_process) {
                checkMarkImageview.setImageResource(R.drawable.check_box_checked)
                quickData.processInfo.selected_to_process = true
                activityInit.showQuickData(quickData)
            } else {
                checkMarkImageview.setImageResource(R.drawable.check_box_unchecked)
                quickData.processInfo.selected_to_process = false
                activityInit.hideQuickData(quickData)
            }
        }

        rowView.setOnClickListener {
            activityInit.userTouchedAQuickMapImage(quickData)
        }

        val tile = rowView.findViewById<ImageView>(R.id.quickMapImageView)
        tile.setImageBitmap(quickData.thumbBitmap )
        // Color.alpha(0) is 0, so the background behind the thumbnail is fully transparent.
        tile.setBackgroundColor(Color.alpha(0))





        return rowView
    }
}
