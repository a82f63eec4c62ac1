/*
 * Shows the boundaries of one boundary group. onCreate reads the group UUID from the launching
 * intent, binds the list view and alert manager, then calls loadTable. loadTable runs in a
 * coroutine on lifecycleScope: it sets the title from the group name, collects the group's user
 * boundaries, and hands them to an MMEBoundaryGroupListAdapter. The adapter gets one Intent aimed
 * at NewMissionActivity, which its rows start when tapped. The back label finishes the activity.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.launch

class MMEBoundaryGroupActivity : MMEActivity() {

    override fun getGaussianBackground(): View? = findViewById(R.id.gaussianBackground)

    /**
     * Overwritten by the "MMEBoundaryGroupUUID" extra when present; it must be set before
     * loadTable runs, because the coroutine reads it for every handler lookup.
     */
    var groupUUID = ""
    lateinit var listView: ListView
    var listAdapter: MMEBoundaryGroupListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boundary_group)

        /*
        Back Click
         */
        findViewById<TextView>(R.id.MMEBoundaryGroupBackTextView).setOnClickListener { onBackButton() }

        /*
        Get Group Parameters
         */
        this.intent?.extras?.getString("MMEBoundaryGroupUUID")?.let { groupUUID = it }

        /*
        Load UI
         */
        listView = findViewById(R.id.MMEBoundaryGroupListView)
        // Assigns the messageManager property declared outside this file before the table starts
        // loading.
        messageManager = AndroidAlertMessageManager(this)
        // Called only after listView is bound, because the coroutine writes listView.adapter and
        // would throw on an uninitialized lateinit.
        this.loadTable()

        hideSystemBars()
    }

    /**
     * Fetches the group and its boundaries through MMEApplication's boundaries handler inside
     * lifecycleScope, so the work is tied to this activity's lifecycle and the adapter is attached
     * when it finishes.
     */
    private fun loadTable() {

        /*
        Launch Coroutine
         */
        lifecycleScope.launch {

            /*
            Load Group Name
             */
            MMEApplication.instance.mmeBoundariesHandler.getGroup(groupUUID)?.let { group ->
                findViewById<TextView>(R.id.MMEBoundaryGroupTitleView).text = group.name
            }

            /*
            Reload Group Name
             */
            MMEApplication.instance.mmeBoundariesHandler.getGroup(groupUUID)?.let { group ->
                findViewById<TextView>(R.id.MMEBoundaryGroupTitleView).text = group.name
            }

            /*
            Build List
             */
            val listItems = mutableListOf<Any>()

            /*
            Add User Boundaries
             */
            MMEApplication.instance.mmeBoundariesHandler.getUserBoundaries(groupUUID)?.let {
                // Copies each boundary into the list; if getUserBoundaries returns null, the list
                // stays empty and no rows appear.
                for (item in it) {
                    listItems.add(item)
                }
            }

            /*
            Assemble Adapter
             */
            listAdapter = MMEBoundaryGroupListAdapter(
                this@MMEBoundaryGroupActivity, listItems,
            )

            // One Intent object is shared by every row; each click rewrites its extras before
            // starting it.
            listAdapter?.intent = Intent(this@MMEBoundaryGroupActivity, NewMissionActivity::class.java)
            // Must be assigned before listView gets the adapter, since getView reads this lateinit
            // field for every boundary row.
            listAdapter?.activityInit = this@MMEBoundaryGroupActivity

            /*
            Assign to UI Thread
             */
            listView.adapter = listAdapter
        }
    }

    /**
     * Ends this screen and returns to the previous activity.
     */
    fun onBackButton() = finish()
}
