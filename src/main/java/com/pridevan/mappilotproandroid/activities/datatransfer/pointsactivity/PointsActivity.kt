/*
 * Shows the user's point balance next to the points a mission's upload needs, and lets them move
 * the mission on to processing once it has a name. onCreate reads the mission, user and token
 * extras. It then loads the mission's processing info from its file in a coroutine, and only after
 * that asks PointBalanceFetch for the balance, with this activity as the delegate.
 * foundUserPointCount builds the list adapter from the combined balance and the requirement worked
 * out from image count and resolution, and hands the adapter this activity. processingInfo is
 * shared by the callback and both button handlers, so it must be loaded before any of them runs.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.pointsactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetchDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.datatransfer.processdata.ProcessDataActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import kotlinx.coroutines.launch

class PointsActivity: MMEActivity(), PointBalanceFetchDelegate  {
    lateinit var listView: ListView
    var listAdapter: PointsActivityListAdapter? = null
    var userUUID: String = ""
    /**
     * Filled from the "token" extra and only forwarded to ProcessDataActivity; the balance request
     * uses the token stored by MMEAccountManager instead.
     */
    var token: String = ""
    var missionUUID: String = ""
    /**
     * Set inside the coroutine started in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException, and it is never set when the intent has no
     * "MissionUUID" extra.
     */
    lateinit var processingInfo: MissionImagesProcessingInfo
    private var wentToNextActivity: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_points)

        hideSystemBars()

        val view = this

        val returnTextView = findViewById<TextView>(R.id.BackTextView)
        returnTextView.setOnClickListener {
            view.onBackButton()
        }

        val intentToken = intent.extras
        if (intentToken != null) {
            intentToken.getString("token")?.let { token = it }
        }

        val intentUserUUID = intent.extras
        if (intentUserUUID != null) {
            intentUserUUID.getString("userUUID")?.let { userUUID = it }
        }

        val intentMissionUUID = intent.extras
        if (intentMissionUUID != null) {
            intentMissionUUID.getString("MissionUUID")?.let {
                missionUUID = it
                // Reading the file and starting the request in one coroutine keeps their order, so
                // processingInfo is assigned before foundUserPointCount can use it.
                lifecycleScope.launch {
                    val path = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID)
                    processingInfo = MissionImagesProcessingInfo.readFromFile(path)
                    startPointsRequest()
                }
            }
        }

        listView = findViewById<ListView>(R.id.pointsActivityListView)

        messageManager = AndroidAlertMessageManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Leave when the mission's processing info file no longer exists
        if (! File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID)).exists()) {
            // onResume also runs right after onCreate, so the screen closes at once if the file is
            // missing when it first appears, or after the file is removed while the user is away.
            finish()
        }
    }

    private fun startPointsRequest() {
        val token = MMEAccountManager.instance.getStoredToken()
        // With no stored token no request is sent, so the callback never runs and the progress
        // views stay visible with an empty list.
        if (token != null) {
            val proc = PointBalanceFetch()
            proc.getPointBalance(
                token = token,
                delegate = this,
                appVersionInit = MapPilotBuildDate.appVersion
            )
        }
    }

    /**
     * Called back by PointBalanceFetch. It hides the progress views and builds the list from the
     * balance and the mission's image count and resolution, on the main thread (off a phone,
     * Retrofit calls back on its own threads).
     */
    override fun foundUserPointCount(rawPoints: Int, discountPoints: Int, error: MMEError?) = runOnUiThread {
        val progressCircle = findViewById<View>(R.id.pointsProgressCircle)
        progressCircle.visibility = View.GONE

        val progressDescription = findViewById<View>(R.id.pointsProgressDescriptionText)
        progressDescription.visibility = View.GONE

        // On error the progress views are already hidden; the alert is shown in a coroutine and
        // the list is never built.
        if (error != null) {
            lifecycleScope.launch {
                val messageSpec = AlertMessageSpec(title = "", message = error.message)
                messageManager.presentMessageAndAwait(messageSpec)
            }
            return@runOnUiThread
        }

        // Both kinds of points count toward the balance, e.g. 500 raw plus 100 discount gives 600
        // for the adapter.
        val totalPoints = rawPoints + discountPoints
        val pointsManager = PointsManager()
        val pp = pointsManager.findRequiredPoints(
            imageCount = processingInfo.uploadingImagesCount,
            xRes = processingInfo.xRes,
            yRes = processingInfo.yRes
        )

        var sectionList = mutableListOf(
            "rawPoints",
            "DiscountPoints",
            "checkWithdrawn",
            "checkRecommendations",
            "ButtonRow",
            "s",
            "button",
            "d"
        )

        // Without a discount the trailing "d" section is left out
        if (pp.discountUsed == 0.0) {
            sectionList = mutableListOf(
                "rawPoints",
                "DiscountPoints",
                "checkWithdrawn",
                "checkRecommendations",
                "ButtonRow",
                "s",
                "button",
            )
        }

        // The adapter gets the section keys, the computed requirement and the combined balance.
        listAdapter = PointsActivityListAdapter(this, sectionList, pp, totalPoints)
        // Gives the adapter a reference back to this activity.
        listAdapter!!.activityInit = this
        listView.adapter = listAdapter
    }

    fun onBackButton() {
        finish()
    }

    /**
     * The name is changed in memory at once and written to the file afterwards in a coroutine, so
     * onProcessButton sees it even before the write finishes.
     */
    fun finishedEditing(str: String) {
        processingInfo.friendlyName = str
        lifecycleScope.launch {
            val path = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(missionUUID)
            processingInfo.writeToFile(path)
        }
    }

    fun onProcessButton() {
        lifecycleScope.launch {
            // The sample mission is never sent on; the user only gets an explanation.
            if (missionUUID == "SAMPLE_MISSION_UUID") {
                val title = resources.getString(R.string.sample_mission_data_set)
                val message = resources.getString(R.string.sample_mission_data_set_no_upload)
                val messageSpec = AlertMessageSpec(title = title, message = message)
                messageManager.presentMessageAndAwait(messageSpec)
            } else {
                // An empty name blocks processing and shows a prompt to name the mission first.
                if (processingInfo.friendlyName != "") {
                    Firebase.crashlytics.log("onProcessButton")
                    val pointsManager = PointsManager()
                    // The requirement is recomputed from the same image count and resolution used
                    // for the list, so the values passed on match what was shown.
                    val pp = pointsManager.findRequiredPoints(
                        imageCount = processingInfo.uploadingImagesCount,
                        xRes = processingInfo.xRes,
                        yRes = processingInfo.yRes
                    )
                    val intent = Intent(this@PointsActivity, ProcessDataActivity::class.java)
                    // Forwards the IDs under the same keys this activity reads, plus the required
                    // and raw point counts.
                    intent.putExtra("MissionUUID", missionUUID)
                    intent.putExtra("userUUID", userUUID)
                    intent.putExtra("token", token)
                    intent.putExtra("pointsRequired", pp.pointsRequired)
                    intent.putExtra("pointsRaw", pp.pointsRaw)
                    wentToNextActivity = true
                    startActivity(intent)
                } else {
                    val title = resources.getString(R.string.name_required_prior_to_process_title)
                    val message = resources.getString(R.string.name_required_prior_to_process_message)
                    val messageSpec = AlertMessageSpec(title = title, message = message)
                    messageManager.presentMessageAndAwait(messageSpec)
                }
            }
        }
    }
}
