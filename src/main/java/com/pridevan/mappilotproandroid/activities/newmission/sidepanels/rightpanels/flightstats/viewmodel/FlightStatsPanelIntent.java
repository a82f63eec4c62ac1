/*
 * Defines the two messages a flight-stats panel can send, sliding open or sliding closed, as
 * singleton types under one interface. A receiver can tell them apart with instanceof or by
 * comparing against each INSTANCE. Each type hides its constructor, keeps one shared instance, and
 * makes equals, hashCode and toString agree with that.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FlightStatsPanelIntent {
    final class SlideOpen implements FlightStatsPanelIntent {
        public static final SlideOpen INSTANCE = new SlideOpen();

        /**
         * The constructor is private, so INSTANCE is the only object of this type and callers
         * reuse it instead of allocating.
         */
        private SlideOpen() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof SlideOpen)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -206546512;
        }

        @NotNull
        @Override
        public String toString() {
            return "SlideOpen";
        }
    }

    final class SlideClosed implements FlightStatsPanelIntent {
        public static final SlideClosed INSTANCE = new SlideClosed();

        private SlideClosed() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof SlideClosed)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1269640366;
        }

        @NotNull
        @Override
        public String toString() {
            return "SlideClosed";
        }
    }
}
