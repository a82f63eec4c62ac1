package com.pridevan.mappilotproandroid.activities.newmission

/**
 * Immutable snapshot, so changes go through copy(), which keeps untouched flags. Every field has a
 * default, so NewMissionUIState() shows only the flight control, FPV and terrain panels, and the
 * "IsOpen" flags are kept apart from "Visible".
 */
data class NewMissionUIState(
    val flightControlPanelVisible: Boolean = true,
    val flightStatsPanelVisible: Boolean = false,
    val fpvPanelVisible: Boolean = true,
    val rtkPanelVisible: Boolean = false,
    val orbitViewerPanelVisible: Boolean = false,
    val terrainPanelVisible: Boolean = true,
    val verticalPanelVisible: Boolean = false,
    val gimbalAnglesViewVisible: Boolean = false,
    val missionDetailPanelIsOpen: Boolean = true,
    val changeMapTypePanelIsOpen: Boolean = true,
    val flightControlPanelIsOpen: Boolean = false,
    val optionsMenuPanelIsOpen: Boolean = true,
    val flightStatsPanelIsOpen: Boolean = false,
    val exitPanelIsOpen: Boolean = true,
    val fpvPanelIsOpen: Boolean = true,
    val terrainPanelIsOpen: Boolean = true,
    val verticalPanelIsOpen: Boolean = true,
    val orbitPanelIsOpen: Boolean = true,
    val rtkPanelIsOpen: Boolean = true,
    val bigSurfaceViewVisible: Boolean = false,
    val bigTextureViewVisible: Boolean = false,
    val backToFPVImageViewVisible: Boolean = false,
    val doubleTapToHelpMessageVisible: Boolean = false,
    val isExitRequestPanelVisible: Boolean = false,
    val isExportReady: Boolean = false,
    val isTakeoffVisible: Boolean = false,
    val drawOrbitVisible: Boolean = false,
    val drawVerticalVisible: Boolean = false,
    val isFlightInProgress: Boolean = false,
    val isTerrainProfileVisible: Boolean = false
)
