/*
 * Converts each survey parameters value into a GroundOffsetSatelliteViewUIState for a downstream
 * collector. It is wrapped around a collector by GroundOffsetSatelliteViewMapFlow and calls back
 * into the controller for its resources and info label.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.flow.FlowCollector

// Maps each survey parameters value to the ground offset UI state.
class GroundOffsetSatelliteViewMapCollector(private val collector: FlowCollector<GroundOffsetSatelliteViewUIState>,
                                            private val controller: GroundOffsetSatelliteViewController) : FlowCollector<Any?> {

    /**
     * The parameter type is Any?, but the cast requires a UserSurveyParameters; any other value
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        var value = value as UserSurveyParameters

        val targetAltitude : Double = value.targetGroundLevelOffset
        val maxGroundLevelOffset:Double = value.maxGroundOffset
        val minGroundOffset: Double = value.minGroundOffset

        // Metric labels are built first and replaced below when the metric setting is not true.
        var maxGroundOffsetUnitText = controller.context.resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxGroundLevelOffset.toInt())
        var minGroundOffsetUnitText = controller.context.resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minGroundOffset.toInt())

        if(MMEUserDefaults.getInstance().getBoolValue("isMetric") != true) {
            minGroundOffsetUnitText = controller.context.resources.getString(R.string.options_menu_info_view_altitude_unit_imperial,GeoUtilities.feetFrom(minGroundOffset).toInt())
            maxGroundOffsetUnitText = controller.context.resources.getString(R.string.options_menu_info_view_altitude_unit_imperial,GeoUtilities.feetFrom(maxGroundLevelOffset).toInt())
        }

        // Values are truncated by toInt: with minimum 10, maximum 120 and target 35.7,
        // currentProgress is 25 and maxProgress is 110.
        collector.emit(
            GroundOffsetSatelliteViewUIState(
                currentProgress = (targetAltitude - minGroundOffset).toInt(),
                maxProgress = (value.maxGroundOffset - value.minGroundOffset).toInt(),
                infoLabelText = controller.findInfoLabel(
                    groundResolutionCmPx = value.groundResolutionCmPx,
                    targetGroundLevelOffset = value.targetGroundLevelOffset,
                    surveyAltitude = value.surveyAltitude
                ),
                minusButtonLabelText = minGroundOffsetUnitText,
                plusButtonLabelText = maxGroundOffsetUnitText,
                plusButtonEnabled = targetAltitude < maxGroundLevelOffset,
                minusButtonEnabled = targetAltitude > minGroundOffset
            )
        )
    }
}
