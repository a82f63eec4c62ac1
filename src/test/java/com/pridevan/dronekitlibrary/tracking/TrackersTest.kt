/*
 * Drives the app's screens under Robolectric and checks which events reach the tracker that the
 * test host's services record for the logged-in user. Every test starts logged in through the
 * @Before hook and then works a flow through the UI. One flow refuses a feature on the settings
 * screen again and again. The other downloads a mission's photos once the count of past actions is
 * high enough to ask for a review. A posted event is found by its name in the raw JSON strings,
 * and its query_info_json.message object is parsed to check the list of past actions, the app
 * version or the review answer.
 */
package com.pridevan.dronekitlibrary.tracking

import android.view.View
import android.widget.Button
import androidx.preference.Preference
import com.google.gson.JsonParser
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.datatransfer.Missions
import com.pridevan.mappilotproandroid.activities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(AppHost::class)
class TrackersTest {
    /**
     * The account every test logs in as, and the key under which the host's services keep its
     * tracked events.
     */
    private val user = "pilot@example.com"

    /**
     * Runs before each test, so each test acts as this user. runBlocking waits for the login
     * attempt to finish, and the trailing Unit makes the function return Unit whatever
     * startLoginAttempt returns, since JUnit expects a method that returns nothing.
     */
    @Before
    fun logIn() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", user); Unit }

    /**
     * Parses a tracked event's JSON text and steps into query_info_json and then message, where
     * the tests read LIST, APP_VERSION, EVENT_TYPE_STR and RESPONDED.
     */
    private fun message(event: String) = JsonParser.parseString(event).asJsonObject
        .getAsJsonObject("query_info_json").getAsJsonObject("message")

    /** The events of [name] that the server's tracker holds. */
    private fun tracked(name: String) = Host.services.trackedEvents(user).filter { it.contains("\"name\":\"$name\"") }

    /**
     * Nine refusals post nothing. The tenth posts one track_feature_attempts event that lists ten
     * attempts. An eleventh refusal must not post a second event, which single() checks.
     */
    @Test
    fun `the tenth refused feature posts the refusals to the tracker, once`() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the menu to enable its settings button before pressing it.
        Host.waitUntil { main.settingsButton.isEnabled }
        main.settingsButton.performClick()
        // Robolectric does not start the activity that the click asks for, so the intent is taken
        // from the shadow's queue of started activities and the settings screen is built from it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The fragment's view must exist before its preference can be looked up in refuse.
        Host.waitUntil { settings.supportFragmentManager.findFragmentById(R.id.settings)?.view != null }
        // a free account: turning victory lap on is refused each time, and the user answers OK
        val ok = settings.findViewById<View>(R.id.alertMessage).let { alert ->
            listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) } }
        // One refusal asks the victory lap preference to turn on through its change listener, as a
        // tap would. It then waits for the alert to show an OK button and presses it, so that the
        // next refusal starts from a fresh answer.
        fun refuse() {
            (settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment)
                .findPreference<Preference>("victoryLapSetting")!!.callChangeListener(true)
            // The OK title may be on any of the three action buttons, so all three are searched by
            // their text.
            Host.waitUntil { ok.any { it.isShown && it.text == settings.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle) } }
            ok.first { it.text == settings.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle) }.performClick()
        }
        // Nine refusals stay below the count that posts, so the tracker must still be empty.
        repeat(9) { refuse() }
        assertTrue(tracked("track_feature_attempts").isEmpty())
        refuse()
        // The tenth refusal's event is waited for, since it need not be posted before refuse
        // returns.
        Host.waitUntil { tracked("track_feature_attempts").isNotEmpty() }
        // An eleventh refusal follows, and single() below fails if it posted a second event.
        refuse()
        val event = tracked("track_feature_attempts").single()
        // LIST holds the ten refusals, and the version string ends in _free for this free account.
        assertEquals(10, message(event).getAsJsonArray("LIST").size())
        assertTrue(message(event)["APP_VERSION"].asString.endsWith("_free"))
    }

    /**
     * Nineteen earlier uses are written to the tracker file, so the download counts as the
     * twentieth. After Rate Now, the posted track_review event carries those 20 actions and the
     * media event type.
     */
    @Test
    fun `past the threshold the review question follows a download, and Rate Now posts the review and asks Play for its flow`() {
        // nineteen earlier uses of the app's features
        File(MMEFileUtilities.appSupportPath + "RatingsReviewActionTracker.text").writeText(List(19) { "files" }.joinToString(","))
        // Logs a mission with two photos and has the aircraft take two, so the data transfer list
        // offers this mission a download.
        Missions.log("MISSION-R", 2)
        Missions.takePhotos(2)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.dataTransferButton.isEnabled }
        main.dataTransferButton.performClick()
        val transfer = Robolectric.buildActivity(UploadToMMEActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The list is ready once it holds two rows and this mission's download button is enabled.
        Host.waitUntil { transfer.listView.adapter?.count == 2 && Missions.row(transfer.listView, "MISSION-R").findViewById<View>(R.id.downloadImageButton).isEnabled }
        Missions.row(transfer.listView, "MISSION-R").findViewById<View>(R.id.downloadImageButton).performClick()

        val alert = transfer.findViewById<View>(R.id.alertMessage)
        val rate = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        // The review question appears after the download. Its Rate Now button is found by title
        // among the three action buttons.
        Host.waitUntil { rate.any { it.isShown && it.text == transfer.getString(com.pridevan.dronekitlibrary.R.string.rateNowButtonTitle) } }
        rate.first { it.text == transfer.getString(com.pridevan.dronekitlibrary.R.string.rateNowButtonTitle) }.performClick()
        Host.waitUntil { tracked("track_review").isNotEmpty() }
        val review = message(tracked("track_review").single())
        assertEquals("media", review["EVENT_TYPE_STR"].asString)
        assertTrue(review["RESPONDED"].asBoolean)
        // 20 is the nineteen written uses plus this download.
        assertEquals(20, review.getAsJsonArray("LIST").size())
        // the Play review manager is asked for the flow over the screen (this device has no Play Store, so it is refused)
        Host.waitUntil { ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") } }
    }
}
