package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneInformation

/**
 * Event emitted when RTH status changes.
 *
 * @param event The RTH event type
 * @param message Human-readable description of the reason for change
 * @param zones List of flyzones involved in this event
 */
class MMEFlySafeReturnHomeEvent(
    var event: MMEFlySafeReturnHomeEventType,
    var message: String,
    var zones: List<MMEFlyZoneInformation>
)
