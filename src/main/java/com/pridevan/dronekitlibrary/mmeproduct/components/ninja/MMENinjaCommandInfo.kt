package com.pridevan.dronekitlibrary.mmeproduct.components.ninja

import java.util.Date

open class MMENinjaCommandInfo(strInit: String) {
    open var commandStr : String = strInit // The string command to be sent to the Ninja
    /**
     * Defaults to the time this object was created. It only reflects the send time if the caller
     * overwrites it.
     */
    open var sendDate: Date = Date()       // The date in which this command was sent
}
