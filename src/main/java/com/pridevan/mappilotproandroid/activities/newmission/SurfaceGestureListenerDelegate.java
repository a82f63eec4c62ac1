package com.pridevan.mappilotproandroid.activities.newmission;

/**
 * The interface defines methods that can be used to handle various touch events on a surface view.
 * Implementations of this interface can be used to create custom behavior for a surface view.
 */
public interface SurfaceGestureListenerDelegate {
    /**
     * Every callback has an empty default body, so implementations override only the gestures they
     * handle.
     */
    default void onSingleTapConfirmed() {
        // This method is called when a single tap on the surface view is confirmed.
    }

    default void onDoubleTap() {
        // This method is called when the user double taps on the surface view.
    }

    default void onSingleTap() {
        // This method is called when the user single taps on the surface view.
    }

    default void onLongTap() {
        // This method is called when the user long taps on the surface view.
    }

    /**
     * Has no members; the defaults live in the interface itself.
     */
    final class DefaultImpls {}
}
