/*
 * Builds one list row per mission data log, showing its time span, mission type, drone name, photo
 * counts and a mini map of its flight path. Each row also has download and map buttons, whose
 * clicks are sent as intents through the sink supplied by the activity. Button states come from
 * comparing the photos listed across the log's flights with the files already in the mission's
 * low-res transfer folder. The download button also depends on whether the aircraft collections
 * include the same mission. activityInit must be assigned before rows are drawn, since all string
 * lookups go through it.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps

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
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsIntent
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsIntentSink
import java.io.File

class QuickMapsListAdapter(
    private val context: Activity,
    private val missionDataLogs: List<MissionDataLog>,
    private val aircraftCollections: List<MMEMissionDataCollection>,
    val intentSink: QuickMapsIntentSink,
) : ArrayAdapter<Any?>(context, R.layout.terrain_list, missionDataLogs) {

    lateinit var activityInit: QuickMapsActivity
    lateinit var button: Button

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater

        val missionDataLog: MissionDataLog = missionDataLogs[position]
        val rowView = inflater.inflate(R.layout.view_row_mission_maps_quick, null, true)

        val downloadImageButton = rowView.findViewById<TextView>(R.id.quickMapDownloadImageButton)
        val mapThisButton = rowView.findViewById<TextView>(R.id.quickMapMapButton)

        // Expected photo total is summed over all flights, e.g. flights with 40 and 25 photos give
        // 65.
        var totalPhotosNeedingToBeTransferred = 0
        missionDataLog.flights.forEach {
            totalPhotosNeedingToBeTransferred += it.photos.size
        }


        val folderPath = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(missionDataLog.missionUUID)
        // listFiles returns null when the folder is missing or unreadable, which is counted as
        // zero downloaded.
        val photos = File(folderPath).listFiles()

        var photosCountDownloadedForThisMission = 0
        if (photos != null) {
            photosCountDownloadedForThisMission = photos.size
        }

        // Shows how many photos remain, e.g. 65 expected minus 20 files on disk gives 45.
        downloadImageButton.text = activityInit.resources.getString(R.string.download_images_left, totalPhotosNeedingToBeTransferred - photosCountDownloadedForThisMission)

        val missionTitleTextView = rowView.findViewById<TextView>(R.id.quickMapMissionTitle)
        // The title spans the first flight's start date and time to the last flight's end time.
        // first() and last() throw on an empty list, so each log needs at least one flight.
        missionTitleTextView.text = missionDataLog.flights.first().getStartDateStr() + ", " +
                missionDataLog.flights.first().getStartTimeStr() + " - " + missionDataLog.flights.last().getEndTimeStr()
        // The sample data set replaces the computed title with a fixed localized one.
        if (missionDataLog.missionUUID == "SAMPLE_MISSION_UUID") {
            missionTitleTextView.text = activityInit.resources.getString(R.string.sample_mission_data_set)
        }
        val missionDateTextView = rowView.findViewById<TextView>(R.id.quickMapMissionDateTextView)
        missionDateTextView.text = ""

        val missionDescTextView = rowView.findViewById<TextView>(R.id.quickMapMissionDescriptionTextView)
        // The mission type is compared with each enum's raw value. A value matching none leaves
        // the description as it was inflated.
        if (missionDataLog.missionType == MMEMissionType.NORMAL.rawValue) {
            missionDescTextView.text = activityInit.resources.getString(R.string.map_normal_mission)
        } else if (missionDataLog.missionType == MMEMissionType.GRID.rawValue) {
            missionDescTextView.text = activityInit.resources.getString(R.string.map_grid_mission)
        } else if (missionDataLog.missionType == MMEMissionType.LINEAR.rawValue) {
            missionDescTextView.text = activityInit.resources.getString(R.string.map_linear_mission)
        } else if (missionDataLog.missionType == MMEMissionType.SPOT.rawValue) {
            missionDescTextView.text = activityInit.resources.getString(R.string.map_spot_mission)
        } else if (missionDataLog.missionType == MMEMissionType.SAMPLING.rawValue) {
            missionDescTextView.text = activityInit.resources.getString(R.string.map_sampling_mission)
        }

        val missionImagesCountTextView = rowView.findViewById<TextView>(R.id.quickMapMissionImagesCountTextView)
        // Zero or one flight uses the single-flight wording. Two or more flights also pass the
        // flight count to the string.
        if (missionDataLog.flights.size < 2) {
            missionImagesCountTextView.text = activityInit.resources.getString(R.string.drone_name_and_images_in_one_flights, missionDataLog.droneName, missionDataLog.getPhotosCount())
        } else {
            missionImagesCountTextView.text = activityInit.resources.getString(R.string.drone_name_and_images_in_n_flights, missionDataLog.droneName, missionDataLog.getPhotosCount(), missionDataLog.flights.size)
        }

        downloadImageButton.setOnClickListener {
            intentSink.onIntent(QuickMapsIntent.WantsToDownload(missionDataLog))
        }
        // The map button's label counts the low-res files already on disk, not the expected total.
        mapThisButton.text = activityInit.resources.getString(R.string.quick_map_button, photosCountDownloadedForThisMission)
        mapThisButton.setOnClickListener {
            intentSink.onIntent(QuickMapsIntent.WantsToUpload(missionDataLog))
        }

        // Mapping is possible only once at least one low-res photo exists locally.
        if(photosCountDownloadedForThisMission > 0) {
            mapThisButton.alpha = 1f
            mapThisButton.isEnabled = true
            mapThisButton.setTextColor(Color.parseColor("#F89E00"))
        } else {
            mapThisButton.alpha = .5F
            mapThisButton.isEnabled = false
        }

        // When the counts match, nothing is left to fetch and download stays disabled. When they
        // differ, download is enabled only if some aircraft collection has the same mission UUID.
        // For example, 20 of 65 downloaded with the mission present in a collection enables the
        // button; without a match it stays dimmed.
        if (photosCountDownloadedForThisMission != totalPhotosNeedingToBeTransferred) {
            downloadImageButton.alpha = .5F
            downloadImageButton.isEnabled = false

            // Handle file now exists scenario
            var containsFlightDataForThisMissionInAircraftCollection = false
            aircraftCollections.forEach {
                if (it.missionUUID == missionDataLog.missionUUID) {
                    containsFlightDataForThisMissionInAircraftCollection = true
                }
            }
            // If the collections already has this mission, then it is time to enable the transfer button.
            if (containsFlightDataForThisMissionInAircraftCollection) {
                downloadImageButton.alpha = 1F
                downloadImageButton.setTextColor(Color.parseColor("#F89E00"))
                downloadImageButton.isEnabled = true
            }

        } else {
            downloadImageButton.alpha = .5F
            downloadImageButton.isEnabled = false
        }

        val mapImageView = rowView.findViewById<ImageView>(R.id.quickMapRowViewMiniMapView)
        val msgListAdapter = MMEListAdapter()
        // Passes the log's flight path locations to makeCSVMiniMap, which fills the row's mini map
        // image view.
        msgListAdapter.makeCSVMiniMap(mapImageView, missionDataLog.getLocArrForFlightPath())

        return rowView
    }
}
