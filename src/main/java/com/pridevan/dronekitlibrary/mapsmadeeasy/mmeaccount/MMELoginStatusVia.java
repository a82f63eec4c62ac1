/*
 * Enum of two ways a login status was reached, each carrying an integer raw value: 0 for via_kiosk
 * and 1 for via_already.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MMELoginStatusVia {
    via_kiosk(0),
    via_already(1);

    /**
     * Cached once from values(), so every getEntries call shares one list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int rawValue;

    private MMELoginStatusVia(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return this.rawValue;
    }

    @NotNull
    public static EnumEntries<MMELoginStatusVia> getEntries() {
        return $ENTRIES;
    }
}
