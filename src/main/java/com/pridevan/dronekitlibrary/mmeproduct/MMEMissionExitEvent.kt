/*
 * Mutable record of how a mission ended: the exit type, the exit location, the route target index
 * and whether it was surveying.
 */
package com.pridevan.dronekitlibrary.mmeproduct

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

class MMEMissionExitEvent(typeInit: MMEMissionExitType, loc: MMELocation, routeTargetIndex: Int, surveying: Boolean) {
    var type = typeInit
    var exitLocation: MMELocation = loc
    var routeTargetIndex: Int = routeTargetIndex
    var surveying: Boolean = surveying
}
