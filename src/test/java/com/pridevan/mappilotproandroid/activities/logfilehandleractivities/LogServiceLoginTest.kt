/*
 * Tests the AirData and DroneLogBook login activities as SettingsActivity opens them, and the
 * logouts offered afterwards. The pref extension finds preferences by key in the SettingsFragment
 * hosted in R.id.settings. Each test follows the same path: tap the login preference, build the
 * login activity from the captured intent, and show that a rejected credential leaves the stored
 * state null. A valid credential then closes the login screen. pause().resume() on the settings
 * controller makes the screen show the logged-in preferences, and a confirmed logout restores the
 * login preference and clears the state.
 */
package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.view.View
import android.widget.Button
import androidx.preference.Preference
import com.google.android.material.textfield.TextInputEditText
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.openSettings
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The AirData and DroneLogBook login screens, as the settings screen opens them, and their logouts there. */
@RunWith(AppHost::class)
class LogServiceLoginTest {
    private val user = "pilot@example.com"
    /**
     * A getter, so the application instance is looked up again on each use.
     */
    private val app get() = MMEApplication.getInstance()

    /**
     * !! throws NullPointerException when the key is not in the fragment's preferences.
     */
    private fun SettingsActivity.pref(key: String): Preference =
        (supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment).findPreference(key)!!

    /**
     * Waits for a visible button whose text is exactly "OK", then clicks that button.
     */
    private fun SettingsActivity.pressOK() {
        val alert = findViewById<View>(R.id.alertMessage)
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert.findViewById<Button>(it) }
        Host.waitUntil { alert.isShown && buttons.any { it.isShown && it.text == "OK" } }
        buttons.first { it.isShown && it.text == "OK" }.performClick()
    }

    @Test
    fun `AirData connects through its login screen with a token the stand-in accepts, and disconnects`() {
        val controller = openSettings()
        val settings = controller.get()
        settings.pref("adLoginButton").performClick()
        Host.waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val login = Robolectric.buildActivity(AirDataLoginActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // A rejected token raises a toast and leaves the stored AirData token null.
        login.tokenTextField.setText("not-a-token")
        login.loginButton.performClick()
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "Token is not valid." }
        assertNull(app.airData.token)
        login.tokenTextField.setText("airdata-token-1")
        login.loginButton.performClick()
        // A valid token closes the login screen, and the token is then stored.
        Host.waitUntil { login.isFinishing }
        assertEquals("airdata-token-1", app.airData.token)
        // Pausing and resuming makes the settings screen refresh its login state.
        controller.pause().resume() // back on the settings screen
        Host.waitUntil { settings.pref("adLogoutButton").isVisible }
        // Once connected, the token itself is shown as the adTokenpreference's summary.
        assertEquals("airdata-token-1", settings.pref("adToken").summary)
        settings.pref("adLogoutButton").performClick()
        settings.pressOK()
        Host.waitUntil { settings.pref("adLoginButton").isVisible }
        assertNull(app.airData.token)
    }

    @Test
    fun `DroneLogBook connects to the server the user gives, and disconnects`() {
        val controller = openSettings()
        val settings = controller.get()
        settings.pref("dlbloginbutton").performClick()
        Host.waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val login = Robolectric.buildActivity(DroneLogBookLoginActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        login.findViewById<TextInputEditText>(R.id.dlbEmailTextField).setText(user)
        // The custom server is the local services URL with a trailing slash; the summary later
        // shows this exact string.
        login.findViewById<TextInputEditText>(R.id.dlbCustomURLTextField).setText(Host.services.url + "/")
        login.findViewById<TextInputEditText>(R.id.dlbPasswordTextField).setText("wrong")
        login.findViewById<Button>(R.id.dlbLoginButton).performClick()
        // A wrong password raises a toast and stores no email.
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "The credentials are invalid." }
        assertNull(app.droneLogBook.DLBEmail)
        login.findViewById<TextInputEditText>(R.id.dlbPasswordTextField).setText("logbook")
        login.findViewById<Button>(R.id.dlbLoginButton).performClick()
        Host.waitUntil { login.isFinishing }
        // The password is stored as the md5 of what was typed, not as the typed text.
        assertEquals(app.droneLogBook.md5("logbook"), app.droneLogBook.getDLBPassword())
        controller.pause().resume()
        Host.waitUntil { settings.pref("dlbLogoutButton").isVisible }
        // The settings show the email and the server URL that were entered.
        assertEquals(user, settings.pref("dlbUsername").summary)
        assertEquals(Host.services.url + "/", settings.pref("dlbCustomURL").summary)
        settings.pref("dlbLogoutButton").performClick()
        settings.pressOK()
        Host.waitUntil { settings.pref("dlbloginbutton").isVisible }
        // After the confirmed logout the login preference is visible again and the email is
        // cleared.
        assertNull(app.droneLogBook.DLBEmail)
    }
}
