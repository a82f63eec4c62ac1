/*
 * Exercises the RTK panel's custom NTRIP form on an M30 with an M30T camera and a pro tier. Both
 * tests open the form from the panel, fill in the server, port and mount point, tap start, and
 * read the outcome from the alert title. A complete entry must bring up the started alert, move
 * the network state to connecting with the custom reference station, and save the server address
 * in user defaults. An empty port must bring up the error alert instead.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels

import android.view.View
import android.widget.EditText
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen.alertTitle
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen.press
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.product.ProductType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class RTKPanelTest {
    @Test
    fun `the RTK panel shows the aircraft's RTK and starts a custom NTRIP network entered by the pilot`() {
        val activity = ConnectedScreen.open(ProductType.M30_SERIES, CameraType.M30T, tier = "pro")
        val panel = activity.rtkPanel
        // the value the panel's list shows beside [title]
        fun shown(title: Int) = runCatching { panel.infoView.listAdapter }.getOrNull()
            ?.let { it.itemValues.getOrNull(it.itemTitles.indexOf(activity.getString(title))) }
        // The form is opened only once the panel reports that RTK is in use.
        Host.waitUntil { panel.visibility == View.VISIBLE && shown(R.string.rtk_being_used_title) == activity.getString(R.string.rtk_used_yes) }

        panel.infoView.customNetworkTextView.performClick()
        val input = activity.customNetworkInputView
        Host.waitUntil { input.visibility == View.VISIBLE }
        // the pilot's caster is on this machine, not the form's placeholder address
        input.findViewById<EditText>(R.id.serverAddressTextInputField).setText("127.0.0.1")
        input.findViewById<EditText>(R.id.portNumberTextInputField).setText("2101")
        input.findViewById<EditText>(R.id.mountPointTextInputField).setText("LOCAL")
        input.findViewById<View>(R.id.ntripStartButton).performClick()

        Host.waitUntil { activity.alertTitle() == activity.getString(R.string.rtk_panel_custom_network_started_title) }
        // The OK label comes from the library's string resources, not the app's.
        activity.press(activity.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
        // After OK, the network state row must read connecting.
        Host.waitUntil { shown(R.string.rtk_network_state_title) == activity.getString(com.pridevan.dronekitlibrary.R.string.rtk_state_connecting) }
        assertEquals("CUSTOM_NETWORK_SERVICE", shown(R.string.rtk_reference_station_title))
        // The entered server must be stored under ntripServerAddress.
        assertEquals("127.0.0.1", MMEUserDefaults.getInstance().getStringValue("ntripServerAddress"))
    }

    @Test
    fun `a custom network without a port number is refused with an error`() {
        val activity = ConnectedScreen.open(ProductType.M30_SERIES, CameraType.M30T, tier = "pro")
        val panel = activity.rtkPanel
        Host.waitUntil { panel.visibility == View.VISIBLE }
        panel.infoView.customNetworkTextView.performClick()
        val input = activity.customNetworkInputView
        Host.waitUntil { input.visibility == View.VISIBLE }
        input.findViewById<EditText>(R.id.serverAddressTextInputField).setText("127.0.0.1")
        // The port is the only field left empty, so the error alert can only come from it.
        input.findViewById<EditText>(R.id.portNumberTextInputField).setText("")
        input.findViewById<EditText>(R.id.mountPointTextInputField).setText("LOCAL")
        input.findViewById<View>(R.id.ntripStartButton).performClick()

        Host.waitUntil { activity.alertTitle() == activity.getString(R.string.rtk_panel_custom_network_error_title) }
    }
}
