/*
 * Holds the options menu panel's whole display state as one immutable value: open and locked
 * flags, the active mission type, nested lists of button states, an optional highlighted satellite
 * type, and a label and visibility flag for each mission setting button. Since every property has
 * a default and it is a data class, a changed state can be derived with copy(), and equality
 * compares every field.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel

import com.pridevan.dronekitlibrary.MMEMissionType

/**
 * Built with no arguments, it is a closed, unlocked NORMAL menu with no button lists and no
 * highlighted satellite type. The mission type label reads "Norm" and the other labels are empty.
 * Nine buttons start visible: mission type through number of passes, plus ground offset. The other
 * seven start hidden: sampling rate, safe height, both vertical settings, surface distance,
 * distance between orbits and images per orbit.
 */
data class OptionsMenuUIState (
    val isOpen: Boolean = false,
    val missionType: MMEMissionType = MMEMissionType.NORMAL,
    val isLocked: Boolean = false,

    val buttonLists: List<List<OptionsMenuButtonUIState>> = listOf(),
    val highlightedSatelliteType: SatelliteType? = null,

    val missionTypeButtonLabelStr : String = "Norm",
    val missionTypeButtonShowing : Boolean = true,

    val altitudeButtonLabelStr : String = "",
    val altitudeButtonShowing : Boolean = true,

    val gimbalAngleButtonLabelStr : String = "",
    val gimbalAngleButtonShowing : Boolean = true,

    val rotationButtonLabelStr : String = "",
    val rotationButtonShowing : Boolean = true,

    val overlapButtonLabelStr : String = "",
    val overlapButtonShowing : Boolean = true,

    val maxSpeedButtonLabelStr : String = "",
    val maxSpeedButtonShowing : Boolean = true,

    val maxDurationButtonLabelStr : String = "",
    val maxDurationButtonShowing : Boolean = true,

    val numberOfPassesButtonLabelStr : String = "",
    val numberOfPassesButtonShowing : Boolean = true,

    val samplingRateButtonLabelStr : String = "",
    val samplingRateButtonShowing : Boolean = false,

    val groundOffsetButtonLabelStr : String = "",
    val groundOffsetButtonShowing : Boolean = true,

    val safeHeightButtonLabelStr : String = "",
    val safeHeightButtonShowing : Boolean = false,

    val verticalAltitudeRangeButtonLabelStr : String = "",
    val verticalAltitudeRangeButtonShowing : Boolean = false,

    val verticalOrientationButtonLabelStr : String = "",
    val verticalOrientationButtonShowing : Boolean = false,

    val surfaceDistanceButtonLabelStr : String = "",
    val surfaceDistanceButtonShowing : Boolean = false,

    val distanceBetweenOrbitsButtonLabelStr : String = "",
    val distanceBetweenOrbitsButtonShowing : Boolean = false,

    val imagePerOrbitButtonLabelStr : String = "",
    val imagesPerOrbitButtonShowing : Boolean = false
)
