// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.flysafe.info

import dji.sdk.keyvalue.value.common.LocationCoordinate2D

enum class FlySafeReturnToHomeEvent {
    CROSS_NO_FLY_ZONE, NEAR_NO_FLY_ZONE, UNKNOWN
}

enum class FlySafeSeriousWarningEvent {
    HAVE_THREE_MIN_WILL_APPLY_TFRS, IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING, IN_LIMIT_HEIGHT_AREA,
    IN_NO_FLY_ZONE, IN_UNLOCKED_AUTHORIZATION_ZONE, UNKNOWN
}

enum class FlySafeTipEvent {
    AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE, COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA,
    ENTER_LIMIT_HEIGHT_AREA, REACH_MAXIMUM_FLIGHT_HEIGHT, RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE,
    TAKE_OFF_IN_HEIGHT_LIMIT_ZONE, TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS, TAKE_OFF_IN_WARNING_AREA,
    TOUCH_AUTHORIZATION_ZONE, TOUCH_NO_FLY_ZONE, UNKNOWN
}

enum class FlySafeWarningEvent {
    AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY, AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY,
    HAVE_ONE_HOUR_WILL_APPLY_TFRS, IN_AUTHORIZATION_ZONE, LIMITED_RESTRICTIONS_NEARBY,
    RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY, TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING,
    TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE, TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING,
    TAKE_OFF_FAILED_IN_NO_FLY_ZONE, TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS,
    TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE, TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING,
    TAKE_OFF_IN_ENHANCED_WARNING_ZONE, TAKE_OFF_NEAR_NO_FLY_ZONE, UNKNOWN
}

enum class FlyZoneCategory {
    AUTHORIZATION, ENHANCED_WARNING, RESTRICTED, UNKNOWN, UTMISS_LAW_ALLOW, UTMISS_REGULATION, WARNING
}

enum class FlyZoneType {
    AIRPORT, CLASS_B_AIR_SPACE, CLASS_C_AIR_SPACE, CLASS_D_AIR_SPACE, CLASS_E_AIR_SPACE, COMMERCIAL_AIRPORTS,
    HELIPORT, MILITARY, NATIONAL_PARKS, NOAA, NUCLEAR_POWER_PLANT, PARCEL, POWER_PLANT, PRISON,
    PRIVATE_COMMERCIAL_AIRPORTS, PRIVATE_RECREATIONAL_AIRPORTS, PROHIBITED_SPECIAL_USE,
    RECREATIONAL_AIRPORTS, RESTRICTED_SPECIAL_USE, SCHOOL, SPECIAL, STADIUM, TEMPORARY_FLIGHT_RESTRICTIONS,
    UNKNOWN, UNPAVED_AIRPORT
}

enum class MultiPolygonFlyZoneShape {
    CYLINDER, POLYGON
}

class MultiPolygonFlyZoneInformation(
    val shape: MultiPolygonFlyZoneShape,
    val polygonPoints: List<LocationCoordinate2D>,
    val limitedHeight: Int,
    val cylinderRadius: Double
)

class FlyZoneInformation(
    val flyZoneID: Int,
    val name: String,
    val flyZoneType: FlyZoneType,
    val category: FlyZoneCategory,
    val circleCenter: LocationCoordinate2D,
    val upperLimit: Int,
    val multiPolygonFlyZoneInformation: List<MultiPolygonFlyZoneInformation>?
)

class FlySafeReturnToHomeInformation(val event: FlySafeReturnToHomeEvent, val description: String)

class FlySafeSeriousWarningInformation(
    val event: FlySafeSeriousWarningEvent,
    val description: String,
    val heightLimit: Int,
    val flyZoneInformation: List<FlyZoneInformation>
)

class FlySafeTipInformation(
    val event: FlySafeTipEvent,
    val description: String,
    val heightLimit: Int,
    val flyZoneInformation: List<FlyZoneInformation>
)

class FlySafeWarningInformation(
    val event: FlySafeWarningEvent,
    val description: String,
    val heightLimit: Int,
    val flyZoneInformation: List<FlyZoneInformation>
)
