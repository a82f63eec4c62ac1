/*
 * Wraps each recorded fly-safe record in its own case of one sealed event type.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeReturnHomeEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeTip
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeWarning

/**
 * Because the interface is sealed, a when over its four cases needs no else branch, and adding a
 * case makes such whens fail to compile.
 */
sealed interface MMEFlyZoneEvent {
	/**
	 * Data classes compare by the wrapped value, so two events wrapping equal records are equal.
	 */
	data class FlySafeReturnHomeEventRecorded(val returnHomeEvent: MMEFlySafeReturnHomeEvent): MMEFlyZoneEvent
	data class FlySafeTipRecorded(val tip: MMEFlySafeTip) : MMEFlyZoneEvent
	data class FlySafeSeriousWarningRecorded(val seriousWarning: MMEFlySafeSeriousWarning) : MMEFlyZoneEvent
	data class FlySafeWarningRecorded(val warning: MMEFlySafeWarning) : MMEFlyZoneEvent
}
