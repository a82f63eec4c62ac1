/*
 * UI events for the settings fragment; ForceVirtualToggle carries a checked flag.
 */
package com.pridevan.mappilotproandroid.activities.settings

sealed interface SettingsFragmentUIEvent {
    data class ForceVirtualToggle(val isChecked: Boolean): SettingsFragmentUIEvent
}
