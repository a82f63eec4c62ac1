/*
 * Pairs a KMZMessage with type and mission_type strings, and the message itself can be replaced
 * after construction.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

data class KMZQueryInfo(internal val type: String,
                     internal val mission_type: String,
                     internal var message: KMZMessage
)
