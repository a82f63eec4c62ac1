/*
 * Holds one immutable snapshot of the surface distance control's display: slider range and
 * position, plus and minus button enablement, and three label texts.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel

data class SurfaceDistanceSatelliteViewUIState(

    val maxProgress:Int=0,

    val minusButtonEnabled: Boolean = false,

    val plusButtonEnabled: Boolean = false,

    val currentProgress: Int = 0,

    val minusButtonLabelText: String = "",

    val plusButtonLabelText:String="",

    val infoLabelText:String = "",
)
