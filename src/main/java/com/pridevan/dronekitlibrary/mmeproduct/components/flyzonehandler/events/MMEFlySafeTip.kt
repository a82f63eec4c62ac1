package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneInformation

/**
 * Event emitted for informational tips about flyzones.
 *
 * @param event The tip event type
 * @param message Human-readable description
 * @param zones List of flyzones involved in this event
 */
class MMEFlySafeTip(
    var event: MMEFlySafeTipEvent,
    var message: String,
    var zones: List<MMEFlyZoneInformation>
)
