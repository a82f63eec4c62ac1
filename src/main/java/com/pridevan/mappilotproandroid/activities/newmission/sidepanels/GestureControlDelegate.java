/*
 * Gesture callbacks for four swipe directions and four kinds of tap; each has an empty default
 * body, so an implementer overrides only the gestures it handles.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels;

public interface GestureControlDelegate {
    default void swipeLeftToRight() {};
    default void swipeRightToLeft() {};
    default void swipeTopToBottom() {};
    default void swipeBottomToTop() {};
    default void onLongTap() {};
    default void onSingleTap() {};
    default void onSingleTapConfirmed() {};
    default void onDoubleTap() {};
}
