/*
 * Immutable snapshot of MMEPoint values: three single dots that stay null when absent, plus lists
 * of white dot points and general points that default to empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint

data class VerticalLinesUiState(
    val redDotPoint: MMEPoint? = null,
    val greenDotPoint: MMEPoint? = null,
    val elevationDotPoint: MMEPoint? = null,
    val whiteDotPoints: List<MMEPoint> = emptyList(),
    val points: List<MMEPoint> = emptyList()
)
