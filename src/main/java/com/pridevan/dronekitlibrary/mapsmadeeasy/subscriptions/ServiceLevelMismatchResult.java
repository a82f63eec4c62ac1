/*
 * Represents the outcome of checking a tier level against a feature as three stateless singleton
 * cases: Preview, NotAllowed and NewlyAvailable. Each case is reached through its INSTANCE field.
 * Each class builds exactly one object in its static initializer and keeps its constructor
 * private, so comparing with == gives the same answer as equals. Each toString returns the plain
 * case name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Result type for evaluating a SubscriptionTierLevel against a SubscriptionFeature.
 */
public interface ServiceLevelMismatchResult {

    /** Feature appears in a 'preview' mode. */
    final class Preview implements ServiceLevelMismatchResult {
        /**
         * This field is assigned once, in the static block below, and is the only way to get a
         * Preview.
         */
        @NotNull
        public static final Preview INSTANCE;

        /**
         * The constructor is private, so the single INSTANCE cannot be duplicated from outside the
         * class.
         */
        private Preview() {}

        static {
            Preview instance = new Preview();
            INSTANCE = instance;
        }

        @NotNull
        public String toString() {
            return "Preview";
        }

        /**
         * Every Preview is equal to every other, so a fixed constant keeps the hash consistent
         * with equals.
         */
        public int hashCode() {
            return 1981432620;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                // Any Preview matches; null or any other type fails the instanceof test and gives
                // false.
                return !(other instanceof Preview) ? false : true;
            }
        }
    }

    /** Feature is not allowed at this tier level. */
    final class NotAllowed implements ServiceLevelMismatchResult {
        @NotNull
        public static final NotAllowed INSTANCE;

        private NotAllowed() {}

        static {
            NotAllowed instance = new NotAllowed();
            INSTANCE = instance;
        }

        @NotNull
        public String toString() {
            return "NotAllowed";
        }

        public int hashCode() {
            return 1020617073;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof NotAllowed) ? false : true;
            }
        }
    }

    /**
     * The third outcome follows the same singleton pattern as Preview and NotAllowed, with its own
     * fixed hash and the name "NewlyAvailable".
     */
    final class NewlyAvailable implements ServiceLevelMismatchResult {
        @NotNull
        public static final NewlyAvailable INSTANCE;

        private NewlyAvailable() {}

        static {
            NewlyAvailable instance = new NewlyAvailable();
            INSTANCE = instance;
        }

        @NotNull
        public String toString() {
            return "NewlyAvailable";
        }

        public int hashCode() {
            return -1025317320;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof NewlyAvailable) ? false : true;
            }
        }
    }
}
