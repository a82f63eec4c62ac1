/*
 * Closed set of actions on a vertical altitude range view: a new slider progress for the lower or
 * upper bound, or a minus or plus press on either.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel

sealed interface VerticalAltitudeRangeSatelliteViewIntent {
    data class OnLowerProgress(val progress: Int): VerticalAltitudeRangeSatelliteViewIntent
    data class OnUpperProgress(val progress: Int): VerticalAltitudeRangeSatelliteViewIntent
    /**
     * Button presses carry no value, so each is one shared instance.
     */
    data object OnLowerMinusButton: VerticalAltitudeRangeSatelliteViewIntent
    data object OnLowerPlusButton: VerticalAltitudeRangeSatelliteViewIntent
    data object OnUpperMinusButton: VerticalAltitudeRangeSatelliteViewIntent
    data object OnUpperPlusButton: VerticalAltitudeRangeSatelliteViewIntent
}
