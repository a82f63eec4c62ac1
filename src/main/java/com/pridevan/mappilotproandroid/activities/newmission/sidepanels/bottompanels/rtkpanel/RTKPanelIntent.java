/*
 * Three field-free events for the RTK panel: a custom network button click, and the slide opening
 * or closing. Each is a final nested class with one shared INSTANCE, equality by class, a constant
 * hash, and its bare name as toString.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RTKPanelIntent {
    final class CustomNetworkButtonClicked implements RTKPanelIntent {

        @NotNull
        public static final CustomNetworkButtonClicked INSTANCE = new CustomNetworkButtonClicked();

        /**
         * Private, so code outside this interface cannot create instances and INSTANCE is the
         * value to use.
         */
        private CustomNetworkButtonClicked() {
        }

        /**
         * True for any object of this final class and false for null or any other type, so a
         * second instance would still compare equal.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof CustomNetworkButtonClicked) ?
                    false:
                    true;
        }

        /**
         * A fixed constant meets the hashCode contract, because every equal object returns the
         * same value.
         */
        public int hashCode() {
            return 386805002;
        }

        @NotNull
        public String toString() {
            return "CustomNetworkButtonClicked";
        }
    }

    final class SlideClosed implements RTKPanelIntent {

        @NotNull
        public static final SlideClosed INSTANCE = new SlideClosed();

        private SlideClosed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof SlideClosed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 620863947;
        }

        @NotNull
        public String toString() {
            // This text matches ChangeMapTypePanelIntent's SlideClosed, but the two types never
            // compare equal.
            return "SlideClosed";
        }
    }

    final class SlideOpen implements RTKPanelIntent {

        @NotNull
        public static final SlideOpen INSTANCE = new SlideOpen();

        private SlideOpen() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof SlideOpen) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 1350726249;
        }

        @NotNull
        public String toString() {
            return "SlideOpen";
        }
    }
}
