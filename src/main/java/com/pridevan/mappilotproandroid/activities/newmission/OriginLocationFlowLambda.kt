package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

/** Use the current location while a drone is present and that location is known, else the fallback location **/
suspend fun originLocationFlowLambda(currentLocation: MMELocation?, drone: MMEDrone?, fallbackLocation: MMELocation?): MMELocation? {
    // Without a drone the current location is ignored even when known; a null fallback gives null.
    return if( drone!=null) { if (currentLocation == null) fallbackLocation else currentLocation } else fallbackLocation
}
