/*
 * Applies a new survey speed to the current flight executor and then prompts the user with an
 * alert describing the change. The alert text depends on the flight number, the user's metric
 * setting and a stored GSD factor setting.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R

import timber.log.Timber

suspend fun MissionController.changeSpeed(speed: Double) {
    Timber.tag("TESTINGSPEED").d("MissionController: changeSpeed() to $speed")
    val flightExecutor = productAdapter.flightExecutorFlow.value
    // The executor is read from the flow's value at call time, so a later executor does not
    // receive this speed.
    flightExecutor.changeSurveySpeed(speed, scope)

    val gsdFactorSetting = MMEUserDefaults.instance.getIntegerValue("gsdFactorSetting")
    // Settings 0 to 5 map to 0.5 up to 3.0 in half steps; a missing or out-of-range value falls
    // back to 2.0.
    val gsdFactor = when (gsdFactorSetting) {
        0 -> 0.5
        1 -> 1.0
        2 -> 1.5
        3 -> 2.0
        4 -> 2.5
        5 -> 3.0
        else -> 2.0
    }

    val resources = MMEApplication.instance.resources
    // Only flight number 1 gets the all-flights message with the GSD factor; every other flight
    // number gets the shorter message.
    val id = if (missionStateFlow.value.flightNumber == 1) {
        // whole-number factors use zero decimal places, half-step factors one
        if (gsdFactorSetting != 0 && gsdFactorSetting != 2 && gsdFactorSetting != 4) {
            if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                resources.getString(
                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_metric_zero_decimal_place_for_gsd,
                    speed, gsdFactor
                )
            } else {
                resources.getString(
                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_imperial_zero_decimal_place_for_gsd,
                    GeoUtilities.mphFrom(speed), gsdFactor
                )
            }
        } else {
            if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                resources.getString(
                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_metric_one_decimal_place_for_gsd,
                    speed, gsdFactor
                )
            } else {
                resources.getString(
                    com.pridevan.dronekitlibrary.R.string.adjusting_all_flights_imperial_one_decimal_place_for_gsd,
                    GeoUtilities.mphFrom(speed), gsdFactor
                )
            }
        }
    } else {
        // Metric strings get the speed as passed, and imperial ones get it converted through
        // GeoUtilities.mphFrom.
        if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
            resources.getString(com.pridevan.dronekitlibrary.R.string.adjusting_first_flight_metric, speed)
        } else {
            resources.getString(com.pridevan.dronekitlibrary.R.string.adjusting_first_flight_imperial, GeoUtilities.mphFrom(speed))
        }
    }
    val alert = AlertMessageSpec(
        title = MMEApplication.instance.resources.getString(R.string.mission_planner_adjusted_speed_alert_title),
        message = id)
    // The prompt is raised after the speed change has been requested, whatever that request's
    // outcome.
    eventGateway.prompt(alert)
}
