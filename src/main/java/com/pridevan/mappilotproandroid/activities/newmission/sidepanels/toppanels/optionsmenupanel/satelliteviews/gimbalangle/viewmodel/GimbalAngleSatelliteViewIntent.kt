/*
 * The inputs the gimbal angle panel can send: a new slider position, or a press of the plus or
 * minus button.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel

sealed interface GimbalAngleSatelliteViewIntent {
  data class OnProgress(val progress: Int) : GimbalAngleSatelliteViewIntent
  data object PlusButton : GimbalAngleSatelliteViewIntent
  data object MinusButton : GimbalAngleSatelliteViewIntent
}
