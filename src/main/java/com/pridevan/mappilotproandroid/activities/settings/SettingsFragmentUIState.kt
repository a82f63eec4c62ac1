/*
 * Holds one immutable snapshot of what the settings screen shows, with a default for every field,
 * so a bare constructor call yields a logged-out, free-tier view. Most defaults are constants, but
 * the baseMapType, DLB and AD fields read MMEApplication.instance when built without them, so that
 * singleton must exist first.
 */
package com.pridevan.mappilotproandroid.activities.settings

import com.pridevan.dronekitlibrary.MMEApplication

/**
 * Default expressions run only for omitted arguments, and copy() carries current values forward,
 * so the DLB and AD fields are not reread from the application on copy. DLBCustomURLIsVisible
 * needs both an email and a custom URL; with a null email it is false whatever the URL.
 */
data class SettingsFragmentUIState(
    val mmeCategoryText: String = "",
    val isLoggedIn: Boolean = false,
    val mmeUsername: String = "",
    val serviceLevel: String = "Free",
    val expires: String? = null,
    val devicesRemaining: String = "0",
    val showFlightSync: Boolean = false,
    val showMissionPlanSync: Boolean = false,
    val showBoundarySync: Boolean = false,
    val showAirDataLogin: Boolean = true,
    val showAirDataLogout: Boolean = false,
    val airDataToken: String? = null,
    val showDroneLogBookLogin: Boolean = true,
    val showDroneLogBookLogout: Boolean = false,
    val droneLogBookEmail: String? = null,
    val isAdvancedVisible: Boolean = false,
    val showCustomCameraSettings: Boolean = false,
    val showInheritCameraSettings: Boolean = false,
    val focalLengthType: SettingsFocalLengthType = SettingsFocalLengthType.NONE,
    val highResVisible: Boolean = false,
    val p1ImagingFrameRateVisible: Boolean = false, // P1 ImageRate
    val rawImagingFrameRateVisible: Boolean = false,
    val clearOfflineBasemapTitle: String = "",
    val clearOfflineTerrainTitle: String = "",
    val imageFrameRateVisible: Boolean = false,// Image rate
    val radiusGuideValueVisible: Boolean = false,
    val csvPrefixStringVisible: Boolean = false,
    val loadingViewsVisible: Boolean = false,
    val loadingTextStr: String = "",
    val baseMapTypeSelectionVisible: Boolean = MMEApplication.instance.packageName.contains("apk"),
    val DLBIsVisible: Boolean = MMEApplication.instance.droneLogBook.DLBEmail != null,
    val DLBUsernameSummaryText: String = MMEApplication.instance.droneLogBook.DLBEmail ?: "",
    val DLBCustomURLIsVisible: Boolean = MMEApplication.instance.droneLogBook.DLBEmail != null && MMEApplication.instance.droneLogBook.getDLBCustomURL() != null,
    val DLBCustomURLText: String = MMEApplication.instance.droneLogBook.getDLBCustomURL() ?: "",
    val ADIsVisible: Boolean = MMEApplication.instance.airData.token != null,
    val ADSummaryText: String = MMEApplication.instance.airData.token ?: ""
)
