/*
 * Wraps a single non-null message string in a mutable field.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

internal data class MPProInfoErrorMsg(
    internal var msg: String
)
