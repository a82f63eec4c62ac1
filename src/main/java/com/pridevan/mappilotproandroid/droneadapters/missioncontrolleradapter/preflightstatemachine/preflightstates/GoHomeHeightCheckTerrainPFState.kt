package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import java.util.Locale

class GoHomeHeightCheckTerrainPFState (
        val missionUploadProcessor: MissionUploadProcessor,
        val terrainAdjustedFlight: MMEFlight
) {
    suspend fun go() {
        // If this is an export-only flight, we don't upload anything to the drone, & dial in its home height, etc.
        val exportOnly = (missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).usedCamera.exportOnly
        // Export-only flights skip every go-home check. The hard cast throws if the flow's value
        // is not a RouteSpecifications.
        if (exportOnly) return
        checkGoHomeHeightForTerrain()
    }

    private suspend fun checkGoHomeHeightForTerrain() {
        val flightController =
                missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
                        as? MMEFlightController
                // We can't do anything if we can't get the drone's go home height
                ?: return

        // A null result from getGoHomeHeight ends the check silently. The pair's second item is an
        // error, and the first is the height in metres.
        flightController.getGoHomeHeight()?.let { goHomeHeightInfo ->
            // Something went wrong if we couldn't get the go home height
            if (goHomeHeightInfo.second != null) {
                val alertTitle = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_go_home_height_error_title)
                val alertInfo =
                        MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_go_home_height_error_message)
                val window = AlertMessageSpec(
                        title = alertTitle,
                        message = alertInfo
                )
                missionUploadProcessor.eventGateway.prompt(window)
                return
            }

            gettingGoHomeWasSuccess(goHomeHeightInfo.first)
        }
    }

    private suspend fun gettingGoHomeWasSuccess(previousRthHeight: Double) {
        // We got the go home height set on the transmitter, and the maximum altitude of the mission.
        val waypointAlts = terrainAdjustedFlight.waypoints.map { it.location.altitude }
        // With no waypoints maxWPAlt stays -999, so any real RTH passes the 40 m test below and
        // only the 122 m check can run.
        var maxWPAlt = -999.0
        waypointAlts.forEach {
            if (it > maxWPAlt) maxWPAlt = it
        }

        missionUploadProcessor.flightLoggerFunnel.addAppTip(
                "maxWPAlt ${String.format(Locale.US, "%.1f", maxWPAlt)} " +
                        "prevRTH ${String.format(Locale.US, "%.1f", previousRthHeight)}"
        )

        // The margin is strict: RTH exactly 40 m above the highest waypoint passes. For example,
        // waypoints at 80 and 95 m with RTH 120 m fail, since 120 < 135.
        if (previousRthHeight < maxWPAlt + 40) {
            // The transmitter RTH - to be of value - must be 40 m higher than max waypoint altitude. If it isn't we pop up a window
            // for the user to either 1) set RTH to the highest waypoint altitude
            // 2) set RTH to 40 m higher than that
            goHomeHeightUnder40Plus(previousRthHeight, maxWPAlt)
        } else {
            // 122 m is used as roughly 400 ft.
            val is400ftPlusSurvey =
                    (missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters.surveyAltitude > 122
            if (is400ftPlusSurvey) {
                // The previous RTH is already at least 40 m over the highest waypoint,
                // but the survey altitude is above 122 m (400 ft), so warn the user.
                val isMetric = MMEUserDefaults.instance.getBoolValue("isMetric")
                val explanation = if (isMetric) MMEApplication.instance.resources.getString(
                        R.string.maketerrainpfstate_rth_height_above_faa_metric,
                        previousRthHeight.toInt()
                ) else
                    MMEApplication.instance.resources.getString(
                            R.string.maketerrainpfstate_rth_height_above_faa_imperial,
                            GeoUtilities.feetFrom(previousRthHeight).toInt()
                    )

                val alertTitle = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_title)
                val alertInfo = explanation
                val window = AlertMessageSpec(
                        title = alertTitle,
                        message = alertInfo
                )
                missionUploadProcessor.eventGateway.prompt(window)
            }
        }
    }

    private suspend fun goHomeHeightUnder40Plus(rthHeight: Double, maxWPAlt: Double) {
        val alertTitle = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_title)

        val parameters = (missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters

        // For spot and sampling missions, minAlt is the larger of safeAltitude and maxWPAlt. For
        // example, safeAltitude 60 m and maxWPAlt 50 m give minAlt 60 m and max40PlusAlt 100 m.
        val minAlt =
                if (parameters.missionType == MMEMissionType.SAMPLING || parameters.missionType == MMEMissionType.SPOT) {
                    // For spot and sampling missions, use the safe altitude when it is above the highest waypoint
                    var newMinAlt = if (parameters.safeAltitude>maxWPAlt) parameters.safeAltitude else maxWPAlt
                    newMinAlt
                } else
                // In other cases the highest waypoint altitude is used:
                    maxWPAlt

        val max40PlusAlt = minAlt + 40

        // True when neither the offered height (minAlt + 40 m) nor the current RTH exceeds 122 m (400 ft)
        val under400ft =
                !(max40PlusAlt > 122 || rthHeight > 122)

        val isMetric = MMEUserDefaults.instance.getBoolValue("isMetric")
        val message =
                if (isMetric) {
                    if (under400ft)
                        MMEApplication.instance.resources.getString(
                                R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_metric,
                                minAlt.toInt(),
                                max40PlusAlt.toInt()
                        )
                    else MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_metric,
                            minAlt.toInt(),
                            max40PlusAlt.toInt()
                    )
                } else // - - - - - - - -  metric vs imperial - - - - - - - - - -
                    if (under400ft)
                        MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_imperial,
                                GeoUtilities.feetFrom(minAlt).toInt(),
                                GeoUtilities.feetFrom(max40PlusAlt).toInt()
                        )
                    else MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_imperial,
                            GeoUtilities.feetFrom(minAlt).toInt(),
                            GeoUtilities.feetFrom(max40PlusAlt).toInt()
                    )

        // Button labels truncate with toInt, but the height actually set is the unrounded Double.
        // For example, minAlt 95.7 m shows "95 m" and sets 95.7.
        val userOptionSetPlusZeroButton =
                if (MMEUserDefaults.instance.getBoolValue("isMetric"))
                    "${minAlt.toInt()} m" else "${GeoUtilities.feetFrom(minAlt).toInt()} ft"
        val userOptionSetPlus40Button =
                if (MMEUserDefaults.instance.getBoolValue("isMetric"))
                    "${max40PlusAlt.toInt()} m" else "${GeoUtilities.feetFrom(max40PlusAlt).toInt()} ft"

        val window = AlertMessageSpec(
                title = alertTitle,
                message = message,
                buttons = listOf(
                        AlertButtonSpec(id = "plusZero", title = userOptionSetPlusZeroButton),
                        AlertButtonSpec(id = "plus40", title = userOptionSetPlus40Button)
                )
        )
        val result = missionUploadProcessor.eventGateway.prompt(window)
        // Any button id other than "plusZero" falls through to minAlt + 40.
        val userOptionChoice = when (result) {
            is DialogAlertResult.Button -> result.id
        }

        // User's option -------------------
        if (userOptionChoice == "plusZero") setToMaxTAAltitude(minAlt)
        else setToMaxTAAltitude(minAlt + 40)
    }

    /**
     * The height is always passed in metres, whatever unit the user displays. A non-null return
     * from setGoHomeHeightInMeters is treated as the value exceeding the drone's maximum.
     */
    private suspend fun setToMaxTAAltitude(altitude: Double) {
        // Without a flight controller there is no error, so the tip is still logged
        val error = (missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value
                as? MMEFlightController)?.setGoHomeHeightInMeters(altitude)
        // The tip records the requested altitude, not a value read back from the drone.
        if (error == null) {
            missionUploadProcessor.flightLoggerFunnel.addAppTip("rth set to ${String.format(Locale.US, "%.1f", altitude)}")
        } else {
            val alertTitle = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_go_home_height_error_title)
            val alertInfo = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_go_home_height_setting_error_over_max_message)
            val window = AlertMessageSpec(
                    title = alertTitle,
                    message = alertInfo
            )
            missionUploadProcessor.eventGateway.prompt(window)
        }
    }
}
