/*
 * Enumerates return-to-home fly-safe event types, each with an integer rawValue equal to its
 * declaration position, with UNKNOWN holding the last code, 2.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MMEFlySafeReturnHomeEventType {
    NEAR_NO_FLY_ZONE(0),
    CROSS_NO_FLY_ZONE(1),

    UNKNOWN(2);

    /**
     * Built once from values(), so getEntries returns the same declaration-ordered list on every
     * call.
     */
    private static final EnumEntries<MMEFlySafeReturnHomeEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // prevents direct construction; only the enum constants themselves can be used
    private MMEFlySafeReturnHomeEventType(int value) {
        rawValue = value;
    }

    private final int rawValue;

    public final int getRawValue() {
        return rawValue;
    }

    public static @NotNull EnumEntries<MMEFlySafeReturnHomeEventType> getEntries() {
        return $ENTRIES;
    }
}
