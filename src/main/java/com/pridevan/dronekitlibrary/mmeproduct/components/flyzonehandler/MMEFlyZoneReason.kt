/*
 * Reasons a fly zone exists, each paired with a fixed integer code from 0 to 24.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler

enum class MMEFlyZoneReason(val rawValue: Int) {
	AIRPORT(0),
	SPECIAL(1),
	MILITARY(2),
	COMMERCIAL_AIRPORTS(3),
	PRIVATE_COMMERCIAL_AIRPORTS(4),
	RECREATIONAL_AIRPORTS(5),
	PRIVATE_RECREATIONAL_AIRPORTS(6),
	CLASS_B_AIR_SPACE(7),
	CLASS_C_AIR_SPACE(8),
	CLASS_D_AIR_SPACE(9),
	CLASS_E_AIR_SPACE(10),
	HELIPORT(11),
	NATIONAL_PARKS(12),
	NOAA(13),
	PARCEL(14),
	POWER_PLANT(15),
	PRISON(16),
	SCHOOL(17),
	STADIUM(18),
	PROHIBITED_SPECIAL_USE(19),
	RESTRICTED_SPECIAL_USE(20),
	TEMPORARY_FLIGHT_RESTRICTIONS(21),
	NUCLEAR_POWER_PLANT(22),
	UNPAVED_AIRPORT(23),
	UNKNOWN(24);

	companion object {
		/**
		 * Scans the entries in order; codes outside 0 to 24, such as -1, give null rather than
		 * UNKNOWN.
		 */
		operator fun invoke(value: Int) = values().find { it.rawValue == value }
	}
}
