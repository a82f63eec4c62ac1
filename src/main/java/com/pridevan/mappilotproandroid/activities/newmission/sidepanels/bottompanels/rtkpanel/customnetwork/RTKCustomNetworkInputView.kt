/*
 * A two-way form: user edits and clicks go out as intents, and renderUi writes the resulting state
 * back into the fields. The rendering flag links the two, so that renderUi's own setText calls,
 * which also fire the text watchers, are not echoed as new intents. intentSink must be assigned
 * before the first edit or click, since it is lateinit and would throw otherwise.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged

import com.pridevan.mappilotproandroid.R

/**
 * The NTRIP caster form of the RTK panel: mount point, user name, password, port and server
 * address, with Start and Close. Each edit and button goes out through intentSink.
 */
class RTKCustomNetworkInputView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var intentSink: RTKCustomNetworkInputViewIntentSink

    private val mountPointField: EditText
    private val usernameField: EditText
    private val passwordField: EditText
    private val portNumberField: EditText
    private val addressField: EditText
    private val startButton: TextView

    init {
        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        inflate(context, R.layout.view_input_network_custom, this)
        mountPointField = findViewById(R.id.mountPointTextInputField)
        usernameField = findViewById(R.id.userNameTextInputField)
        passwordField = findViewById(R.id.passwordTextInputField)
        portNumberField = findViewById(R.id.portNumberTextInputField)
        addressField = findViewById(R.id.serverAddressTextInputField)
        startButton = findViewById(R.id.ntripStartButton)

        mountPointField.doAfterTextChanged { onEdit(RTKCustomNetworkInputViewIntent.MountPointChanged(it.toString())) }
        usernameField.doAfterTextChanged { onEdit(RTKCustomNetworkInputViewIntent.UsernameChanged(it.toString())) }
        passwordField.doAfterTextChanged { onEdit(RTKCustomNetworkInputViewIntent.PasswordChanged(it.toString())) }
        portNumberField.doAfterTextChanged { onEdit(RTKCustomNetworkInputViewIntent.PortNumberChanged(it.toString())) }
        addressField.doAfterTextChanged { onEdit(RTKCustomNetworkInputViewIntent.AddressChanged(it.toString())) }
        // Clicks go straight to intentSink without the rendering check, because renderUi never
        // clicks.
        startButton.setOnClickListener { intentSink.onIntent(RTKCustomNetworkInputViewIntent.StartButtonClicked) }
        findViewById<TextView>(R.id.ntripCloseButton).setOnClickListener {
            intentSink.onIntent(RTKCustomNetworkInputViewIntent.CloseButtonClicked)
        }
    }

    /**
     * True only while renderUi writes text; afterTextChanged runs inside setText, so onEdit sees
     * the flag set.
     */
    private var rendering = false

    // Text set by renderUi is the state already, so only the user's edits are sent.
    private fun onEdit(intent: RTKCustomNetworkInputViewIntent) {
        if (!rendering) intentSink.onIntent(intent)
    }

    fun renderUi(uiState: RTKCustomNetworkInputViewUIState) {
        visibility = if (uiState.isOpen) VISIBLE else GONE
        rendering = true
        // A field is rewritten only when its text differs. A field the user just typed into
        // already matches the state, so it is not reset, and its cursor does not move.
        for ((field, text) in listOf(
            mountPointField to uiState.mountPointStr,
            usernameField to uiState.usernameStr,
            passwordField to uiState.passwordStr,
            portNumberField to uiState.portNumberStr,
            addressField to uiState.addressStr,
        )) if (field.text.toString() != text) field.setText(text)
        rendering = false
        startButton.isEnabled = uiState.startButtonEnabled
        // A disabled Start button is also drawn at half opacity.
        startButton.alpha = if (uiState.startButtonEnabled) 1.0f else 0.5f
    }
}
