/*
 * Sealed set of vertical panel actions, so a when over them can cover every case.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel

sealed interface VerticalPanelIntent {
    data class TabSelected(val index: Int): VerticalPanelIntent
    data object SlideOpen: VerticalPanelIntent
    data object SlideClosed: VerticalPanelIntent
    /**
     * Carries the new width and height as integers.
     */
    data class sizeChanged(val width: Int, val height: Int): VerticalPanelIntent
}
