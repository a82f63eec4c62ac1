/*
 * Describes a text-input alert; defaults give a random requestId, empty initial text and one ok
 * button.
 */
package com.pridevan.dronekitlibrary.alerts

import java.util.UUID

data class AlertTextInputSpec(
    val requestId: String = UUID.randomUUID().toString(),
    val title: String,
    val message: String,
    val initialText: String = "",
    val buttons: List<AlertButtonSpec> = listOf(AlertButtonSpec().makeOkButton()),
    val required: Boolean = false
)
