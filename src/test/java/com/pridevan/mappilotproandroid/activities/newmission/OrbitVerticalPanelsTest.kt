package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.view.ViewGroup
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.regenerated
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.route
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The orbit panel, its gimbal angles view, and the vertical panel. */
@RunWith(AppHost::class)
class OrbitVerticalPanelsTest {
    @Test
    fun `an orbit's planes are drawn in the orbit panel and each plane's gimbal angle is set there`() {
        val activity = open()
        activity.drawArea()
        activity.regenerated { activity.click(R.id.orbitMissionImageView) }
        activity.regenerated { activity.click(R.id.plusNumberOfOrbitsImageView) }
        assertEquals(2, activity.route.orbits.size)
        val images = activity.route.userSurveyParameters.imagesPerOrbit
        activity.regenerated { activity.click(R.id.plusImagesPerOrbitImageView) }
        assertEquals(images + 1, activity.route.userSurveyParameters.imagesPerOrbit)
        waitFor { activity.orbitPanel.isShown }
        waitFor { activity.viewModel.planeLinesContainerUiState.value.points.isNotEmpty() }
        activity.click(R.id.gimbalAnglesButton)
        waitFor { activity.gimbalAnglesView.isShown && !activity.orbitPanel.isShown }
        val sliders = activity.findViewById<ViewGroup>(R.id.gimbalAngleSlidersLinearLayout) // the lowest plane at the bottom
        val before = activity.route.userSurveyParameters.gimbalAngleDegrees
        sliders.getChildAt(sliders.childCount - 2).findViewById<View>(R.id.gimbalAngleMinusButton).performClick()
        waitFor { activity.route.userSurveyParameters.gimbalAngleDegrees == before.toMutableList().also { it[1]-- } }
        // the lowest plane's camera already points straight down (90°), so plus leaves it there
        assertEquals(90, before[0])
        sliders.getChildAt(sliders.childCount - 1).findViewById<View>(R.id.gimbalAnglePlusButton).performClick()
        sliders.getChildAt(sliders.childCount - 2).findViewById<View>(R.id.gimbalAngleMinusButton).performClick()
        waitFor { activity.route.userSurveyParameters.gimbalAngleDegrees == before.toMutableList().also { it[1] -= 2 } }
        activity.click(R.id.gimbalAnglesDoneButton)
        waitFor { activity.orbitPanel.isShown && !activity.gimbalAnglesView.isShown }
    }

    @Test
    fun `a vertical mission's plane flights are drawn in the vertical panel, one tab each`() {
        // a vertical plan, as another device saved it: the screen saves an orbit here and the plan's type is made vertical
        val first = open()
        first.drawArea()
        first.regenerated { first.click(R.id.orbitMissionImageView) }
        first.click(R.id.saveImageView)
        waitFor { first.findViewById<View>(R.id.alertTextInputView).isShown }
        first.findViewById<EditText>(R.id.textInputEditText).setText("Tower")
        first.findViewById<View>(R.id.alertTextInputView).findViewById<View>(R.id.actionButton2).performClick()
        waitFor { runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.isNotEmpty() }
        val plan = runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.single().apply { type = MMEMissionType.VERTICAL.rawValue }
        runBlocking { MMEFileUtilities.writeToMissionPlansFile(listOf(plan)) }
        first.finish()

        val intent = Intent(RuntimeEnvironment.getApplication(), NewMissionActivity::class.java).putExtra("MissionPlanUUID", plan.uuid)
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        waitFor { activity.route.userSurveyParameters.missionType == MMEMissionType.VERTICAL && activity.route.planeFlights.isNotEmpty() }
        waitFor { activity.verticalPanel.isShown && !activity.orbitPanel.isShown }
        val tabs = activity.findViewById<TabLayout>(R.id.segmentedControl)
        waitFor { tabs.tabCount == activity.route.planeFlights.size && activity.viewModel.verticalPanelLinesUIState.value.points.isNotEmpty() }
        val firstLines = activity.viewModel.verticalPanelLinesUIState.value.points
        tabs.getTabAt(1)!!.select()
        waitFor { activity.viewModel.verticalPanelUiState.value.tabIndex == 1 }
        waitFor { activity.viewModel.verticalPanelLinesUIState.value.points != firstLines }
    }
}
