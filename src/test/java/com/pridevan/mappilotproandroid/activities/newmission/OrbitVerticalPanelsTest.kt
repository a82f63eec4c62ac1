/*
 * Tests how the orbit and vertical panels draw their lines and follow the route. Two tests build a
 * lines container on its own and feed it a UI state holding one line. They then draw it into a
 * bitmap under native graphics and read the pixel at its centre. The other two tests go through
 * the whole screen. One builds an orbit route with two orbits and edits the planes' gimbal angles
 * in the gimbal angles view. The other saves an orbit plan, rewrites its type to vertical in the
 * plans file, and reopens it by UUID to check the vertical panel's tabs and lines.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.regenerated
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.route
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelines.PlaneLinesContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.PlaneLinesContainerUiState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer.VerticalLinesContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalLinesUiState
import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The orbit panel, its gimbal angles view, and the vertical panel. */
@RunWith(AppHost::class)
class OrbitVerticalPanelsTest {
    /**
     * A line at y = 50 from x = 0 to x = 100, the row and span that drawn samples at (50, 50).
     */
    private val line = listOf(MMEPoint(0.0, 50.0), MMEPoint(100.0, 50.0))

    /** The colour at (50, 50) once [lines], laid out at 100 x 100 in a frame, is drawn as its window draws it. */
    private fun drawn(lines: View): Int {
        // The frame gives the view layout params of 100 by 100, as its window would.
        val frame = FrameLayout(RuntimeEnvironment.getApplication()).apply { addView(lines, 100, 100) }
        // Measure and then layout must both run before draw, or the view keeps a zero size and
        // draws nothing.
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 100, 100)
        // The ARGB_8888 bitmap starts transparent, so a pixel nothing is drawn on reads 0, not
        // white.
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { frame.draw(Canvas(it)) }.getPixel(50, 50)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the orbit panel's plane lines container draws its line`() {
        // A sink that does nothing is set before rendering.
        val lines = PlaneLinesContainer(RuntimeEnvironment.getApplication()).apply { intentSink = OrbitPanelIntentSink { } }
        lines.renderUi(PlaneLinesContainerUiState(points = line))
        // Only the centre pixel is checked, and it must be pure white.
        assertEquals(Color.WHITE, drawn(lines))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the vertical panel's lines container draws its line`() {
        // This container is rendered without any intent sink.
        val lines = VerticalLinesContainer(RuntimeEnvironment.getApplication())
        lines.renderUi(VerticalLinesUiState(points = line))
        assertEquals(Color.WHITE, drawn(lines))
    }

    @Test
    fun `an orbit's planes are drawn in the orbit panel and each plane's gimbal angle is set there`() {
        val activity = open()
        activity.drawArea()
        // Switches to orbit first; the next click adds an orbit, and the assertion expects two.
        activity.regenerated { activity.click(R.id.orbitMissionImageView) }
        activity.regenerated { activity.click(R.id.plusNumberOfOrbitsImageView) }
        assertEquals(2, activity.route.orbits.size)
        val images = activity.route.userSurveyParameters.imagesPerOrbit
        activity.regenerated { activity.click(R.id.plusImagesPerOrbitImageView) }
        // One plus click adds exactly one image per orbit.
        assertEquals(images + 1, activity.route.userSurveyParameters.imagesPerOrbit)
        waitFor { activity.orbitPanel.isShown }
        // Waits until the orbit panel has points to draw.
        waitFor { activity.viewModel.planeLinesContainerUiState.value.points.isNotEmpty() }
        activity.click(R.id.gimbalAnglesButton)
        // The gimbal angles view takes the orbit panel's place: one shows as the other hides.
        waitFor { activity.gimbalAnglesView.isShown && !activity.orbitPanel.isShown }
        val sliders = activity.findViewById<ViewGroup>(R.id.gimbalAngleSlidersLinearLayout) // the lowest plane at the bottom
        val before = activity.route.userSurveyParameters.gimbalAngleDegrees
        // childCount - 2 is the plane second from the bottom, index 1 in gimbalAngleDegrees, since
        // the lowest plane, index 0, is the last child.
        sliders.getChildAt(sliders.childCount - 2).findViewById<View>(R.id.gimbalAngleMinusButton).performClick()
        // e.g. if before is [90, 60], the wait is for [90, 59].
        waitFor { activity.route.userSurveyParameters.gimbalAngleDegrees == before.toMutableList().also { it[1]-- } }
        // the lowest plane's camera already points straight down (90°), so plus leaves it there
        assertEquals(90, before[0])
        // Plus on the lowest plane, already at 90°, and one more minus on index 1: index 0 stays
        // and index 1 ends two below its start.
        sliders.getChildAt(sliders.childCount - 1).findViewById<View>(R.id.gimbalAnglePlusButton).performClick()
        sliders.getChildAt(sliders.childCount - 2).findViewById<View>(R.id.gimbalAngleMinusButton).performClick()
        waitFor { activity.route.userSurveyParameters.gimbalAngleDegrees == before.toMutableList().also { it[1] -= 2 } }
        activity.click(R.id.gimbalAnglesDoneButton)
        // Done swaps back: the orbit panel shows and the gimbal angles view hides.
        waitFor { activity.orbitPanel.isShown && !activity.gimbalAnglesView.isShown }
    }

    @Test
    fun `a vertical mission's plane flights are drawn in the vertical panel, one tab each`() {
        // a vertical plan, as another device saved it: the screen saves an orbit here and the plan's type is made vertical
        val first = open()
        // The area and the orbit route are built only so that there is a plan to save.
        first.drawArea()
        first.regenerated { first.click(R.id.orbitMissionImageView) }
        // Save opens a text-input alert; its second action button saves the plan under the name
        // typed in.
        first.click(R.id.saveImageView)
        waitFor { first.findViewById<View>(R.id.alertTextInputView).isShown }
        first.findViewById<EditText>(R.id.textInputEditText).setText("Tower")
        first.findViewById<View>(R.id.alertTextInputView).findViewById<View>(R.id.actionButton2).performClick()
        // The wait on the plans file makes sure the plan is written before it is read back.
        waitFor { runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.isNotEmpty() }
        // single() requires exactly one saved plan; its type is set to the vertical type's raw
        // value.
        val plan = runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.single().apply { type = MMEMissionType.VERTICAL.rawValue }
        runBlocking { MMEFileUtilities.writeToMissionPlansFile(listOf(plan)) }
        // The first activity is closed before the plan is reopened.
        first.finish()

        // The plan's UUID goes in the MissionPlanUUID extra, so the new activity opens that plan.
        val intent = Intent(RuntimeEnvironment.getApplication(), NewMissionActivity::class.java).putExtra("MissionPlanUUID", plan.uuid)
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        // Waits for the plan to load as a vertical mission with plane flights.
        waitFor { activity.route.userSurveyParameters.missionType == MMEMissionType.VERTICAL && activity.route.planeFlights.isNotEmpty() }
        waitFor { activity.verticalPanel.isShown && !activity.orbitPanel.isShown }
        val tabs = activity.findViewById<TabLayout>(R.id.segmentedControl)
        // One tab per plane flight, and lines already drawn for the first tab.
        waitFor { tabs.tabCount == activity.route.planeFlights.size && activity.viewModel.verticalPanelLinesUIState.value.points.isNotEmpty() }
        val firstLines = activity.viewModel.verticalPanelLinesUIState.value.points
        // Selecting the second tab requires at least two plane flights.
        tabs.getTabAt(1)!!.select()
        waitFor { activity.viewModel.verticalPanelUiState.value.tabIndex == 1 }
        // After the tab index reaches the panel state, the drawn points must change from those of
        // the first tab.
        waitFor { activity.viewModel.verticalPanelLinesUIState.value.points != firstLines }
    }
}
