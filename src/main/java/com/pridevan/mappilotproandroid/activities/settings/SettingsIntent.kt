/*
 * Defines the closed set of user actions on the settings screen. Actions without input are
 * singleton data objects, and actions that carry input are data classes holding the value. Because
 * the interface is sealed, a `when` over it can cover every case without an else branch.
 */
package com.pridevan.mappilotproandroid.activities.settings

sealed interface SettingsIntent {
    data object ScreenResumed: SettingsIntent
    /**
     * Several intents carry the entered text as an unparsed string, so conversion and validation
     * happen wherever they are handled.
     */
    data class RadiusGuideValueChanged(val valueStr: String): SettingsIntent
    data class CSVLogFilePrefixStringChanged(val str: String): SettingsIntent
    data class BaseMapTypeChanged(val typeStr: String): SettingsIntent
    data object ClearOfflineBasemapClicked: SettingsIntent
    data object ClearOfflineTerrainClicked: SettingsIntent
    data object MMESyncSubscriptionClicked: SettingsIntent
    data object MMELogoutClicked: SettingsIntent
    data object MMELoginClicked: SettingsIntent
    data object DLBLogOutButtonClicked: SettingsIntent
    data object DLBButtonClicked: SettingsIntent
    data object AirDataLogOutButtonClicked: SettingsIntent
    data object AirDataButtonClicked: SettingsIntent
    /**
     * These three pair a preference key with a typed value, so one intent type serves many
     * settings.
     */
    data class IntegerPreferenceChanged(val key: String, val value: Int): SettingsIntent
    data class DoublePreferenceChanged(val key: String, val value: Double): SettingsIntent
    data class BooleanPreferenceChanged(val key: String, val enabled: Boolean): SettingsIntent
    data class VirtualStickSpeedChanged(val speedSetting: String): SettingsIntent
    data class TurnModeChanged(val typeStr: String): SettingsIntent
    data class VictoryLapChanged(val state: Boolean): SettingsIntent
    data class DataCaptureFormatChanged(val formatStr: String): SettingsIntent
    data class CameraSettingChanged(val settingNumber: Int): SettingsIntent
}
