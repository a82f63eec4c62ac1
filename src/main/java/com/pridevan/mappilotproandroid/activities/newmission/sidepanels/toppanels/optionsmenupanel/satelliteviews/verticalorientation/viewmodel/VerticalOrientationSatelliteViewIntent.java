/*
 * Defines a marker type for vertical-orientation satellite view intents, with four stateless
 * variants nested inside it. Each variant is exposed as one shared INSTANCE. Callers pass these
 * values to VerticalOrientationSatelliteViewIntentSink.onIntent. The variants carry no data, so a
 * handler tells them apart only by their class or by equals, and toString supplies the variant's
 * name for logging.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VerticalOrientationSatelliteViewIntent {
    /**
     * A private constructor means the shown code creates only INSTANCE, so reference comparison
     * and equals give the same answer for objects obtained here.
     */
    final class OnVerticalOrientationButton implements VerticalOrientationSatelliteViewIntent {

        @NotNull
        public static final VerticalOrientationSatelliteViewIntent.OnVerticalOrientationButton INSTANCE = new VerticalOrientationSatelliteViewIntent.OnVerticalOrientationButton();

        private OnVerticalOrientationButton() {
        }

        /**
         * Any two objects of this class are equal, because the class holds no state. The
         * instanceof test also makes equals(null) return false instead of throwing.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VerticalOrientationSatelliteViewIntent.OnVerticalOrientationButton)) {
                return false;
            }
            return true;
        }

        /**
         * A fixed value keeps hashCode consistent with equals, since every instance equals every
         * other. It also stays the same across calls, which suits use as a map key.
         */
        public int hashCode() {
            return -547312893;
        }

        @NotNull
        public String toString() {
            return "OnVerticalOrientationButton";
        }
    }

    /**
     * Horizontal counterpart of the vertical button variant, built in the same way. It never
     * equals that variant, because equals checks the exact final class.
     */
    final class OnHorizontalOrientationButton implements VerticalOrientationSatelliteViewIntent {

        @NotNull
        public static final VerticalOrientationSatelliteViewIntent.OnHorizontalOrientationButton INSTANCE = new VerticalOrientationSatelliteViewIntent.OnHorizontalOrientationButton();

        private OnHorizontalOrientationButton() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VerticalOrientationSatelliteViewIntent.OnHorizontalOrientationButton)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1286347179;
        }

        @NotNull
        public String toString() {
            return "OnHorizontalOrientationButton";
        }
    }

    /**
     * Shares the singleton, the state-free equality and the constant hash of the variants above.
     * Only its class, its hash constant and its toString text differ.
     */
    final class OnLeftHandButton implements VerticalOrientationSatelliteViewIntent {

        @NotNull
        public static final VerticalOrientationSatelliteViewIntent.OnLeftHandButton INSTANCE = new VerticalOrientationSatelliteViewIntent.OnLeftHandButton();

        private OnLeftHandButton() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VerticalOrientationSatelliteViewIntent.OnLeftHandButton)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -61135471;
        }

        @NotNull
        public String toString() {
            return "OnLeftHandButton";
        }
    }

    /**
     * Constructed exactly like OnLeftHandButton. A handler therefore distinguishes the two only by
     * class, or by equals against the matching INSTANCE.
     */
    final class OnRightHandButton implements VerticalOrientationSatelliteViewIntent {

        @NotNull
        public static final VerticalOrientationSatelliteViewIntent.OnRightHandButton INSTANCE = new VerticalOrientationSatelliteViewIntent.OnRightHandButton();

        private OnRightHandButton() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VerticalOrientationSatelliteViewIntent.OnRightHandButton)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1226562764;
        }

        @NotNull
        public String toString() {
            return "OnRightHandButton";
        }
    }
}
