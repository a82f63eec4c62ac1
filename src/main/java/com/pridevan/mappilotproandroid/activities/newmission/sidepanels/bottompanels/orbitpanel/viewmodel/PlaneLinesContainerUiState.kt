/*
 * Immutable snapshot of a point list, three optional dot points and their shared radius (8 by
 * default), with a pendingRecalc flag that starts false.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint

data class PlaneLinesContainerUiState(
    val pendingRecalc: Boolean = false,
    val points: List<MMEPoint> = emptyList(),
    val redDotPoint: MMEPoint? = null,
    val greenDotPoint: MMEPoint? = null,
    val elevationDotPoint: MMEPoint? = null,
    val dotRadius: Float = 8.0F
)
