/*
 * Holds the on/off flags for a map-type side panel as one immutable value, so a change is made by
 * copying it with only the altered fields and never by mutating it in place.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel

/**
 * A default instance starts with only the satellite map-type button highlighted, every geo-zone
 * filter checked and enabled, and all other highlights and image views off. For example,
 * copy(highlightStreetMapTypeButton = true) turns street on without clearing satellite.
 */
data class ChangeMapTypePanelUIState(
    val showMapTypeSatellite: Boolean = false,
    val showFollowModeSatellite: Boolean = false,
    val showZoneControlSatellite: Boolean = false,
    val highlightBasemapButton: Boolean = false,
    val highlightFollowButton: Boolean = false,
    val highlightZoneControlButton: Boolean = false,
    val highlightSatMapTypeButton: Boolean = true,
    val highlightStreetMapTypeButton: Boolean = false,
    val highlightThirdPartyMapTypeButton: Boolean = false,
    val showSearchImageView: Boolean = false,
    val showBaseMapImageView: Boolean = false,
    val showFollowImageView: Boolean = false,
    val showZoneControlImageView: Boolean = false,
    val areaButtonHighlighted:Boolean = false,
    val userButtonHighlighted: Boolean = false,
    val droneButtonHighlighted: Boolean = false,
    val geoZonesToggleChecked: Boolean = true,
    val restrictedButtonChecked: Boolean = true,
    val altitudeLimitButtonChecked: Boolean = true,
    val authorizationButtonChecked: Boolean = true,
    val warningButtonChecked: Boolean = true,
    val enhancedWarningButtonChecked: Boolean = true,
    val altitudeButtonEnabled: Boolean = true,
    val restrictedButtonEnabled: Boolean = true,
    val authorizationButtonEnabled: Boolean = true,
    val warningButtonEnabled: Boolean = true,
    val enhancedWarningButtonEnabled: Boolean = true
)
