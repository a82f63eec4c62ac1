/*
 * Defines three exit panel events, SlideOpen, SlideClosed and ExitPressed, as field-less marker
 * objects, each with one shared INSTANCE and a private constructor. A handler receives them
 * through ExitPanelIntentSink.onIntent and tells them apart by type. equals, hashCode and toString
 * follow the same pattern as FPVPanelIntent, but the two sets are separate types whose objects
 * never compare equal.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExitPanelIntent {

    public final class SlideOpen implements ExitPanelIntent {
        @NotNull
        public static final ExitPanelIntent.SlideOpen INSTANCE = new ExitPanelIntent.SlideOpen();

        private SlideOpen() {
        }

        /**
         * Accepts only ExitPanelIntent.SlideOpen, so FPVPanelIntent.SlideOpen is unequal even
         * though both print SlideOpen. Null returns false through the instanceof test.
         */
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof ExitPanelIntent.SlideOpen) ? false : true;
            }
        }

        public int hashCode() {
            return -430117481;
        }

        @NotNull
        public String toString() {
            return "SlideOpen";
        }
    }

    public final class SlideClosed implements ExitPanelIntent {
        @NotNull
        public static final ExitPanelIntent.SlideClosed INSTANCE = new ExitPanelIntent.SlideClosed();

        private SlideClosed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof ExitPanelIntent.SlideClosed) ? false : true;
            }
        }

        public int hashCode() {
            return -1372976775;
        }

        @NotNull
        public String toString() {
            return "SlideClosed";
        }
    }

    /**
     * Like the other two kinds, this event has no fields and is recognised by type or by
     * comparison with INSTANCE.
     */
    public final class ExitPressed implements ExitPanelIntent {
        @NotNull
        public static final ExitPanelIntent.ExitPressed INSTANCE = new ExitPanelIntent.ExitPressed();

        private ExitPressed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof ExitPanelIntent.ExitPressed) ? false : true;
            }
        }

        public int hashCode() {
            return 1948021792;
        }

        @NotNull
        public String toString() {
            return "ExitPressed";
        }
    }
}
