package com.pridevan.dronekitlibrary

/**
 * Holds info for the Kiosk login
 */
data class ShowingLoginKioskState(
    val reason:String,
    val username:String,
    val password:String
)
