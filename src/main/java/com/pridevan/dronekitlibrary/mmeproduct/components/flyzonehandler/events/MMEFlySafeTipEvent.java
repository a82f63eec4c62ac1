/*
 * Enumerates fly-safe tip events about take-off locations, zone boundaries and height limits, each
 * with an integer rawValue from 0 to 10 in declaration order, ending with UNKNOWN at 10.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MMEFlySafeTipEvent {
    TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS(0),
    TAKE_OFF_IN_HEIGHT_LIMIT_ZONE(1),
    TAKE_OFF_IN_WARNING_AREA(2),
    TOUCH_NO_FLY_ZONE(3),
    TOUCH_AUTHORIZATION_ZONE(4),
    REACH_MAXIMUM_FLIGHT_HEIGHT(5),
    RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE(6),
    AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE(7),
    ENTER_LIMIT_HEIGHT_AREA(8),
    COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA(9),
    UNKNOWN(10);

    /**
     * Cached once at class initialisation from values(), so getEntries hands back one shared,
     * declaration-ordered list rather than a fresh array on each call.
     */
    private static final EnumEntries<MMEFlySafeTipEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // prevents direct construction; only the enum constants themselves can be used
    private MMEFlySafeTipEvent(int value) {
         rawValue = value;
    }

    private final int rawValue;

    public final int getRawValue() {
        return rawValue;
    }

    public static @NotNull EnumEntries<MMEFlySafeTipEvent> getEntries() {
        return $ENTRIES;
    }
 }
