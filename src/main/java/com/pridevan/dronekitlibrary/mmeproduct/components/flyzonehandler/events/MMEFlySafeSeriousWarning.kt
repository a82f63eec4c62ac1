package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneInformation

/**
 * Event emitted for serious FlySafe warnings.
 *
 * @param event The serious warning event type
 * @param message Human-readable description of the warning
 * @param zones List of flyzones involved in this event
 */
class MMEFlySafeSeriousWarning(
    var event: MMEFlySafeSeriousWarningEvent,
    var message: String,
    var zones: List<MMEFlyZoneInformation>
)
