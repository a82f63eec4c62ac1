package com.pridevan.mappilotproandroid.activities.datatransfer

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEIntent
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEIntentSink

import java.io.File

import timber.log.Timber

// This adapter displays the mission data logs whose images can be downloaded from the drone and uploaded
class UploadToMMEListAdapter (private val context: Activity, private val missionDataLogs: List<MissionDataLog>, private val aircraftCollections:List<MMEMissionDataCollection>, private val intentSink: UploadToMMEIntentSink) :
ArrayAdapter<Any?>(context, R.layout.terrain_list, missionDataLogs) {


    lateinit var button:Button
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // Get the LayoutInflater from the context
        val inflater = context.layoutInflater
        // Each log must hold at least one flight: the title reads flights.first() and
        // flights.last(), which throw on an empty list.
        val missionDataLog = missionDataLogs[position]

        // Inflate the row layout
        val rowView = inflater.inflate(R.layout.view_row_transfer_data, null, true)

        val downloadImageButton: TextView = rowView.findViewById (R.id.downloadImageButton) as TextView
        val uploadButton: TextView = rowView.findViewById(R.id.uploadToMMEButton) as TextView
        val missionUUID = missionDataLog.missionUUID

        // Total photos expected across all flights, despite the name; flights with 10 and 5 photos
        // give 15.
        var flightCount = 0
        for (flight in missionDataLog.flights){
            flightCount += flight.photos.size
        }

        // Find the number of MME media already downloaded on this device for this flight, we take if from the count of media in the mission folder
        val folderPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionUUID)
        val directory = File(folderPath)
        // listFiles returns null when the folder is missing or not a directory, which the next
        // line counts as zero downloaded.
        val files = directory.listFiles()
        // Guard against null if directory doesn't exist
        var downloadedCount = files?.size ?: 0
        Timber.tag("TESTINGMEDIA").d("Mission Log $missionUUID has ${missionDataLog.flights.size} flights, and $flightCount photos total, downlaodedCount = $downloadedCount")
        // Remaining is expected minus files on disk: 15 expected and 6 files show 9 left.
        downloadImageButton.text = context.resources.getString(R.string.download_images_left, flightCount-downloadedCount)


        // Title
        val missionTitle: TextView = rowView.findViewById(R.id.dataTransferMissionTitle) as TextView
        // Set the mission title as first day's of flight start date and time - last day's flight end time
        missionTitle.text = missionDataLog.flights.first().getStartDateStr() + ", " + missionDataLog.flights.first().getStartTimeStr() + " - " + missionDataLog.flights.last().getEndTimeStr()

            // If it is a sample mission then say "Sample mission data set"
        if (missionDataLog.missionUUID == "SAMPLE_MISSION_UUID") {
            // The sample data set replaces the date-based title entirely.
            missionTitle.text = context.resources.getString(R.string.sample_mission_data_set)
        }

        val missionDate: TextView = rowView.findViewById(R.id.dataTransferMissionDateTextView) as TextView
        missionDate.text = ""


        // MISSION DESCRIPTION
        val missionDescription: TextView = rowView.findViewById(R.id.dataTransferMissionDescriptionTextView) as TextView
        // A mission type matching none of these leaves the layout's default description.
        if (missionDataLog.missionType == MMEMissionType.NORMAL.rawValue)
            missionDescription.text = context.resources.getString(R.string.map_normal_mission)
        else if (missionDataLog.missionType == MMEMissionType.GRID.rawValue)
            missionDescription.text = context.resources.getString(R.string.map_grid_mission)
        else if (missionDataLog.missionType == MMEMissionType.LINEAR.rawValue)
            missionDescription.text = context.resources.getString(R.string.map_linear_mission)
        else if (missionDataLog.missionType == MMEMissionType.SPOT.rawValue)
            missionDescription.text = context.resources.getString(R.string.map_spot_mission)

        // Photo count
        val imagesCount: TextView = rowView.findViewById(R.id.dataTransferMissionImagesCountTextView) as TextView

        // Zero or one flight both use the single-flight wording.
        if (missionDataLog.flights.size < 2)
            imagesCount.text = context.resources.getString(R.string.drone_name_and_images_in_one_flights, missionDataLog.droneName, missionDataLog.getPhotosCount())
        else
            imagesCount.text = context.resources.getString(R.string.drone_name_and_images_in_n_flights, missionDataLog.droneName, missionDataLog.getPhotosCount(),missionDataLog.flights.size)

        downloadImageButton.setOnClickListener{
            intentSink.onIntent(UploadToMMEIntent.WantsToDownload(missionDataLog))
        }

        // The upload label counts every file in the mission folder, not only this log's photos.
        uploadButton.text=context.resources.getString(R.string.upload_to_mme_images, downloadedCount)
        uploadButton.setOnClickListener{
            intentSink.onIntent(UploadToMMEIntent.WantsToUpload(missionDataLog))
        }



        // DISABLE UPLOAD BUTTON IF THERE ARE NO IMAGES DOWNLOADED TO BE UPLOADED
        if (downloadedCount > 0){
            // Upload is enabled as soon as any file sits in the mission folder.
            uploadButton.alpha = 1.0f
            uploadButton.isEnabled = true
            uploadButton.setTextColor(Color.parseColor("#F89E00"))
        }
        // DISABLE UPLOAD BUTTON IF THERE ARE NO IMAGES DOWNLOADED TO BE UPLOADED

        else{
            uploadButton.alpha = 0.5f
            uploadButton.isEnabled = false
        }

        // DISABLE DOWNLOAD BUTTON IF NOT CONNECTED TO ANY DRONE AND ALSO TEXT TO GREY COLOUR
        if (downloadedCount != flightCount) {
            // Download starts disabled and is enabled only when an aircraft collection belongs to
            // this mission.
            downloadImageButton.alpha = 0.5f
            downloadImageButton.isEnabled = false

            // Any matching collection enables the button; the loop does not stop at the first
            // match.
            for (aircraft in aircraftCollections){
                if (aircraft.missionUUID == missionDataLog.missionUUID){
                    downloadImageButton.alpha = 1.0f
                    downloadImageButton.setTextColor(Color.parseColor("#F89E00"))
                    downloadImageButton.isEnabled = true
                }
            }

        }
        else{
            // The counts match, so nothing is left to download.
            downloadImageButton.alpha = 0.5f
            downloadImageButton.isEnabled = false
        }




        // set the minimap image

        val dataTransferRowViewMiniMapImageView: ImageView = rowView.findViewById(R.id.dataTransferRowViewMiniMapView) as ImageView
        val missionListAdapter =
            MMEListAdapter()
        // The row's minimap is drawn from this log's flight path locations.
        missionListAdapter.makeCSVMiniMap(dataTransferRowViewMiniMapImageView, missionDataLog.getLocArrForFlightPath())



        return rowView
    }



}
