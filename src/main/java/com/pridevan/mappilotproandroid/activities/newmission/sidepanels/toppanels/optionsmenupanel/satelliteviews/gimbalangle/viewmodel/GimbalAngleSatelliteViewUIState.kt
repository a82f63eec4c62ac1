/*
 * An immutable snapshot of what the gimbal angle panel shows. The defaults are an empty range at
 * zero, blank labels and both buttons enabled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel

data class GimbalAngleSatelliteViewUIState(
  val currentProgress: Int = 0,
  val maxProgress: Int = 0,
  val infoLabelText: String = "",
  val minusButtonLabelText: String = "",
  val plusButtonLabelText: String = "",
  val plusButtonEnabled: Boolean = true,
  val minusButtonEnabled: Boolean = true)
