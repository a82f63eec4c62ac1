package com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile

open class MMEMediaFileInfo (missionUUIDInit: String, //!< UUID of the mission the flight and media belongs to
                        flightUUIDInit: String, //!< UUID of the flight the media belongs to
                        mediaFileInit: MMEMediaFile, //!< The media file this info describes
                        index: Int //!< The index
) {
    var missionUUID = missionUUIDInit //!< UUID of the mission the flight and media belongs to
    var flightUUID = flightUUIDInit //!< UUID of the flight the media belongs to
    var mediaFile = mediaFileInit //!< The media file this info describes
    /**
     * Set by MMEMissionDataCollection as a position across the whole mission. It keeps counting
     * across flights and does not restart at zero for each flight.
     */
    var index: Int = index
}
