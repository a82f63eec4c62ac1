/*
 * Reports which button was pressed on which alert, matched by requestId.
 */
package com.pridevan.dronekitlibrary.alerts

sealed interface AlertIntent {
    data class ButtonPressed(val requestId: String, val buttonId: String)
        : AlertIntent
}
