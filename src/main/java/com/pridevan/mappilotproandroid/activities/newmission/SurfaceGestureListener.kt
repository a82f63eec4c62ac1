/*
 * Routes touches on a SurfaceView through a GestureDetector and relays long presses, taps,
 * confirmed single taps and double taps to a delegate. Building it registers it as the view's
 * touch listener. After onDestroy, touches return false and no delegate calls occur.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import timber.log.Timber

class  SurfaceGestureListener(delegateInit: SurfaceGestureListenerDelegate,
                              surfaceView: SurfaceView) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    private var delegate: SurfaceGestureListenerDelegate? = delegateInit
    private var gestureDetector: GestureDetector? = GestureDetector(surfaceView.context, this)

    init {
        surfaceView.setOnTouchListener(this)
    }

    fun onDestroy(){
        gestureDetector = null
        delegate = null
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return event?.let { gestureDetector?.onTouchEvent(it) }?: false
    }

    override fun onLongPress(e: MotionEvent) {
        Timber.tag("TESTING").d("long pressed")
        delegate?.onLongTap()
        super.onLongPress(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Timber.tag("TESTING").d("single tap CONFIRMED")
        delegate?.onSingleTapConfirmed()
        return true
    }

    /**
     * Runs on every tap release, including the first tap of a double tap. onSingleTapConfirmed
     * instead waits out the double-tap window.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Timber.tag("TESTING").d("single tap")
        delegate?.onSingleTap()
        return super.onSingleTapUp(e)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        Timber.tag("TESTING").d("Double tap!")
        delegate?.onDoubleTap()
        return super.onDoubleTap(e)
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Claiming the down event makes onTouch return true for it, so the view keeps delivering the
     * rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }
}
