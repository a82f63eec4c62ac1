/*
 * Holds one stop-to-image result: a location, its course, lead and active flags, and the index of
 * its leading flight point.
 */
package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Class to store results of STI calculations.
 */
open class StopToImageLocation (
    locInit: MMELocation,
    open var course: Double,
    open var isLeadLocation: Boolean,
    open var leadingFlightIndex: Int,
    open var isActive: Boolean
) {
    /**
     * Starts as the constructor location but can be reassigned or overridden later.
     */
    open var location: MMELocation = locInit
}
