/*
 * Enum of two login status checks, each carrying an integer raw value that follows declaration
 * order: 0 for valid_status and 1 for logged_out.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MMELoginStatusCheckType {
    valid_status(0),
    logged_out(1);

    /**
     * Built once from values() when the class initializes, so getEntries returns the same list on
     * each call, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int rawValue;

    private MMELoginStatusCheckType(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return this.rawValue;
    }

    @NotNull
    public static EnumEntries<MMELoginStatusCheckType> getEntries() {
        return $ENTRIES;
    }
}
