/*
 * Lists the actions a white balance settings view can report: a click on the settings entry itself
 * and clicks on the sunny, cloudy and auto preset buttons. Each is a final singleton class
 * implementing the interface, with a private constructor and a shared INSTANCE. equals accepts the
 * same reference or any object of that class, hashCode is a per-class constant, and toString gives
 * the simple class name. A receiver can therefore dispatch with instanceof checks or compare
 * against INSTANCE.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WhiteBalanceSettingsViewIntent {
    final class WhiteBalanceSettingsClicked implements WhiteBalanceSettingsViewIntent {
        public static final WhiteBalanceSettingsClicked INSTANCE = new WhiteBalanceSettingsClicked();

        /**
         * Keeping the constructor private leaves INSTANCE as the sole object, so == and equals
         * agree.
         */
        private WhiteBalanceSettingsClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // Returns false for null and for the other preset actions, since none of them shares
            // this class.
            if (!(o instanceof WhiteBalanceSettingsClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant is valid because equals makes all instances of this class
            // interchangeable.
            return -388404953;
        }

        @NotNull
        @Override
        public String toString() {
            return "WhiteBalanceSettingsClicked";
        }
    }

    final class SunnyButtonClicked implements WhiteBalanceSettingsViewIntent {
        public static final SunnyButtonClicked INSTANCE = new SunnyButtonClicked();

        private SunnyButtonClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof SunnyButtonClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 836896360;
        }

        @NotNull
        @Override
        public String toString() {
            return "SunnyButtonClicked";
        }
    }

    final class CloudyButtonClicked implements WhiteBalanceSettingsViewIntent {
        public static final CloudyButtonClicked INSTANCE = new CloudyButtonClicked();

        private CloudyButtonClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof CloudyButtonClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -963455577;
        }

        @NotNull
        @Override
        public String toString() {
            return "CloudyButtonClicked";
        }
    }

    /**
     * Same singleton pattern as the other presets; equals here never matches a Sunny or Cloudy
     * click.
     */
    final class AutoButtonClicked implements WhiteBalanceSettingsViewIntent {
        public static final AutoButtonClicked INSTANCE = new AutoButtonClicked();

        private AutoButtonClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoButtonClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1160564676;
        }

        @NotNull
        @Override
        public String toString() {
            return "AutoButtonClicked";
        }
    }
}
