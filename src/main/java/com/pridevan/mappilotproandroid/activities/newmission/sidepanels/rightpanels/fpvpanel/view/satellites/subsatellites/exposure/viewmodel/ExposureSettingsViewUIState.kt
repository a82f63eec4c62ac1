/*
 * Immutable snapshot of the exposure settings panel's display state, holding text, color, enabled
 * flag and picker visibility for shutter speed, ISO, aperture and exposure mode, plus whether the
 * panel is open.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel

import android.graphics.Color

/**
 * Defaults give empty white enabled labels, every picker hidden and the panel closed; as a data
 * class, copy yields an updated instance that equals another only when all fields match.
 */
data class ExposureSettingsViewUIState(
    val shutterSpeedText : String = "",
    val shutterSpeedTextColor : Int = Color.WHITE,
    val shutterSpeedTextEnabled : Boolean = true,
    val shutterSpeedPickerViewVisible : Boolean = false,
    val isoText : String = "",
    val isoTextColor : Int = Color.WHITE,
    val isoTextEnabled : Boolean = true,
    val isoPickerViewVisible : Boolean = false,
    val apertureText : String = "",
    val apertureTextColor : Int = Color.WHITE,
    val apertureTextEnabled : Boolean = true,
    val aperturePickerViewVisible : Boolean = false,
    val exposureModeText : String = "",
    val exposureModeTextColor : Int = Color.WHITE,
    val exposureModeTextEnabled : Boolean = true,
    val exposurePickerViewVisible : Boolean = false,
    val isOpen : Boolean = false
)
