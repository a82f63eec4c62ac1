/*
 * Enumerates serious fly-safe warnings with integer raw codes 0 through 5 that follow declaration
 * order, so each constant's rawValue equals its ordinal; UNKNOWN holds the highest code, 5.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MMEFlySafeSeriousWarningEvent {
    IN_NO_FLY_ZONE(0),
    IN_LIMIT_HEIGHT_AREA(1),
    IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING(2),
    IN_UNLOCKED_AUTHORIZATION_ZONE(3),
    HAVE_THREE_MIN_WILL_APPLY_TFRS(4),

    UNKNOWN(5);

    private static final EnumEntries<MMEFlySafeSeriousWarningEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // prevents direct construction; only the enum constants themselves can be used
    private MMEFlySafeSeriousWarningEvent(int value) {
        rawValue = value;
    }

    private final int rawValue;

    /**
     * Returns the fixed code, for example 3 for IN_UNLOCKED_AUTHORIZATION_ZONE, the fourth
     * constant.
     */
    public final int getRawValue() {
        return rawValue;
    }

    public static @NotNull EnumEntries<MMEFlySafeSeriousWarningEvent> getEntries() {
        return $ENTRIES;
    }
}
