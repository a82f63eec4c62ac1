package com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile

/**
 * Stores the constructor arguments as mutable properties. The list is kept by reference, not
 * copied, so later changes to the caller's list show up here.
 */
open class MMEFlightMediaCollection(collection: MutableList<MMEMediaFile>,  //!< Collection of MMEMediaFiles associated with a single flight
                               missionUUIDInit: String,  //!< UUID of the mission the flight and media belongs to
                               flightUUIDInit: String,  //!< UUID of the flight the media belongs to
                               start:String, end: String,
                               startLocInit: MMELocation //!< Start location of the flight
) {
    var fileCollection = collection //!< Collection of MMEMediaFiles associated with a single flight
    var missionUUID = missionUUIDInit   //!< UUID of the mission the flight and media belongs to
    var flightUUID = flightUUIDInit   //!< UUID of the flight the media belongs to
    /**
     * Start and end strings are stored as given, with no parsing or checking.
     * MMEMissionDataCollection reads them directly.
     */
    var startDateStr = start  //!< String representation of the flight start date
    var endDateStr = end  //!< String representation of the flight end date
    var startLoc = startLocInit  //!< Start location of the flight
}
