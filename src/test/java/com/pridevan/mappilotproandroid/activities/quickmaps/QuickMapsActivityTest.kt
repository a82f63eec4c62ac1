/*
 * Drives Quick Maps end to end: a logged-in pilot with a three-photo mission opens the list from
 * the main menu, downloads the mission's previews, then opens its map and checks the stitched
 * result. Every step waits with Host.waitUntil, because the screens enable buttons and load data
 * asynchronously.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps

import android.view.View
import android.view.ViewGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.Missions
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.quickmaps.quickmap.QuickMapActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppHost::class)
class QuickMapsActivityTest {
    private val mission = "MISSION-Q"

    @Test
    fun `downloads a mission's previews from the aircraft and stitches them over the terrain`() {
        // Logs in directly, blocking until the attempt returns, before any screen is built.
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }
        Missions.log(mission, 3)
        Missions.takePhotos(3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.quickMapButton.isEnabled }
        main.quickMapButton.performClick()
        // The Quick Maps screen is built from the intent the main menu's click started, not from a
        // fresh intent.
        val maps = Robolectric.buildActivity(QuickMapsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Host.waitUntil { maps.listView.adapter?.count == 2 } // the mission and the sample data set

        Host.waitUntil { Missions.row(maps.listView, mission).findViewById<View>(R.id.quickMapDownloadImageButton).isEnabled }
        Missions.row(maps.listView, mission).findViewById<View>(R.id.quickMapDownloadImageButton).performClick()
        // The download is done when all three photos have both a thumbnail and scraped image info;
        // the low-res folder must then hold exactly those three files.
        Host.waitUntil { Missions.info(mission).photos.values.count { it.thumbnail_exists && it.scraped_image_info != null } == 3 }
        assertEquals(3, File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(mission)).listFiles()!!.size)

        val map = Missions.row(maps.listView, mission).findViewById<View>(R.id.quickMapMapButton)
        Host.waitUntil { map.isEnabled }
        map.performClick()
        // peek only looks, so the started intent is still there for nextStartedActivity to take on
        // the next line.
        Host.waitUntil { shadowOf(maps).peekNextStartedActivity() != null }
        val quickMap = Robolectric.buildActivity(QuickMapActivity::class.java, shadowOf(maps).nextStartedActivity).setup().get()
        // Allows 60 seconds for loading, which ends when the loading symbol turns invisible.
        Host.waitUntil(60) { quickMap.findViewById<View>(R.id.quickMapLoadingSymbol).visibility == View.INVISIBLE }
        assertEquals(3, quickMap.listView.adapter.count)
        // The stitched map is the first child of myLayout, itself a ViewGroup holding one view per
        // photo.
        val stitched = quickMap.findViewById<ViewGroup>(R.id.myLayout).getChildAt(0) as ViewGroup
        assertEquals(3, stitched.childCount) // each photo warped onto its footprint
        Host.waitUntil { stitched.width > 0 && stitched.height > 0 } // shown in the map area beside the table

        // Back on the list screen ends the test by finishing that activity.
        maps.findViewById<View>(R.id.BackTextView).performClick()
        Host.waitUntil { maps.isFinishing }
    }
}
