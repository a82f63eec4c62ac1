/*
 * Lists each action the mission-type satellite views can send to an intent sink: seven
 * mission-type clicks carrying no data, and two toggles carrying the checkbox's new state. Because
 * the interface is sealed, a when expression over it must cover every case, so adding a case flags
 * each such handler.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel

sealed interface MissionTypeSatelliteViewIntent {
    data object VerticalMissionClicked : MissionTypeSatelliteViewIntent
    data object NormalMissionClicked : MissionTypeSatelliteViewIntent
    data object SamplingMissionClicked : MissionTypeSatelliteViewIntent
    data object LinearMissionClicked : MissionTypeSatelliteViewIntent
    data object OrbitalMissionClicked : MissionTypeSatelliteViewIntent
    data object SpotMissionClicked : MissionTypeSatelliteViewIntent
    data object GridMissionClicked : MissionTypeSatelliteViewIntent
    data class ConnectionlessToggled(val toggleState: Boolean): MissionTypeSatelliteViewIntent
    data class StopToImageToggled(val toggleState: Boolean): MissionTypeSatelliteViewIntent
}
