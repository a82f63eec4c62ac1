/*
 * Turns each MissionImageRowUIState into a row with a thumbnail decoded from its file, the file
 * name and a checkbox image. The adapter never changes selection itself. A tap only sends
 * SelectedFileName with the row index to the intent sink. The checkbox follows isSelected, so it
 * changes only when new row states are supplied and the list is redrawn.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R

// This adapter displays the available image titles downloaded from the drone
class MissionImagesListAdapter (private val context: Activity, private val rowUIs: List<MissionImageRowUIState>,  private val intentSink: MissionImagesIntentSink) :
    ArrayAdapter<Any?>(context, R.layout.terrain_list, rowUIs) {

    lateinit var activityInit: MissionImagesActivity

    lateinit var button:Button

    /**
     * Each call inflates a fresh row and ignores the recycled view, and this lint suppression
     * covers that.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // Get the LayoutInflater from the context
        val inflater = context.layoutInflater
        val rowUIState = rowUIs[position]

        // Inflate the row layout
        val rowView = inflater.inflate(R.layout.row_image_transfer_data, null, true)

        // Set the thumbnail from the file bitmap
        val bitmap = BitmapFactory.decodeFile(rowUIState.folderPath +rowUIState.fileName)
        val thumbImageView = rowView.findViewById(R.id.dataTransferImageThumbnail) as ImageView
        // The path is plain concatenation, so folderPath must end with a separator, e.g. "/imgs/"
        // + "a.jpg"; a missing or undecodable file gives a null bitmap and an empty thumbnail.
        thumbImageView.setImageBitmap(bitmap)


        // Photo/video Title
        val rowTitle: TextView = rowView.findViewById(R.id.dataTransferImageTitle) as TextView
        rowTitle.text = rowUIState.fileName

        // Checkbox if required
        val checkBox: ImageView = rowView.findViewById(R.id.dataTransferImageCheckBox) as ImageView
        if (rowUIState.isSelected){
            checkBox.setImageResource(R.drawable.check_box_checked)
        }
        else{
            checkBox.setImageResource(R.drawable.check_box_unchecked)

        }

        rowView.setOnClickListener {
            // Position is the index into rowUIs, so tapping the third row sends
            // SelectedFileName(2).
            val intent = MissionImagesIntent.SelectedFileName(position)
            intentSink.onIntent(intent)

        }

        return rowView
    }

}
