package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneInformation

/**
 * Event emitted for FlySafe warnings.
 *
 * @param event The warning event type
 * @param message Human-readable description of the warning
 * @param zones List of flyzones involved in this event
 */
class MMEFlySafeWarning(
    var event: MMEFlySafeWarningEvent,
    var message: String,
    var zones: List<MMEFlyZoneInformation>
)
