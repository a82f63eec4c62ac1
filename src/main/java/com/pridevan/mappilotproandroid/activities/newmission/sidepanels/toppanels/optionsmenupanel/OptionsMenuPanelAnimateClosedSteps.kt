/*
 * Extension functions that each close one part of the options menu panel: the panel itself through
 * its parent's animation, then one satellite view per function. Each suspends until that view's
 * animateClosed returns, so a caller that awaits them one by one closes the parts in sequence.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

// Runs the parent panel's closing animation. The caller passes its super implementation,
// since an extension cannot reach it and the member call would hit the override.
internal suspend fun OptionsMenuPanel.animateClosedPanel(superAnimateClosed: suspend () -> Unit) {
    superAnimateClosed()
}

/**
 * Each step below closes one satellite view and does nothing else; any guarding against a view
 * that is already closed is left to the view's animateClosed.
 */
internal suspend fun OptionsMenuPanel.animateClosedDirectionIndicator() {
    directionIndicatorSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedVerticalOrientation() {
    verticalOrientationSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedSafeAltitude() {
    safeAltitudeSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedSamplingRate() {
    samplingRateSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedSurfaceDistance() {
    surfaceDistanceSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedVerticalAltitudeRange() {
    verticalAltitudeRangeSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedOrbitImages() {
    orbitImagesSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedDistanceBetweenOrbits() {
    distanceBetweenOrbitsSatelliteView.animateClosed()
}

internal suspend fun OptionsMenuPanel.animateClosedStopToImageToggle() {
    // Reaches the toggle through activity.optionsMenuPanel rather than through this receiver, so
    // it acts on the panel the activity holds, which need not be the receiver.
    activity.optionsMenuPanel.stopToImageToggleView.animateClosed()
}
