package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.tap
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 30: the New Mission panels each have their own place on the screen. */
@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class NewMissionLayoutTest {
    @Test
    fun `the panels lie apart at start and with the options menu, its mission type satellite and the map type panel open`() {
        val activity = open()
        activity.drawArea()
        with(activity) {
            val satellite = findViewById<View>(R.id.missionTypeSatelliteView)
            val panels = { arrayOf(changeMapTypePanel, missionDetailPanel, optionsMenuPanel, fpvPanel, terrainPanel, satellite) }
            Host.assertApart(*panels())
            optionsMenuPanel.pullView.tap()
            changeMapTypePanel.pullView.tap()
            click(R.id.MissionTypeImageView)
            waitFor { optionsMenuPanel.translationY == 0f && changeMapTypePanel.translationX == 0f && satellite.isShown }
            Host.assertApart(*panels())
            val inside = { id: Int -> (findViewById<ViewGroup>(id).getChildAt(0) as ViewGroup).children.toList() }
            Host.assertApart(*(inside(R.id.optionsMenuPullView) + inside(R.id.changeMapTypeInfoView)).toTypedArray())
            click(R.id.zoneControlImageView)
            waitFor { findViewById<View>(R.id.geoZonesToggle).isShown && optionsMenuPanel.stopToImageToggleView.isShown }
            // the zone switch's and the stop-to-image box's labels read their strings, not placeholders made from their ids
            assertEquals(listOf(R.string.change_map_info_view_zone_control, R.string.options_menu_info_view_stop_to_image_title).map(::getString),
                listOf(findViewById<TextView>(R.id.geoZonesToggle), optionsMenuPanel.stopToImageToggleView.findViewById<TextView>(R.id.toggleLabel)).map { it.text.toString() })
        }
    }
}
