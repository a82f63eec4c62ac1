/*
 * Drives the New Mission screen under Robolectric with native graphics at a 960 by 600 dp
 * landscape size, and checks where its panels sit once shown. Each test opens the screen, either
 * from the main menu or through FlyingScreen.ready with a product type, and draws an area so a
 * route exists. It then opens pull tabs and satellites through NewMissionScreen's helpers. Panels
 * slide in, so every check first waits until their translations reach zero and no layout is
 * pending; only then are rects measured.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.graphics.Color
import android.graphics.Rect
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
import com.pridevan.mappilotproandroid.droneadapters.FlyingScreen
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.product.ProductType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The New Mission panels each have their own place on the screen. */
@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class NewMissionLayoutTest {
    @Test
    fun `the panels lie apart at start and with the options menu, its mission type satellite and the map type panel open`() {
        // open returns once the New Mission activity is set up from the main menu's click, with
        // the first-run notices already marked seen.
        val activity = open()
        // drawArea returns only after a non-empty route exists, so the checks below see the screen
        // in its route-drawn state.
        activity.drawArea()
        with(activity) {
            val satellite = findViewById<View>(R.id.missionTypeSatelliteView)
            // A lambda, not an array, so each check builds a fresh array from the activity's panel
            // properties; the spread passes it as assertApart's varargs.
            val panels = { arrayOf(changeMapTypePanel, missionDetailPanel, optionsMenuPanel, fpvPanel, terrainPanel, satellite) }
            Host.assertApart(*panels())
            // The pull tabs react to touch events, so tap dispatches a down/up pair at (4, 4)
            // instead of a click.
            optionsMenuPanel.pullView.tap()
            changeMapTypePanel.pullView.tap()
            click(R.id.MissionTypeImageView)
            // Open means the slide animations have ended: both translations back at 0 and the
            // satellite shown; measuring earlier would catch panels mid-slide.
            waitFor { optionsMenuPanel.translationY == 0f && changeMapTypePanel.translationX == 0f && satellite.isShown }
            Host.assertApart(*panels())
            // Each container's first child is itself a ViewGroup, and its direct children are the
            // views compared.
            val inside = { id: Int -> (findViewById<ViewGroup>(id).getChildAt(0) as ViewGroup).children.toList() }
            // The children of both containers go into one call, not one call per container.
            Host.assertApart(*(inside(R.id.optionsMenuPullView) + inside(R.id.changeMapTypeInfoView)).toTypedArray())
            // After this click, the wait below needs both the geo-zones toggle and the
            // stop-to-image toggle shown before their labels are read.
            click(R.id.zoneControlImageView)
            waitFor { findViewById<View>(R.id.geoZonesToggle).isShown && optionsMenuPanel.stopToImageToggleView.isShown }
            // the zone switch's and the stop-to-image box's labels read their strings, not placeholders made from their ids
            assertEquals(listOf(R.string.change_map_info_view_zone_control, R.string.options_menu_info_view_stop_to_image_title).map(::getString),
                listOf(findViewById<TextView>(R.id.geoZonesToggle), optionsMenuPanel.stopToImageToggleView.findViewById<TextView>(R.id.toggleLabel)).map { it.text.toString() })
        }
    }

    @Test
    fun `with an aircraft the options menu's labels lie under their icons, its mission type satellite shows whole over the FPV panel, and the map type panel's follow satellite whole with white labels`() {
        // Set up with the DJI_MINI_4_PRO product type; with(...) makes this screen the receiver
        // for the panels and findViewById below.
        with(FlyingScreen.ready(ProductType.DJI_MINI_4_PRO)) {
            drawArea()
            optionsMenuPanel.pullView.tap()
            click(R.id.MissionTypeImageView)
            val satellite = findViewById<ViewGroup>(R.id.missionTypeSatelliteView)
            // Besides the slides having ended, !satellite.isLayoutRequested means no layout pass
            // is pending, so the global rects read next match what is drawn.
            waitFor { optionsMenuPanel.translationY == 0f && satellite.isShown && fpvPanel.isShown && fpvPanel.translationX == 0f && !satellite.isLayoutRequested }
            // The horizontal centre of the view's visible part in window coordinates; a label
            // lying under its icon has the same centre.
            val centre = { v: View -> Rect().also { v.getGlobalVisibleRect(it) }.centerX() }
            with(optionsMenuPanel.infoView) {
                // Pairs each icon row with its label row, top then bottom; the lists are compared
                // whole, so counts and order must match too.
                for ((icons, labels) in listOf(topButtonsLinearLayout to topLabelsLinearLayout, bottomButtonsLinearLayout to bottomLabelsLinearLayout))
                    assertEquals(icons.children.map(centre).toList(), labels.children.map(centre).toList())
            }
            // each mission type's label shows whole, and the view drawn on top there is the satellite (a pop-up), not the FPV panel
            val root = findViewById<ViewGroup>(R.id.theMainConstraintLayout)
            // Same unwrapping as in the first test: the first child of the satellite holds the
            // views to check.
            val inside = { s: ViewGroup -> (s.getChildAt(0) as ViewGroup).children }
            fun ViewGroup.showsWhole(views: Sequence<View>) = views.forEach { v ->
                val seen = Rect().also { v.getGlobalVisibleRect(it) }
                // The resource entry name is each assertion's message, so a failure names the
                // view.
                val name = resources.getResourceEntryName(v.id)
                // A view clipped by its parent or the screen has a visible rect narrower than its
                // width.
                assertEquals(name, v.width, seen.width())
                // Rect.right is exclusive, hence the -1; a label seen from 100 to 180 is probed at
                // x = 100 and x = 179, both at its middle row.
                for (x in listOf(seen.left, seen.right - 1))
                    // Later children of the root draw over earlier ones, so the last shown child
                    // whose visible rect holds the point is the one on top there; it must be this
                    // satellite.
                    assertSame(name, this, root.children.last { it.isShown && Rect().also(it::getGlobalVisibleRect).contains(x, seen.centerY()) })
            }
            // Only the TextViews are checked here, the mission types' labels.
            satellite.showsWhole(inside(satellite).filterIsInstance<TextView>())
            // the follow satellite, opened by the map type panel's tab and its Follow button, shows its buttons and white labels whole
            changeMapTypePanel.pullView.tap()
            // The Follow button is tapped only after the panel's tab has opened it.
            changeMapTypePanel.infoView.followImageView.tap()
            val follow = changeMapTypePanel.followModeSatelliteView
            waitFor { changeMapTypePanel.translationX == 0f && follow.isShown && follow.translationX == 0f && !follow.isLayoutRequested }
            follow.showsWhole(inside(follow))
            // List(3) makes the check fail on a count other than three as well as on any non-white
            // label.
            assertEquals(List(3) { Color.WHITE }, inside(follow).filterIsInstance<TextView>().map { it.currentTextColor }.toList())
            // The follow satellite is checked alongside the panels, so it must lie apart from them
            // as well.
            Host.assertApart(changeMapTypePanel, follow, missionDetailPanel, optionsMenuPanel, fpvPanel, terrainPanel)
        }
    }
}
