/*
 * Names two preview destinations, SMALL_FPV and BIG_FPV. getEntries returns the same immutable
 * list of both in declaration order, built once from values() when the class initializes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PreviewTarget {
    SMALL_FPV,
    BIG_FPV;

    private static final EnumEntries $ENTRIES;

    @NotNull
    public static EnumEntries<PreviewTarget> getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(PreviewTarget.values());
    }
}
