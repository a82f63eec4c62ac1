/*
 * Turns touches on a root layout into swipe and tap callbacks on a delegate. initialize builds a
 * GestureDetector around the inner listener, installs this object as the root layout's touch
 * listener and stores the delegate. onTouch passes each event to the detector, whose listener
 * sorts flings by their dominant axis and direction and calls the matching onSwipe method, which
 * forwards to the delegate. cancel and onTouch rely on initialize having run first, because both
 * dereference with !!.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup

import kotlin.math.abs

import timber.log.Timber

class GestureControl: OnTouchListener {


    /**
     * Stays null until initialize runs; onTouch can only be called once initialize has attached
     * the listener, so the !! there holds.
     */
    private var gestureDetector: GestureDetector? = null
    private var rootLayout: ViewGroup? = null
    private lateinit var delegate: GestureControlDelegate
    private var layoutToShowHide: ViewGroup? = null


    /*
    Call this method in your acitivity/fragment
    */

    fun initialize(rootLayout: ViewGroup, layoutToShowHide: ViewGroup?, delegateInit: GestureControlDelegate) {

        val gestureListener = GestureListener()
        gestureDetector = GestureDetector(rootLayout.context ,gestureListener)

        this.rootLayout = rootLayout
        this.layoutToShowHide = layoutToShowHide
        // One pixel, so any fling longer than 1 px along its dominant axis counts as a swipe.
        gestureListener.MAX_SWIPE_DISTANCE = 1
        this.rootLayout!!.setOnTouchListener(this)
        delegate = delegateInit
    }

    /**
     * Stop listening for gestures
     */
    fun cancel() {
        rootLayout!!.setOnTouchListener(null)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector!!.onTouchEvent(event)
    }

    fun onSwipeLeftToRight() {
        this.delegate.swipeLeftToRight()
    }

    fun onSwipeRightToLeft() {
        this.delegate.swipeRightToLeft()
    }

    fun onSwipeBottomToTop() {
        this.delegate.swipeBottomToTop()
    }

    fun onSwipeTopToBottom() {
        this.delegate.swipeTopToBottom()
    }


    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        private val SWIPE_VELOCITY_THRESHOLD = 1
        var MAX_SWIPE_DISTANCE = 1

        /**
         * GestureDetector only reports the rest of a gesture, including flings and taps, when
         * onDown returns true.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * This where we do all the logic related to gestures
         */
        override fun onFling(event: MotionEvent?,
                             e2: MotionEvent,
                             velocityX: Float, velocityY: Float): Boolean {
            // The start event can be null, and there is then no distance to measure.
            if(event == null) return false
            try {
                val diffY = e2.y - event.y
                val diffX = e2.x - event.x


                // horizontal swipe detection
                if (abs(diffX) > abs(diffY)) {
                    // Example: a drag from x=100,y=50 to x=40,y=60 gives diffX -60 and diffY 10,
                    // so it is horizontal and longer than 1 px, and its negative sign makes it
                    // right to left.
                    if (abs(diffX) > MAX_SWIPE_DISTANCE && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                        //swipe left to right
                        if (diffX > 0) {
                            onSwipeLeftToRight()
                            // Each branch still returns false after calling the delegate, so the
                            // fling is never reported as consumed.
                            return false
                        }

                        //swipe right to left
                        onSwipeRightToLeft()
                        return false
                    }
                } else {

                    // vertical swipe detection
                    if (abs(diffY) > MAX_SWIPE_DISTANCE && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {

                        //swipe top to bottom
                        if (diffY > 0) {
                            onSwipeTopToBottom()
                            return false
                        }

                        //swipe bottom to top
                        onSwipeBottomToTop()
                        return false
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return true
        }

        /**
         * This fires after the double-tap timeout only if no second tap follows, so a single tap
         * reaches the delegate twice: first as onSingleTap, then as onSingleTapConfirmed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Timber.tag("TESTING").d("single tap CONFIRMED")
            delegate.onSingleTapConfirmed()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Timber.tag("TESTING").d("Double tap!")
            delegate.onDoubleTap()
            return super.onDoubleTap(e)
        }

        /**
         * This fires on every finger lift, including the first tap of a double tap.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Timber.tag("TESTING").d("single tap")
            delegate.onSingleTap()
            return super.onSingleTapUp(e)
        }

        override fun onLongPress(e: MotionEvent) {
            Timber.tag("TESTING").d("long pressed")
            delegate.onLongTap()
            super.onLongPress(e)
        }
    }


}
