/*
 * Shows the boundaries and lines of one KML boundary group as a list under section headers.
 * onCreate reads the file path and title from the launching intent's extras, then loadTable loads
 * a KMLBoundaryGroup from that path and flattens it into header and item rows.
 * KMLBoundaryGroupListAdapter draws those rows. It gets an Intent aimed at NewMissionActivity and
 * this activity to start it from. filePath must be read before loadTable runs.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class KMLBoundaryGroupActivity : MMEActivity() {

    lateinit var listView: ListView
    var listAdapter: KMLBoundaryGroupListAdapter? = null
    /**
     * Keeps its initial value when the launching intent has no "kmlBoundaryGroupFilePath" extra.
     */
    private var filePath = ""

    override fun getGaussianBackground(): View? = findViewById(R.id.gaussianBackground)

    // onCreate when activity first launched setups up views
    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boundary_group_kml)

        findViewById<TextView>(R.id.KmlBoundaryGroupBackTextView).setOnClickListener { v -> activity.onBackButton() }

        val extras = intent.extras
        if (extras != null) {
            val path = extras.getString("kmlBoundaryGroupFilePath")
            if (path != null) {
                filePath = path
            }
        }

        val extrasT = intent.extras
        if (extrasT != null) {
            val title = extrasT.getString("kmlBoundaryGroupTitle")
            if (title != null) {
                findViewById<TextView>(R.id.KmlBoundaryGroupTitleView).text = title
            }
        }

        // Must be assigned before loadTable, which sets this view's adapter.
        listView = findViewById<View>(R.id.kmlBoundaryGroupListView) as ListView

        messageManager = AndroidAlertMessageManager(this)
        loadTable()

        hideSystemBars()
    }



    /**
     * Builds one flat row list where a header string comes before its items, and a section is left
     * out when it is empty. For example, 2 boundaries and 0 lines give ["Boundaries", b1, b2], and
     * an empty group gives an empty list.
     */
    private fun loadTable() {
        val kmlBG = KMLBoundaryGroup(filePath)
        val terrainFileRows: MutableList<Any> = ArrayList<Any>()

        if (kmlBG.boundaries.isNotEmpty()) {
            terrainFileRows.add("Boundaries")
            terrainFileRows.addAll(kmlBG.boundaries)
        }
        if (kmlBG.lines.isNotEmpty()) {
            terrainFileRows.add("Lines")
            terrainFileRows.addAll(kmlBG.lines)
        }

        listAdapter = KMLBoundaryGroupListAdapter(this, terrainFileRows)
        // This single Intent is shared by every row, and each click rewrites its extras before
        // starting it.
        listAdapter!!.intent = Intent(this, NewMissionActivity::class.java)
        listAdapter?.activityInit = this
        listView.adapter = listAdapter
    }

    fun onBackButton() {
        finish()
    }
}
