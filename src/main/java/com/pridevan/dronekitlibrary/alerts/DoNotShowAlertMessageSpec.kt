/*
 * Holds the title, message, buttons and flags for an alert, keyed by doNoShowKey.
 */
package com.pridevan.dronekitlibrary.alerts

import java.util.UUID

data class DoNotShowAlertMessageSpec(
    val requestId: String = UUID.randomUUID().toString(),
    val title: String,
    val message: String,
    val buttons: List<AlertButtonSpec> = listOf(AlertButtonSpec().makeOkButton()),
    val required: Boolean = false,
    val doNoShowKey: String
)
