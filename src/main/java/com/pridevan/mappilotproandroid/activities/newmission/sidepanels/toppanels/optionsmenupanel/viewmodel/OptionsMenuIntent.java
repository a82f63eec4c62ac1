/*
 * Enumerates the user actions the options menu panel reports, as a marker interface with nineteen
 * nested final classes. These cover clicks on buttons for individual mission settings, a single
 * tap on the pull view, and the slide opening or closing. Every variant is a stateless singleton
 * reached through INSTANCE and created by a private constructor. Each has an equals that accepts
 * any object of its own class, a fixed hashCode and a toString returning the class name. Values
 * are passed to OptionsMenuIntentSink.onIntent, where a handler can branch on the concrete class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OptionsMenuIntent {

    /**
     * Click on the mission-type button. Like every variant here it carries no fields, so one
     * shared object serves every click.
     */
    final class OnMissionTypeButtonClick implements OptionsMenuIntent {
        /**
         * The only instance the shown code creates. The constructor is private, so callers send
         * this object rather than build new ones.
         */
        @NotNull
        final public static OnMissionTypeButtonClick INSTANCE =  new OnMissionTypeButtonClick();
        private OnMissionTypeButtonClick() {}

        /**
         * Equality depends only on the runtime class. Identical references return at once, null
         * and other types fail the instanceof test, and any other object of this class compares
         * equal.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnMissionTypeButtonClick)) {
                return false;
            }
            return true;
        }

        /**
         * The constant hash matches equals, under which all instances are equal, so hash-based
         * collections treat every copy as the same key.
         */
        public int hashCode() {
            return 1357851269;
        }

        /**
         * Returns the bare class name, which is what logs and debugger output show for this
         * intent.
         */
        @NotNull
        public String toString() {
            return "OnMissionTypeButtonClick";
        }
    }

    /**
     * Altitude button click. Because equals checks the exact final class, it never equals
     * OnMissionTypeButtonClick or any other variant, even though none of them holds data.
     */
    final class OnAltitudeButtonClick implements OptionsMenuIntent {

        @NotNull
        final public static OnAltitudeButtonClick INSTANCE =  new OnAltitudeButtonClick();
        private OnAltitudeButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnAltitudeButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1804208575;
        }

        @NotNull
        public String toString() {
            return "OnAltitudeButtonClick";
        }
    }

    /**
     * Gimbal-angle button click, built the same way. If a field is ever added, equals and hashCode
     * must start comparing it, since both currently ignore state.
     */
    final class OnGimbalAngleButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnGimbalAngleButtonClick INSTANCE =  new OnGimbalAngleButtonClick();
        private OnGimbalAngleButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnGimbalAngleButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -618324230;
        }

        @NotNull
        public String toString() {
            return "OnGimbalAngleButtonClick";
        }
    }

    /**
     * Offset button click. The hash constant and the name are the only data that differ per
     * variant. If two variants ever shared a hash constant, equals would still keep them apart.
     */
    final class OnOffsetButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnOffsetButtonClick INSTANCE =  new OnOffsetButtonClick();
        private OnOffsetButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnOffsetButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1031575022;
        }

        @NotNull
        public String toString() {
            return "OnOffsetButtonClick";
        }
    }

    /**
     * Rotation button click. It is a separate class from every other variant, so a handler
     * branching on the type needs its own case for it.
     */
    final class OnRotationButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnRotationButtonClick INSTANCE =  new OnRotationButtonClick();
        private OnRotationButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnRotationButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1132192611;
        }

        @NotNull
        public String toString() {
            return "OnRotationButtonClick";
        }
    }

    /**
     * Vertical-orientation button click at the menu level. The left-hand, right-hand, vertical and
     * horizontal choices are the separate VerticalOrientationSatelliteViewIntent variants, which
     * do not implement this interface.
     */
    final class OnVerticalOrientationButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnVerticalOrientationButtonClick INSTANCE =  new OnVerticalOrientationButtonClick();
        private OnVerticalOrientationButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnVerticalOrientationButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1436700529;
        }

        @NotNull
        public String toString() {
            return "OnVerticalOrientationButtonClick";
        }
    }

    /**
     * Overlap button click. A handler comparing with equals against OnOverlapButtonClick.INSTANCE
     * gets the same result as an instanceof check, because all instances are equal.
     */
    final class OnOverlapButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnOverlapButtonClick INSTANCE =  new OnOverlapButtonClick();
        private OnOverlapButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnOverlapButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -357596924;
        }

        @NotNull
        public String toString() {
            return "OnOverlapButtonClick";
        }
    }

    /**
     * Surface-distance button click. Its toString text is the class name, so log lines from
     * different clicks can be told apart without any extra fields.
     */
    final class OnSurfaceDistanceButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnSurfaceDistanceButtonClick INSTANCE =  new OnSurfaceDistanceButtonClick();
        private OnSurfaceDistanceButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnSurfaceDistanceButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 95245737;
        }

        @NotNull
        public String toString() {
            return "OnSurfaceDistanceButtonClick";
        }
    }

    /**
     * Safe-height button click. The name says height, while the matching satellite view sink says
     * SafeAltitude, so searches should use both words.
     */
    final class OnSafeHeightButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnSafeHeightButtonClick INSTANCE =  new OnSafeHeightButtonClick();
        private OnSafeHeightButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnSafeHeightButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1979911347;
        }

        @NotNull
        public String toString() {
            return "OnSafeHeightButtonClick";
        }
    }

    /**
     * Vertical-altitude-range button click. It has the same singleton construction and class-only
     * equality as the variants above.
     */
    final class OnVerticalAltitudeRangeButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnVerticalAltitudeRangeButtonClick INSTANCE =  new OnVerticalAltitudeRangeButtonClick();
        private OnVerticalAltitudeRangeButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnVerticalAltitudeRangeButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -683290138;
        }

        @NotNull
        public String toString() {
            return "OnVerticalAltitudeRangeButtonClick";
        }
    }

    /**
     * Max-speed button click. Its INSTANCE is created when the class is initialized, before first
     * use, so it is never null when read.
     */
    final class OnMaxSpeedButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnMaxSpeedButtonClick INSTANCE = new OnMaxSpeedButtonClick();
        private OnMaxSpeedButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnMaxSpeedButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -555258754;
        }

        @NotNull
        public String toString() {
            return "OnMaxSpeedButtonClick";
        }
    }

    /**
     * Number-of-passes button click. It carries no count itself; any value has to come from
     * wherever the handler keeps mission settings.
     */
    final class OnNumberOfPassesButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnNumberOfPassesButtonClick INSTANCE = new OnNumberOfPassesButtonClick();
        private OnNumberOfPassesButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnNumberOfPassesButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 946572386;
        }

        @NotNull
        public String toString() {
            return "OnNumberOfPassesButtonClick";
        }
    }

    /**
     * Sampling-rate button click. Like the others, it has no behavior beyond identity, equality,
     * hashing and its name.
     */
    final class OnSamplingRateButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnSamplingRateButtonClick INSTANCE = new OnSamplingRateButtonClick();
        private OnSamplingRateButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnSamplingRateButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -946932646;
        }

        @NotNull
        public String toString() {
            return "OnSamplingRateButtonClick";
        }
    }

    /**
     * Images-per-orbit button click. It follows the shared pattern, with its own hash constant and
     * toString text.
     */
    final class OnImagesPerOrbitButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnImagesPerOrbitButtonClick INSTANCE = new OnImagesPerOrbitButtonClick();
        private OnImagesPerOrbitButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnImagesPerOrbitButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 484914300;
        }

        @NotNull
        public String toString() {
            return "OnImagesPerOrbitButtonClick";
        }
    }

    /**
     * Distance-between-orbits button click. It is distinct from OnImagesPerOrbitButtonClick under
     * equals, although both concern orbit settings by name.
     */
    final class OnDistanceBetweenOrbitsButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnDistanceBetweenOrbitsButtonClick INSTANCE = new OnDistanceBetweenOrbitsButtonClick();
        private OnDistanceBetweenOrbitsButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnDistanceBetweenOrbitsButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1868455985;
        }

        @NotNull
        public String toString() {
            return "OnDistanceBetweenOrbitsButtonClick";
        }
    }

    /**
     * Max-duration button click. It is the last of the setting buttons listed in this interface
     * before the tap and slide events.
     */
    final class OnMaxDurationButtonClick implements OptionsMenuIntent {
        @NotNull
        final public static OnMaxDurationButtonClick INSTANCE = new OnMaxDurationButtonClick();
        private OnMaxDurationButtonClick() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnMaxDurationButtonClick)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -658431213;
        }

        @NotNull
        public String toString() {
            return "OnMaxDurationButtonClick";
        }
    }

    /**
     * Single tap on the pull view. It is the one variant here whose name describes a tap rather
     * than a button click.
     */
    final class OnPullViewSingleTap implements OptionsMenuIntent {
        @NotNull
        final public static OnPullViewSingleTap INSTANCE = new OnPullViewSingleTap();
        private OnPullViewSingleTap() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnPullViewSingleTap)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -684382756;
        }

        @NotNull
        public String toString() {
            return "OnPullViewSingleTap";
        }
    }

    /**
     * Paired with SlideClosed. Neither carries a position or a time, so a handler learns only
     * which transition happened and in what order the events arrive.
     */
    final class SlideOpened implements OptionsMenuIntent {
        @NotNull
        final public static SlideOpened INSTANCE =  new SlideOpened();
        private SlideOpened() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SlideOpened)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1618454180;
        }

        @NotNull
        public String toString() {
            return "SlideOpened";
        }
    }

    /**
     * Closing counterpart of SlideOpened. It is a separate class, so equals between the two always
     * returns false.
     */
    final class SlideClosed implements OptionsMenuIntent {
        @NotNull
        final public static SlideClosed INSTANCE = new SlideClosed();
        private SlideClosed() {}

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SlideClosed)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 1271512999;
        }

        @NotNull
        public String toString() {
            return "SlideClosed";
        }
    }

}
