/*
 * Declares the common flight-log intent type with one nested case, SyncButtonClicked, whose single
 * shared INSTANCE callers pass instead of creating objects.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonFlightLogsIntent {

    /**
     * Singleton intent; equals() and hashCode() compare by class,
     * so every instance is equal.
     */
    final class SyncButtonClicked implements CommonFlightLogsIntent {
        @NotNull
        public static final CommonFlightLogsIntent.SyncButtonClicked INSTANCE = new CommonFlightLogsIntent.SyncButtonClicked();

        /**
         * The constructor is private, so code outside this class cannot make further instances.
         */
        private SyncButtonClicked() {
        }

        public boolean equals( @Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                // Any SyncButtonClicked counts as equal, and the fixed hashCode below keeps equals
                // and hashCode consistent.
                return !(other instanceof CommonFlightLogsIntent.SyncButtonClicked) ? false : true;
            }
        }

        public int hashCode() {
            return -681818183;
        }

        @NotNull
        public String toString() {
            return "SyncButtonClicked";
        }
    }
}
