/*
 * Logs in, then opens each screen that the main menu reaches, in a 960 by 600 dp landscape
 * configuration with native graphics. On each screen it checks through Host.assertApart that the
 * listed bar views and the content view do not overlap.
 */
package com.pridevan.mappilotproandroid.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class ScreensLayoutTest {
    @Test
    fun `the screens of the main menu show their bar's buttons, title and list apart`() {
        runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // each menu button, and its screen's bar (Back first) and list or content (last)
        val screens = listOf(
            main.fileManagerButton to listOf(R.id.BackTextView, R.id.importTextView, R.id.SyncTextView, R.id.fileManagerListView),
            main.missionPlansButton to listOf(R.id.missionPlansDoneTextView, R.id.textView9, R.id.missionPlanImportTextView,
                R.id.missionPlansSyncTextView, R.id.missionPlansList),
            main.dataTransferButton to listOf(R.id.BackTextView, R.id.droneStatusTextView, R.id.dataTransferLoadingSymbol, R.id.dataTransferListView),
            main.quickMapButton to listOf(R.id.BackTextView, R.id.droneStatusTextView, R.id.quickMapsLoadingSymbol, R.id.quickMapsListView),
            main.findViewById<View>(R.id.tutorialImageView) to listOf(R.id.BackTextView, R.id.playerView))
        for ((button, ids) in screens) {
            Host.waitUntil { button.isEnabled }
            button.performClick()
            // The click may queue intents that have no component. Those are consumed and skipped
            // until an intent that names a screen arrives.
            var next: Intent? = null
            Host.waitUntil { next = shadowOf(main).nextStartedActivity?.takeIf { it.component != null }; next != null }
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
            val views = ids.map { screen.findViewById<View>(it) }
            // The first view's width stays zero until layout has run, so overlap is checked only
            // afterwards.
            Host.waitUntil { views.first().width > 0 } // laid out
            Host.assertApart(*views.toTypedArray())
        }
    }
}
