/*
 * Checks that the aircraft's health reports reach the error panel, merged by message with a count,
 * and that Clear and Done empty and hide the panel. The compass message is reported twice, so the
 * panel must show it as one row with a count of 2. The gimbal message, which is missing from the
 * latest report, must no longer be listed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels

import android.view.View
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.ConnectedScreen
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.v5.standin.Aircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class AircraftErrorPanelTest {
    @Test
    fun `the aircraft's diagnostics are shown in the error panel and cleared`() {
        val activity = ConnectedScreen.open()
        // Health is reported only after the view model has its first diagnostics value.
        Host.waitUntil { activity.viewModel.productAdapter.diagnosticsFlow.value != null }
        Aircraft.reportHealth("compass error, calibrate the compass", "gimbal warming up")
        Aircraft.reportHealth("compass error, calibrate the compass")
        val panel = activity.aircraftErrorPanel
        activity.flightControlPanel.aircraftErrorButton.performClick()
        Host.waitUntil { panel.visibility == View.VISIBLE && panel.listView.adapter.count == 1 }
        // The comma in the reported text is shown as a dash in the panel.
        assertEquals("compass error - calibrate the compass", panel.listView.adapter.getItem(0))
        val row = panel.listView.adapter.getView(0, null, panel.listView)
        assertEquals("2", row.findViewById<android.widget.TextView>(com.pridevan.mappilotproandroid.R.id.errorCountTextView).text)

        panel.clearButton.performClick()
        Host.waitUntil { panel.listView.adapter.count == 0 }
        panel.doneButton.performClick()
        Host.waitUntil { panel.visibility == View.GONE }
    }
}
