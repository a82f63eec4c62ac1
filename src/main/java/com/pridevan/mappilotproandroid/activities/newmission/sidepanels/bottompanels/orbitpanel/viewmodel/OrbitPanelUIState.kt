/*
 * Holds the orbit panel's UI state, which is only whether the panel is open.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel

data class OrbitPanelUIState(
    val isOpen: Boolean = false
)
