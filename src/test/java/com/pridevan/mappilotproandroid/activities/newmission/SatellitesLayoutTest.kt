/*
 * Checks, at 960 by 600 dp landscape with native graphics, that each satellite of the options menu
 * lays its controls out apart. The test opens the screen, draws an area, opens the options menu by
 * a touch on its pull tab, then calls opens once per satellite. Each call waits for the button,
 * clicks it, waits for the satellite to be laid out, and passes the listed child views to
 * Host.assertApart. The orbit images satellite is checked only after the mission type is switched
 * to orbit.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.click
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.open
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.regenerated
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.tap
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Each satellite of the options menu shows its views apart, as a pilot opens it. */
@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class SatellitesLayoutTest {
    /** Taps the options menu's [button] and checks that the [views] of the satellite it opens lie apart. */
    private fun NewMissionActivity.opens(button: Int, satellite: Int, vararg views: Int) {
        // The ?. and == true let the wait go on while findViewById still returns null.
        waitFor { findViewById<View>(button)?.isShown == true }
        click(button)
        val shown = findViewById<View>(satellite)
        // A non-zero width and no pending layout pass mean the children's positions are final when
        // compared.
        waitFor { shown.isShown && shown.width > 0 && !shown.isLayoutRequested }
        // The ids are looked up within the satellite, so only its descendants are matched.
        Host.assertApart(*views.map { shown.findViewById<View>(it) }.toTypedArray())
    }

    @Test
    fun `the satellites show their value, minus, plus, slider and limits apart, the mission types side by side`() {
        val activity = open()
        activity.drawArea()
        // The pull tab is touched, not clicked, so the menu opens.
        activity.findViewById<View>(R.id.optionsMenuPullView).tap()
        with(activity) {
            // Eight mission types, each icon listed with its label.
            opens(R.id.MissionTypeImageView, R.id.missionTypeSatelliteView, R.id.normalMissionImageView, R.id.normalLabel,
                R.id.gridMissionImageView, R.id.gridLabel, R.id.linearMissionImageView, R.id.linearLabel,
                R.id.spotCheckMissionImageView, R.id.spotLabel, R.id.verticalMissionImageView, R.id.verticalLabel,
                R.id.orbitMissionImageView, R.id.orbitLabel, R.id.samplingMissionImageView, R.id.samplingLabel,
                R.id.comingSoonImageView, R.id.comingSoonLabel)
            opens(R.id.AltitudeImageView, R.id.altitudeSatelliteView, R.id.altitudeSatelliteInfoLabel,
                R.id.minusAltitudeImageView, R.id.plusAltitudeImageView, R.id.seekBar, R.id.minAltitudeLabel, R.id.maxAltitudeLabel)
            opens(R.id.OverlapImageView, R.id.overlapSatelliteView, R.id.overlapInfoLabel,
                R.id.alongTrackInfoLabel, R.id.alongTrackMinusImageView, R.id.alongTrackPlusImageView, R.id.alongTrackSeekBar,
                R.id.minAlongTrackLabel, R.id.maxAlongTrackLabel, R.id.acrossTrackInfoLabel, R.id.acrossTrackMinusImageView,
                R.id.acrossTrackPlusImageView, R.id.acrossTrackSeekBar, R.id.minAcrossTrackLabel, R.id.maxAcrossTrackLabel)
            opens(R.id.RotationImageView, R.id.rotationSatelliteView, R.id.rotationSatelliteInfoLabel,
                R.id.rotationMinusImageView, R.id.rotationPlusImageView, R.id.rotationSeekBar, R.id.minusButtonTextView, R.id.plusButtonTextView)
            opens(R.id.MaxTimeImageView, R.id.maxTimeSatelliteView, R.id.maxTimeInfoLabel,
                R.id.minusTimeImageView, R.id.plusTimeImageView, R.id.maxTimeSeekBar, R.id.minFlightTimeLabel, R.id.batteryLimitedLabel)
            // Switching to orbit comes first, and regenerated waits for the new route before the
            // orbit images button is awaited.
            regenerated { click(R.id.orbitMissionImageView) }
            opens(R.id.OrbitImagesImageView, R.id.orbitImagesSatelliteView, R.id.imagesPerOrbitLabel,
                R.id.minusImagesPerOrbitImageView, R.id.plusImagesPerOrbitImageView, R.id.imagesPerOrbitSeekBar,
                R.id.minImagesPerOrbitLabel, R.id.maxImagesPerOrbitLabel, R.id.numberOfOrbitsLabel, R.id.minusNumberOfOrbitsImageView,
                R.id.plusNumberOfOrbitsImageView, R.id.numberOfOrbitsSeekBar, R.id.minNumberOfOrbitsLabel, R.id.maxNumberOfOrbitsLabel)
        }
    }
}
