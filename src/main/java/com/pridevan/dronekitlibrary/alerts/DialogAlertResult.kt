/*
 * Result of a dialog alert, naming the pressed button by its id.
 */
package com.pridevan.dronekitlibrary.alerts

sealed interface DialogAlertResult {
    data class Button(val id: String) : DialogAlertResult
}
