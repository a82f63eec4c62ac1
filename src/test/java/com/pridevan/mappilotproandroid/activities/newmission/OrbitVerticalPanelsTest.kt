package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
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

/** Issue 15, job 58: the orbit panel, its gimbal angles view, and the vertical panel. */
@RunWith(AppHost::class)
class OrbitVerticalPanelsTest {
    @Test
    fun `an orbit's planes are drawn in the orbit panel and each plane's gimbal angle is set there`() {
        val activity = open()
        activity.drawArea()
        activity.regenerated { activity.click(R.id.orbitMissionImageView) }
        activity.regenerated { activity.click(R.id.plusNumberOfOrbitsImageView) }
        assertEquals(2, activity.route.orbits.size)
        waitFor { activity.orbitPanel.isShown }
        waitFor { activity.viewModel.planeLinesContainerUiState.value.points.isNotEmpty() }
        activity.click(R.id.gimbalAnglesButton)
        waitFor { activity.gimbalAnglesView.isShown && !activity.orbitPanel.isShown }
        val sliders = activity.findViewById<ViewGroup>(R.id.gimbalAngleSlidersLinearLayout)
        val before = activity.route.userSurveyParameters.gimbalAngleDegrees
        sliders.getChildAt(1).findViewById<View>(R.id.gimbalAngleMinusButton).performClick()
        waitFor { activity.route.userSurveyParameters.gimbalAngleDegrees == before.toMutableList().also { it[1]-- } }
        activity.click(R.id.gimbalAnglesDoneButton)
        waitFor { activity.orbitPanel.isShown && !activity.gimbalAnglesView.isShown }
    }
}
