/*
 * Ties a satellite type to whether its button is enabled, which defaults to true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel

data class OptionsMenuButtonUIState(
    val satelliteType: SatelliteType,
    val enabled: Boolean = true
)
