/*
 * Lists the user actions an exposure settings view can report: taps on the shutter speed, ISO,
 * aperture and exposure texts, and a press of the main exposure button. Each action is a final
 * class with a private constructor and one public INSTANCE, so a receiver can match it by
 * instanceof or by identity. equals treats any instance of the same class as equal and hashCode
 * returns a fixed number, which keeps the two consistent when actions are used as map keys or in
 * sets.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExposureSettingsViewIntent {

    final class OnShutterSpeedTextClicked implements ExposureSettingsViewIntent {
        public static final OnShutterSpeedTextClicked INSTANCE = new OnShutterSpeedTextClicked();

        /**
         * Only INSTANCE can be created, so every reference to this action is the same object.
         */
        private OnShutterSpeedTextClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            // The identity check is a shortcut; the instanceof test alone gives the same answer,
            // and it is false for null.
            if (this == o) return true;
            if (!(o instanceof OnShutterSpeedTextClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Constant because every instance is equal, and any fixed int keeps the equals and
            // hashCode contract.
            return -371615841;
        }

        @NotNull
        @Override
        public String toString() {
            // Returns the simple class name, without the package or an identity hash.
            return "OnShutterSpeedTextClicked";
        }
    }

    final class OnIsoTextClicked implements ExposureSettingsViewIntent {
        public static final OnIsoTextClicked INSTANCE = new OnIsoTextClicked();

        private OnIsoTextClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnIsoTextClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1605752970;
        }

        @NotNull
        @Override
        public String toString() {
            return "OnIsoTextClicked";
        }
    }

    final class OnApertureTextClicked implements ExposureSettingsViewIntent {
        public static final OnApertureTextClicked INSTANCE = new OnApertureTextClicked();

        private OnApertureTextClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnApertureTextClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1081292247;
        }

        @NotNull
        @Override
        public String toString() {
            return "OnApertureTextClicked";
        }
    }

    final class OnExposureTextClicked implements ExposureSettingsViewIntent {
        public static final OnExposureTextClicked INSTANCE = new OnExposureTextClicked();

        private OnExposureTextClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnExposureTextClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1820268462;
        }

        @NotNull
        @Override
        public String toString() {
            return "OnExposureTextClicked";
        }
    }

    /**
     * Unlike the other four actions, this one is a button press rather than a text tap.
     */
    final class OnExposureMainButton implements ExposureSettingsViewIntent {
        public static final OnExposureMainButton INSTANCE = new OnExposureMainButton();

        private OnExposureMainButton() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnExposureMainButton)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1443874099;
        }

        @NotNull
        @Override
        public String toString() {
            return "OnExposureMainButton";
        }
    }
}
