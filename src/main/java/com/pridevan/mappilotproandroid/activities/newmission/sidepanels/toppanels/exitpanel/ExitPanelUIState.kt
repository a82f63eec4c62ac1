/*
 * Immutable open flag for the exit panel, closed by default.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

data class ExitPanelUIState(
    val isOpen: Boolean = false
)
