/*
 * Defines a closed set of communicator events, currently one stateless LowSignalPresent singleton,
 * so consumers can match on the type or compare by equality.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.communicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public sealed interface CommunicatorEvent {
    public static final class LowSignalPresent implements CommunicatorEvent {
        /**
         * With the private constructor this is the only instance callers obtain.
         */
        public static final @NotNull CommunicatorEvent.LowSignalPresent INSTANCE = new  CommunicatorEvent.LowSignalPresent();

        private  LowSignalPresent() {}

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            // instanceof also rejects null, and every LowSignalPresent counts as equal because the
            // class holds no state.
            if (!(other instanceof CommunicatorEvent.LowSignalPresent)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed value, so all equal objects share one hash code as equals requires.
            return -282564243;
        }

        @Override
        public @NotNull String toString() {
            return "LowSignalPresent";
        }
    }
}
