/*
 * Eighteen field-free events that the panel can pass to ChangeMapTypePanelIntentSink, covering
 * button presses and clicks plus the slide opening and closing. Each event is a final nested class
 * with a private constructor and one static INSTANCE, so a receiver tells events apart by type
 * alone. Every class follows the same pattern: equals accepts any object of that exact class,
 * hashCode returns a per-class constant, and toString returns the bare class name. Together these
 * keep the instances consistent in equality checks and as keys in hash-based collections.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChangeMapTypePanelIntent {
    /**
     * There are no fields, so the event carries no data beyond its type.
     */
    final class AltitudeLimitButtonPressed implements ChangeMapTypePanelIntent {

        /**
         * Created when the nested class is first initialized, such as on the first access to
         * INSTANCE; being static final, the reference never changes.
         */
        @NotNull
        public static final AltitudeLimitButtonPressed INSTANCE = new AltitudeLimitButtonPressed();

        /**
         * Private, so only code within this interface can construct one; the only call in the
         * shown code is the INSTANCE initializer.
         */
        private AltitudeLimitButtonPressed() {
        }

        /**
         * The identity check is a shortcut. The instanceof test then accepts any other object of
         * this final class and returns false for null, so a stray second instance would still
         * equal INSTANCE.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof AltitudeLimitButtonPressed) ?
                    false:
                    true;
        }

        /**
         * The value is constant per class, so equal objects always share a hash, as the equals and
         * hashCode contract requires; a negative int is a valid hash.
         */
        public int hashCode() {
            return -1262010941;
        }

        @NotNull
        public String toString() {
            return "AltitudeLimitButtonPressed";
        }
    }

    /**
     * One of four follow-related types here. It is not a subtype of FollowClicked, so an
     * instanceof FollowClicked test never matches it.
     */
    final class AreaFollowButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final AreaFollowButtonPressed INSTANCE = new AreaFollowButtonPressed();

        private AreaFollowButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof AreaFollowButtonPressed) ?
                    false:
                    true;
        }

        /**
         * Correctness does not depend on distinct constants across classes, because equals already
         * rejects objects of other classes.
         */
        public int hashCode() {
            return 813350694;
        }

        @NotNull
        public String toString() {
            return "AreaFollowButtonPressed";
        }
    }

    /**
     * Compared by equals, this INSTANCE matches only objects of its own class and never an object
     * of another intent class.
     */
    final class AuthorizationButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final AuthorizationButtonPressed INSTANCE = new AuthorizationButtonPressed();

        private AuthorizationButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            // Because the class is final, instanceof here matches exactly this class, and no
            // subclass can change equality.
            return !(obj instanceof AuthorizationButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -1879938173;
        }

        @NotNull
        public String toString() {
            return "AuthorizationButtonPressed";
        }
    }

    /**
     * This class is named Clicked rather than ButtonPressed but has the same structure; the suffix
     * makes no difference in the code.
     */
    final class BasemapClicked implements ChangeMapTypePanelIntent {

        @NotNull
        public static final BasemapClicked INSTANCE = new BasemapClicked();

        private BasemapClicked() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof BasemapClicked) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 1328171432;
        }

        @NotNull
        public String toString() {
            return "BasemapClicked";
        }
    }

    /**
     * Like the other follow events, this is its own class with no link to AreaFollowButtonPressed,
     * FollowClicked or UserFollowButtonPressed.
     */
    final class DroneFollowButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final DroneFollowButtonPressed INSTANCE = new DroneFollowButtonPressed();

        private DroneFollowButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            // Returns false for AreaFollowButtonPressed or UserFollowButtonPressed, since each
            // follow event is a separate class.
            return !(obj instanceof DroneFollowButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -1983731693;
        }

        @NotNull
        public String toString() {
            return "DroneFollowButtonPressed";
        }
    }

    /**
     * Unrelated by type to WarningButtonPressed, so a check for one never matches the other.
     */
    final class EnhancedWarningButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final EnhancedWarningButtonPressed INSTANCE = new EnhancedWarningButtonPressed();

        private EnhancedWarningButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof EnhancedWarningButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 1600058070;
        }

        @NotNull
        public String toString() {
            return "EnhancedWarningButtonPressed";
        }
    }

    /**
     * Has no fields and no parameters; a receiver learns everything from the type.
     */
    final class FollowClicked implements ChangeMapTypePanelIntent {

        @NotNull
        public static final FollowClicked INSTANCE = new FollowClicked();

        private FollowClicked() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof FollowClicked) ?
                    false:
                    true;
        }

        /**
         * A fixed value rather than one computed from state, since the class has no fields to
         * hash.
         */
        public int hashCode() {
            return -1304562486;
        }

        @NotNull
        public String toString() {
            return "FollowClicked";
        }
    }

    /**
     * A separate type from ZoneControlClicked and RestrictedButtonPressed, even though all three
     * concern zones by name.
     */
    final class GeoZonesButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final GeoZonesButtonPressed INSTANCE = new GeoZonesButtonPressed();

        private GeoZonesButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            // For null, instanceof is false, so equals(null) returns false without an explicit
            // null check.
            return !(obj instanceof GeoZonesButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 888344654;
        }

        @NotNull
        public String toString() {
            return "GeoZonesButtonPressed";
        }
    }

    /**
     * Has the same shape as its siblings, with a private constructor, one INSTANCE and equality by
     * class.
     */
    final class RestrictedButtonPressed implements ChangeMapTypePanelIntent {

        /**
         * A handler can match with == on this reference as long as no other instance is created;
         * in the shown code only this initializer calls the constructor.
         */
        @NotNull
        public static final RestrictedButtonPressed INSTANCE = new RestrictedButtonPressed();

        private RestrictedButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof RestrictedButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -658027383;
        }

        @NotNull
        public String toString() {
            return "RestrictedButtonPressed";
        }
    }

    /**
     * Separate from StreetButtonPressed, BasemapClicked and ThirdPartyButtonPressed; equals keeps
     * each of them apart.
     */
    final class SatelliteButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final SatelliteButtonPressed INSTANCE = new SatelliteButtonPressed();

        private SatelliteButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof SatelliteButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -860118015;
        }

        @NotNull
        public String toString() {
            return "SatelliteButtonPressed";
        }
    }

    /**
     * Carries no search text or other argument, only its type.
     */
    final class SearchClicked implements ChangeMapTypePanelIntent {

        @NotNull
        public static final SearchClicked INSTANCE = new SearchClicked();

        private SearchClicked() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof SearchClicked) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -864880909;
        }

        @NotNull
        public String toString() {
            // The returned text is exactly the simple class name and is fixed, not built from any
            // state.
            return "SearchClicked";
        }
    }

    /**
     * Distinct from RTKPanelIntent.SlideClosed: both print "SlideClosed" and have the same shape,
     * but equals rejects the other because each tests its own nested class.
     */
    final class SlideClosed implements ChangeMapTypePanelIntent {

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
            return 433256721;
        }

        @NotNull
        public String toString() {
            return "SlideClosed";
        }
    }

    /**
     * The companion of SlideClosed above; the two are unrelated types, and neither equals the
     * other.
     */
    final class SlideOpen implements ChangeMapTypePanelIntent {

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

        /**
         * The same-named SlideOpen in RTKPanelIntent returns a different constant, and equals
         * would reject it anyway.
         */
        public int hashCode() {
            return 103605039;
        }

        @NotNull
        public String toString() {
            return "SlideOpen";
        }
    }

    /**
     * One of the map-style events, alongside Satellite, Basemap and ThirdParty, each a separate
     * final class.
     */
    final class StreetButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final StreetButtonPressed INSTANCE = new StreetButtonPressed();

        private StreetButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            // Any StreetButtonPressed object passes this test; SatelliteButtonPressed and the
            // other map-style events fail it.
            return !(obj instanceof StreetButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -340647967;
        }

        @NotNull
        public String toString() {
            return "StreetButtonPressed";
        }
    }

    /**
     * Has the same pattern as the other events, so receiving it tells a handler nothing beyond its
     * type.
     */
    final class ThirdPartyButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final ThirdPartyButtonPressed INSTANCE = new ThirdPartyButtonPressed();

        /**
         * Private constructor, so callers outside this interface must use INSTANCE.
         */
        private ThirdPartyButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof ThirdPartyButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -1467790939;
        }

        @NotNull
        public String toString() {
            return "ThirdPartyButtonPressed";
        }
    }

    /**
     * Separate from DroneFollowButtonPressed and AreaFollowButtonPressed; a handler must test for
     * each follow type on its own.
     */
    final class UserFollowButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final UserFollowButtonPressed INSTANCE = new UserFollowButtonPressed();

        private UserFollowButtonPressed() {
        }

        /**
         * Compares by class, not by identity, so equality holds for any other object of this class
         * that might be created.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof UserFollowButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -459296984;
        }

        @NotNull
        public String toString() {
            return "UserFollowButtonPressed";
        }
    }

    /**
     * A base warning event with no subclasses; EnhancedWarningButtonPressed stands beside it
     * rather than extending it.
     */
    final class WarningButtonPressed implements ChangeMapTypePanelIntent {

        @NotNull
        public static final WarningButtonPressed INSTANCE = new WarningButtonPressed();

        private WarningButtonPressed() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            // EnhancedWarningButtonPressed is not a subclass, so it fails this test.
            return !(obj instanceof WarningButtonPressed) ?
                    false:
                    true;
        }

        public int hashCode() {
            return -467521984;
        }

        @NotNull
        public String toString() {
            return "WarningButtonPressed";
        }
    }

    /**
     * Separate from GeoZonesButtonPressed and RestrictedButtonPressed; equals never links them.
     */
    final class ZoneControlClicked implements ChangeMapTypePanelIntent {

        @NotNull
        public static final ZoneControlClicked INSTANCE = new ZoneControlClicked();

        private ZoneControlClicked() {
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            return !(obj instanceof ZoneControlClicked) ?
                    false:
                    true;
        }

        public int hashCode() {
            return 923860418;
        }

        @NotNull
        public String toString() {
            return "ZoneControlClicked";
        }
    }
}
