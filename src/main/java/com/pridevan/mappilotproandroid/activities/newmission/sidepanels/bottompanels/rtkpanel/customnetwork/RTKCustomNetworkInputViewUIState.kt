/*
 * Holds immutable display state for a custom RTK network form: whether it is open, the raw text of
 * each connection field (the port included), and whether the start button is enabled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork

data class RTKCustomNetworkInputViewUIState(
    val isOpen: Boolean = false,
    val mountPointStr: String = "",
    val usernameStr: String = "",
    val passwordStr: String = "",
    val portNumberStr: String = "",
    val addressStr: String = "",
    val startButtonEnabled: Boolean = true,
)
