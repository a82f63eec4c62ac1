/*
 * A text input dialog's result, pairing an id with the entered text.
 */
package com.pridevan.dronekitlibrary.alerts

sealed interface TextInputDialogAlertResult {
    data class TextInputButton(
        val id: String,
        val textInput: String
    ): TextInputDialogAlertResult
}
