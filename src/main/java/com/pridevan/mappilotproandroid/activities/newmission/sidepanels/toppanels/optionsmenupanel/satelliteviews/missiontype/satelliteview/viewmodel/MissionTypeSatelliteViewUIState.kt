/*
 * Holds the highlight flag for each mission-type button and two toggle states as one immutable
 * snapshot; every field defaults to false, so a fresh instance shows nothing selected.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel

data class MissionTypeSatelliteViewUIState(
    val normalButtonHighlighted: Boolean = false,
    val gridButtonHighlighted: Boolean = false,
    val linearButtonHighlighted: Boolean = false,
    val spotButtonHighlighted: Boolean = false,
    val verticalButtonHighlighted: Boolean = false,
    val orbitButtonHighlighted: Boolean = false,
    val samplingButtonHighlighted: Boolean = false,
    val comingSoonButtonHighlighted: Boolean = false,

    val connectionlessToggleChecked: Boolean = false,
    val stopToImageToggledChecked: Boolean = false
)
