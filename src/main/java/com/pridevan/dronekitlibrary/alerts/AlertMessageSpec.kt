/*
 * Describes an alert to show, defaulting to a new random requestId and one ok button.
 */
package com.pridevan.dronekitlibrary.alerts

import java.util.UUID

data class AlertMessageSpec(
    val requestId: String = UUID.randomUUID().toString(),
    val title: String,
    val message: String,
    val buttons: List<AlertButtonSpec> = listOf(AlertButtonSpec().makeOkButton()),
    val required: Boolean = false
)
