/*
 * Defines the single click action a settings satellite view reports, as a singleton whose equals,
 * hashCode and toString treat every instance as one value.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsSatelliteViewIntent {
    final class SettingsSatelliteClicked implements SettingsSatelliteViewIntent {
        public static final SettingsSatelliteClicked INSTANCE = new SettingsSatelliteClicked();

        /**
         * Private, so callers use INSTANCE.
         */
        private SettingsSatelliteClicked() {}

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof SettingsSatelliteClicked)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // The constant hash is consistent with equals, which matches any
            // SettingsSatelliteClicked object.
            return -1721683192;
        }

        @NotNull
        @Override
        public String toString() {
            return "SettingsSatelliteClicked";
        }
    }
}
