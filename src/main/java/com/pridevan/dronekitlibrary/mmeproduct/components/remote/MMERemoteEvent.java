/*
 * Defines remote-controller events as singleton marker classes: one for the switch being switched
 * and one for the sticks being touched. Callers can compare against each INSTANCE or test the
 * type, because neither event carries data.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMERemoteEvent {
    public static final class RemoteSwitchSwitched implements MMERemoteEvent {
        @NotNull
        public static final RemoteSwitchSwitched INSTANCE = new RemoteSwitchSwitched();
        /**
         * The private constructor leaves INSTANCE as the only object this class makes for itself.
         */
        private RemoteSwitchSwitched() { }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // Any instance of this class counts as equal, so equality depends on the type alone
            // and not on identity.
            if (!(o instanceof RemoteSwitchSwitched)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps the hash consistent with the type-only equals, since every
            // instance must hash alike.
            return -1281763816;
        }

        @NotNull
        @Override
        public String toString() {
            return "RemoteSwitchSwitched";
        }
    }

    public static final class RemoteSticksTouched implements MMERemoteEvent {
        @NotNull
        public static final MMERemoteEvent.RemoteSticksTouched INSTANCE = new MMERemoteEvent.RemoteSticksTouched();
        private RemoteSticksTouched() { }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // As with the switch event, equality is by type alone.
            if (!(o instanceof MMERemoteEvent.RemoteSticksTouched)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1267302742;
        }

        @NotNull
        @Override
        public String toString() {
            return "RemoteSticksTouched";
        }
    }}
