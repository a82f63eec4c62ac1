/*
 * Holds one read-only vendor UUID string, with data-class equality and copying.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

data class MPProPost(
    internal val vendorUUID: String
)
