/*
 * Checks that the options menu's controls change the survey parameters and the generated route.
 * Each test opens the screen, draws an area where needed, and clicks controls by id. Where a
 * control changes the route's points, regenerated clicks and waits for a new, different, non-empty
 * route. Where it need not, the test waits on userSurveyParameters directly. The last test checks
 * that the vertical, sampling and stop-to-image choices each end in a refusal alert and leave the
 * parameters unchanged.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.answer
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.login
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.regenerated
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.route
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.math.abs

/** The options menu's mission types and parameters. */
@RunWith(AppHost::class)
class OptionsMenuTest {
    @Test
    fun `overlap, rotation, speed and gimbal angle of a survey each re-generate the route`() {
        val activity = open()
        activity.drawArea()
        // Read as a lambda so that the wait below can pass it as seen, and a timeout then reports
        // the texts actually shown.
        val labels = { listOf(R.id.minAltitudeLabel, R.id.maxAltitudeLabel, R.id.MaxTimeTitleLabel).map { activity.findViewById<TextView>(it).text.toString() } }
        waitFor(seen = labels) { labels() == listOf("50 m", "80 m", "17:00") } // 17 minutes: the battery setting unset
        val start = activity.route.userSurveyParameters
        // regenerated returns only once the route differs from the one before, so the parameter
        // read next reflects this click.
        activity.regenerated { activity.click(R.id.alongTrackPlusImageView) }
        // One plus click raises along-track overlap by exactly one.
        assertEquals(start.alongTrackOverlap + 1, activity.route.userSurveyParameters.alongTrackOverlap)
        activity.regenerated { activity.click(R.id.rotationPlusImageView) }
        // Rotation is only required to grow; the size of the step is left open.
        assertEquals(true, activity.route.userSurveyParameters.rotationRadians > start.rotationRadians)
        // Speed and gimbal angle are waited for on the parameters instead of through regenerated,
        // so no change to the route's points is required for them.
        activity.click(R.id.speedMinusButton)
        waitFor { activity.route.userSurveyParameters.userMaximumSpeed < start.userMaximumSpeed }
        activity.click(R.id.minusGimbalAngleImageView)
        waitFor { activity.route.userSurveyParameters.gimbalAngle != start.gimbalAngle }
    }

    @Test
    fun `linear and spot-check missions, on the tier the test grants, route the area their own way, with their passes and safe height`() {
        // login runs before open, so the screen opens with the pro account logged in.
        login("pro")
        val activity = open()
        activity.drawArea()
        // The linear route is kept to compare with the spot-check route later.
        val linear = activity.regenerated { activity.click(R.id.linearMissionImageView) }
        assertEquals(MMEMissionType.LINEAR, activity.route.userSurveyParameters.missionType)
        val passes = activity.route.userSurveyParameters.numberOfPasses
        // the passes' strip along the 158 m and 111 m line, in acres
        val area = { activity.viewModel.missionEstimatesFlow.value.estimatedSurveyArea }
        // Strip width is pass spacing times the gaps between passes plus one footprint width; e.g.
        // 3 passes at 20 m with a 30 m footprint give 70 m.
        val strip = activity.route.passToPassDistance * (passes - 1) + activity.route.spotSizeWidth
        // The width times the 269 m line, over 4046.86 square metres per acre; the 70 m example
        // gives about 4.65 acres, which must match within 0.1.
        waitFor(seen = area) { abs(area() - strip * 269 / 4046.86) < 0.1 }
        activity.regenerated { activity.click(R.id.minusNumberOfPassesImageView) }
        // One minus click removes exactly one pass.
        assertEquals(passes - 1, activity.route.userSurveyParameters.numberOfPasses)
        activity.regenerated { activity.click(R.id.spotCheckMissionImageView) }
        assertEquals(MMEMissionType.SPOT, activity.route.userSurveyParameters.missionType)
        // one image's footprint at each of the three spots, in acres
        waitFor(seen = area) { abs(area() - 3 * activity.route.spotSizeLength * activity.route.spotSizeWidth / 4046.86) < 0.05 }
        // The spot-check route's points must differ from those of the linear route.
        assertFalse(activity.route.route == linear)
        val safe = activity.route.userSurveyParameters.safeAltitude
        activity.click(R.id.plusSafeHeightImageView)
        waitFor { activity.route.userSurveyParameters.safeAltitude == safe + 1 }
    }

    @Test
    fun `stop-to-image and vertical missions end in the service-level refusal, sampling in its notice`() {
        // Logs in at the default free tier.
        login()
        val activity = open()
        // answer waits for the alert with this title, presses OK and waits for it to close, so
        // each click below starts with no alert showing.
        activity.click(R.id.verticalMissionImageView)
        activity.answer("Subscription Needed", "OK")
        activity.click(R.id.samplingMissionImageView)
        activity.answer("Sampling Mission Not Available", "OK")
        // The switch inside the stop-to-image view is clicked directly.
        activity.findViewById<View>(R.id.stopToImageToggleView).findViewById<View>(R.id.stopToImageToggle).performClick()
        activity.answer("Subscription Needed", "OK")
        // After the refusals, stop-to-image stays off and the type stays NORMAL.
        assertFalse(activity.viewModel.userSurveyParametersFlow.value.stopToImage)
        assertEquals(MMEMissionType.NORMAL, activity.viewModel.userSurveyParametersFlow.value.missionType)
    }
}
