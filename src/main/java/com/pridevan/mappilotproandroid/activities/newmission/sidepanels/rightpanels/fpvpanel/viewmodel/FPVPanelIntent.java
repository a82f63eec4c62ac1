/*
 * Models the FPV panel's events as stateless marker objects. Each event is a final nested class
 * with one shared INSTANCE and a private constructor, so callers pass and compare that constant
 * instead of creating objects. The objects carry no data, so a receiver such as
 * FPVPanelIntentSink.onIntent tells them apart only by type, through instanceof checks or equals.
 * All nine classes override equals, hashCode and toString in the same way: two objects of one
 * class compare equal, hash alike and print as the bare class name.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares no methods. Implementing it only marks a class as an FPV panel event, which lets the
 * sink accept every nested kind through one parameter type.
 */
public interface FPVPanelIntent {

    public final class SlideOpen implements FPVPanelIntent {
        /**
         * Created once when the class initializes. Because the constructor is private, code
         * outside FPVPanelIntent can only use this constant, never a new SlideOpen.
         */
        @NotNull
        public static final FPVPanelIntent.SlideOpen INSTANCE = new FPVPanelIntent.SlideOpen();

        private SlideOpen() {
        }

        /**
         * Returns true for the same reference or for any other SlideOpen object. Null fails the
         * instanceof test and gives false, and so does an object of another kind, even
         * ExitPanelIntent.SlideOpen, which has the same toString text.
         */
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                // The ternary yields exactly the instanceof result: false when the test fails,
                // true when it passes.
                return !(other instanceof FPVPanelIntent.SlideOpen) ? false : true;
            }
        }

        /**
         * Returns one constant for every SlideOpen, which keeps hashCode consistent with equals
         * because all SlideOpen objects are equal. Each class in this interface uses a different
         * constant.
         */
        public int hashCode() {
            return -76876360;
        }

        /**
         * Returns only the simple name without the FPVPanelIntent prefix, so this text alone
         * cannot tell this event from ExitPanelIntent.SlideOpen.
         */
        @NotNull
        public String toString() {
            return "SlideOpen";
        }
    }

    public final class SlideClosed implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.SlideClosed INSTANCE = new FPVPanelIntent.SlideClosed();

        private SlideClosed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.SlideClosed) ? false : true;
            }
        }

        public int hashCode() {
            return -1210675878;
        }

        @NotNull
        public String toString() {
            return "SlideClosed";
        }
    }

    public final class ResizeCompleted implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.ResizeCompleted INSTANCE = new FPVPanelIntent.ResizeCompleted();

        private ResizeCompleted() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.ResizeCompleted) ? false : true;
            }
        }

        public int hashCode() {
            return 1425348692;
        }

        @NotNull
        public String toString() {
            return "ResizeCompleted";
        }
    }

    public final class TextureDestroyed implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.TextureDestroyed INSTANCE = new FPVPanelIntent.TextureDestroyed();

        private TextureDestroyed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.TextureDestroyed) ? false : true;
            }
        }

        public int hashCode() {
            return 389310081;
        }

        @NotNull
        public String toString() {
            return "TextureDestroyed";
        }
    }

    public final class SurfaceDestroyed implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.SurfaceDestroyed INSTANCE = new FPVPanelIntent.SurfaceDestroyed();

        private SurfaceDestroyed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.SurfaceDestroyed) ? false : true;
            }
        }

        public int hashCode() {
            return 699708207;
        }

        @NotNull
        public String toString() {
            return "SurfaceDestroyed";
        }
    }

    /**
     * Has no fields, so any response to this event is decided by whatever handles it through
     * FPVPanelIntentSink.onIntent.
     */
    public final class BackToSmallViewClicked implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.BackToSmallViewClicked INSTANCE = new FPVPanelIntent.BackToSmallViewClicked();

        private BackToSmallViewClicked() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.BackToSmallViewClicked) ? false : true;
            }
        }

        public int hashCode() {
            return -141148896;
        }

        @NotNull
        public String toString() {
            return "BackToSmallViewClicked";
        }
    }

    public final class DoubleClicked implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.DoubleClicked INSTANCE = new FPVPanelIntent.DoubleClicked();

        private DoubleClicked() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.DoubleClicked) ? false : true;
            }
        }

        public int hashCode() {
            return -1489963341;
        }

        @NotNull
        public String toString() {
            return "DoubleClicked";
        }
    }

    public final class OnLongPressed implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.OnLongPressed INSTANCE = new FPVPanelIntent.OnLongPressed();

        private OnLongPressed() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.OnLongPressed) ? false : true;
            }
        }

        public int hashCode() {
            return 541264452;
        }

        @NotNull
        public String toString() {
            return "OnLongPressed";
        }
    }

    /**
     * Works the same way as SlideOpen: compare it with INSTANCE or by type, and expect toString to
     * return the bare name InspectionClicked.
     */
    public final class InspectionClicked implements FPVPanelIntent {
        @NotNull
        public static final FPVPanelIntent.InspectionClicked INSTANCE = new FPVPanelIntent.InspectionClicked();

        private InspectionClicked() {
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof FPVPanelIntent.InspectionClicked) ? false : true;
            }
        }

        public int hashCode() {
            return 1114685744;
        }

        @NotNull
        public String toString() {
            return "InspectionClicked";
        }
    }
}
