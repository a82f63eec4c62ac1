/*
 * Small classes, one per step of OptionsMenuPanel.animateOpen, that each hold what their step
 * needs and run it in invoke. The first runs the parent class's opening through a suspend function
 * passed in. Each of the others opens one satellite view of the panel. Every invoke takes a
 * CoroutineScope that it does not use, which gives all steps the same call shape.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import kotlinx.coroutines.CoroutineScope

/**
 * Lambda: OptionsMenuPanel.animateOpen.1
 */
internal class OptionsMenuPanelAnimateOpenPanel(
    private val superAnimateOpen: suspend () -> Unit
) {
    // Runs the superclass implementation of OptionsMenuPanel.animateOpen, not the panel's own override.
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the parent's opening animation has finished, and ignores the scope.
        superAnimateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.10
 */
internal class OptionsMenuPanelAnimateOpenDirectionIndicator(
    private val panel: OptionsMenuPanel
) {
    /**
     * The class holds the panel rather than the view, so the view is read from the panel each time
     * invoke runs, not when the step is built.
     */
    suspend fun invoke(scope: CoroutineScope) {
        panel.directionIndicatorSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.11
 */
internal class OptionsMenuPanelAnimateOpenVerticalOrientation(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        panel.verticalOrientationSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.12
 */
internal class OptionsMenuPanelAnimateOpenSafeAltitude(
    private val panel: OptionsMenuPanel
) {
    /**
     * Like the steps above, this reads the view from the panel at call time and then suspends
     * until its opening animation returns.
     */
    suspend fun invoke(scope: CoroutineScope) {
        panel.safeAltitudeSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.13
 */
internal class OptionsMenuPanelAnimateOpenSamplingRate(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        panel.samplingRateSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.14
 */
internal class OptionsMenuPanelAnimateOpenSurfaceDistance(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        panel.surfaceDistanceSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.15
 */
internal class OptionsMenuPanelAnimateOpenVerticalAltitudeRange(
    private val panel: OptionsMenuPanel
) {
    /**
     * A caller that awaits these steps one after another opens the satellite views in sequence,
     * not all at once.
     */
    suspend fun invoke(scope: CoroutineScope) {
        panel.verticalAltitudeRangeSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.16
 */
internal class OptionsMenuPanelAnimateOpenOrbitImages(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        panel.orbitImagesSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.17
 */
internal class OptionsMenuPanelAnimateOpenDistanceBetweenOrbits(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        panel.distanceBetweenOrbitsSatelliteView.animateOpen()
    }
}

/**
 * Lambda: OptionsMenuPanel.animateOpen.18
 */
internal class OptionsMenuPanelAnimateOpenStopToImageToggle(
    private val panel: OptionsMenuPanel
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Goes through activity.optionsMenuPanel instead of the held panel, so it opens the toggle
        // on the panel the activity holds, which may differ from this step's panel.
        panel.activity.optionsMenuPanel.stopToImageToggleView.animateOpen()
    }
}
