/*
 * Backs the custom NTRIP network input form, holding mount point, username, password, port, server
 * address, open state and start-button state in one StateFlow that a view collects. The fields are
 * loaded from MMEUserDefaults on construction, replaced one at a time through onIntent, and read
 * back when starting. Starting asks the current MMERTK from rtkFlow to start NTRIP, prompts a
 * success or error alert through the gateway, re-enables the button and saves the fields under the
 * same keys initialUIUpdate reads.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork

import android.app.Application
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK
import com.pridevan.mappilotproandroid.R
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RTKCustomNetworkInputViewController(
    val appContext : Application,
    val scope : CoroutineScope,
    val rtkFlow: StateFlow<MMERTK?>,
    private val eventGateway : UIAlertEventGateway,

) {
    /**
     * The single shared state; every change goes through update with copy, so fields not named in
     * a change keep their values.
     */
    private var _uiState = MutableStateFlow(RTKCustomNetworkInputViewUIState())
    val uiState : StateFlow<RTKCustomNetworkInputViewUIState> = _uiState.asStateFlow()

    /**
     * Runs in the constructor, so uiState already holds the loaded values with startButtonEnabled true before
     * anyone collects it.
     */
    init {
        initialUIUpdate()
    }

    /**
     * Each field falls back to a default only when its stored lookup is null. For example, with no
     * saved port the form shows "2103".
     */
    fun initialUIUpdate() {

        val mountPointStr = MMEUserDefaults.instance.getStringValue("mountPoint")
        val usernameStr = MMEUserDefaults.instance.getStringValue("ntripUsername")
        val passwordStr = MMEUserDefaults.instance.getStringValue("ntrippsswd")
        val portNumberStr = MMEUserDefaults.instance.getStringValue("ntripportnumber")
        val addressStr = MMEUserDefaults.instance.getStringValue("ntripServerAddress")


        val mountPoint = mountPointStr ?: "SIO5_RTCM3"
        // Unlike the other fallbacks, the default username comes from a string resource.
        val username = usernameStr ?: appContext.resources.getString(R.string.username_title)
        val password = passwordStr ?: "psswd"
        val port = portNumberStr ?: "2103"
        val address = addressStr ?: "111.111.111.111"
        _uiState.update { it.copy(
            mountPointStr = mountPoint,
            usernameStr = username,
            passwordStr = password,
            portNumberStr = port,
            addressStr = address,
            startButtonEnabled = true) }
    }

    /**
     * Field-change intents store the raw text without validation. The port is only parsed when
     * starting.
     */
    fun onIntent(intent : RTKCustomNetworkInputViewIntent) {
        when(intent){
            is RTKCustomNetworkInputViewIntent.CloseButtonClicked -> {
                onCloseButton()
            }
            is RTKCustomNetworkInputViewIntent.MountPointChanged -> _uiState.update { it.copy(mountPointStr = intent.value) }
            is RTKCustomNetworkInputViewIntent.UsernameChanged -> _uiState.update { it.copy(usernameStr = intent.value) }
            is RTKCustomNetworkInputViewIntent.PasswordChanged -> _uiState.update { it.copy(passwordStr = intent.value) }
            is RTKCustomNetworkInputViewIntent.PortNumberChanged -> _uiState.update { it.copy(portNumberStr = intent.value) }
            is RTKCustomNetworkInputViewIntent.AddressChanged -> _uiState.update { it.copy(addressStr = intent.value) }
            is RTKCustomNetworkInputViewIntent.StartButtonClicked -> onStartButton()
        }
    }

    /**
     * Sets isOpen to true; closing happens only through the CloseButtonClicked intent.
     */
    fun onOpen() {
        _uiState.update { it.copy(isOpen = true) }
    }

    private fun onCloseButton() {
        _uiState.update { it.copy(isOpen = false) }
    }

    fun onStartButton() {
        // startButtonEnabled stays false while the start request runs. It goes back to true below after
        // either outcome.
        _uiState.update { it.copy(startButtonEnabled = false) }

        // rtkFlow and the fields are read when the coroutine runs, not at click time, so they
        // reflect any edits made in between.
        scope.launch {

            val rtk = rtkFlow.value
            // "2103" parses to 2103, while "" or "21a" gives null. A null port skips startNTRIP
            // entirely and leaves startNTRIPError null.
            val port = _uiState.value.portNumberStr.toIntOrNull()
            val startNTRIPError : MMEError? =
                if (port == null) null else rtk?.startNTRIP(
                    _uiState.value.mountPointStr,
                    _uiState.value.passwordStr,
                    port,
                    _uiState.value.usernameStr,
                    _uiState.value.addressStr
                )

            // ************************************************
            // show success or failure result in modal alerts
            // ************************************************
            if (rtk != null && port != null && startNTRIPError == null) {
                // The success alert is shown only when an RTK was present, the port parsed and
                // startNTRIP returned no error.
                val message = AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = appContext.resources.getString(R.string.rtk_panel_custom_network_started_title),
                    message = appContext.resources.getString(R.string.rtk_panel_custom_netowrk_started_message),
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                // The alert is prompted in its own coroutine, so resetting startButtonEnabled and saving the
                // fields below never wait on it.
                scope.launch {
                    eventGateway.prompt(message)
                }
            } else {
                // This branch covers a missing RTK, an unparsable port or a returned MMEError.
                // Only the last supplies detail text; the other two fill the message with an empty
                // string.
                val message = AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = appContext.resources.getString(R.string.rtk_panel_custom_network_error_title),
                    message = appContext.resources.getString(R.string.rtk_panel_custom_network_starting_error_message, startNTRIPError?.message ?: ""),
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
                scope.launch {
                    eventGateway.prompt(message)
                }
            }
            // Runs after either outcome, and because the alert prompts were launched separately,
            // it does not wait for them.
            _uiState.update { it.copy(startButtonEnabled = true) }
            // Fields are saved even after a failure, so an unparsable port such as "abc" is stored
            // and shown again by initialUIUpdate next time. The keys must match the ones read
            // there.
            MMEUserDefaults.instance.setStringValue(_uiState.value.mountPointStr, "mountPoint")
            MMEUserDefaults.instance.setStringValue(_uiState.value.usernameStr, "ntripUsername")
            MMEUserDefaults.instance.setStringValue(_uiState.value.passwordStr, "ntrippsswd")
            MMEUserDefaults.instance.setStringValue(_uiState.value.portNumberStr, "ntripportnumber")
            MMEUserDefaults.instance.setStringValue(_uiState.value.addressStr, "ntripServerAddress")
        }
    }
}
