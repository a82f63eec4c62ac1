package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

/**
 * QueryInfo wraps a [Message] together with its type and mission type.
 */
data class QueryInfo (
    internal val type: String,
    internal val mission_type: String,
    internal var message: Message,
)
