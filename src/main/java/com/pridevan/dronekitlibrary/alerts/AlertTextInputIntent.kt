/*
 * Reports the pressed button of a text-input alert together with the entered text.
 */
package com.pridevan.dronekitlibrary.alerts

sealed interface AlertTextInputIntent {
    data class ButtonPressed(
        val requestId: String,
        val buttonId: String,
        val textInput: String
    ) : AlertTextInputIntent
}
