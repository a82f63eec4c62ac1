package com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager

open class MMEMissionDataCollection (missionUUIDInit: String, //!< UUID of the mission the flight and media belongs to
                                flightCollection: MutableList<MMEFlightMediaCollection>,  //!< Media collections of the flights in the mission
                                xRes: Int, yRes: Int
) {
    var flightMediaCollection = flightCollection //!< Media collections of the flights in the mission
    var missionUUID = missionUUIDInit    //!< UUID of the mission the flight and media belongs to
    /**
     * Stays "--:--" when the flight list is empty.
     */
    var startDateStr = "--:--" //!< String representation of the flight start date
    var endDateStr = "--:--" //!< String representation of the flight end date
    var xRes: Int
    var yRes: Int
    var mediaFileCollection: MutableList<MMEMediaFileInfo> = ArrayList() //!< All media files of the mission, with their flight and index
    var totalFileCount = 0


    init {
        if (flightCollection.size > 0) {
            startDateStr = flightMediaCollection.first().startDateStr
        }
        // lastOrNull skips this step on an empty list, where last() would throw.
        flightMediaCollection.lastOrNull()?.let {
            endDateStr = flightMediaCollection.last().endDateStr
        }

        //reformat into MMEMediaFileInfo array
        var i = 0
        for (flight in flightCollection) {
            // After init, this matches mediaFileCollection.size.
            totalFileCount += flight.fileCollection.count()
            for (file in flight.fileCollection) {
                // The UUIDs come from each flight, not from missionUUIDInit.
                val info = MMEMediaFileInfo(flight.missionUUID, flight.flightUUID, file, i)
                mediaFileCollection.add(info)
                i++
            }
        }

        // These properties have no initializer, so they must be assigned before init ends.
        this.xRes = xRes
        this.yRes = yRes

    }
}
