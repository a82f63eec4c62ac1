package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork

/**
 * What the custom network input view reports: each edited field with its new text, and the two
 * buttons.
 */
sealed interface RTKCustomNetworkInputViewIntent {
    object CloseButtonClicked : RTKCustomNetworkInputViewIntent
    object StartButtonClicked : RTKCustomNetworkInputViewIntent
    data class MountPointChanged(val value: String) : RTKCustomNetworkInputViewIntent
    data class UsernameChanged(val value: String) : RTKCustomNetworkInputViewIntent
    data class PasswordChanged(val value: String) : RTKCustomNetworkInputViewIntent
    data class PortNumberChanged(val value: String) : RTKCustomNetworkInputViewIntent
    data class AddressChanged(val value: String) : RTKCustomNetworkInputViewIntent
}
