/*
 * Fly zone categories, each with a fixed integer code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler

enum class MMEFlyZoneCategory(val rawValue: Int) {
	WARNING(0),
	AUTHORIZATION(1),
	RESTRICTED(2),
	ENHANCED_WARNING(3),
	UTMISS_REGULATION(4),
	UTMISS_LAW_ALLOW(5),
	UNKNOWN(6);

	companion object {
		/**
		 * Finds the category for a code; codes with no match, such as 7, give null rather than
		 * UNKNOWN.
		 */
		operator fun invoke(value: Int) = values().find { it.rawValue == value }
	}
}
