/*
 * A ConstraintLayout that slides itself open or closed over changeDistance dp. A single tap opens
 * it and a long tap closes it. Each runs on a new main-thread coroutine. The slide's axis comes
 * from horizontalSlide.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class SatelliteView : ConstraintLayout, GestureControlDelegate {
    /**
     * Distance in dp. At the default 0, both animations run from 0 px to 0 px, so nothing visibly
     * moves.
     */
    var changeDistance: Float = 0f
    var isOpen = true
    var horizontalSlide = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onSingleTap() {
        CoroutineScope(Dispatchers.Main).launch { animateOpen() }
    }

    override fun onLongTap() {
        CoroutineScope(Dispatchers.Main).launch { animateClosed() }
    }

    /**
     * The animator goes from the full distance back to 0. For example, 40 dp converts to pixels
     * and counts down to 0. isOpen is set only after Animator.animate returns.
     */
    open suspend fun animateOpen() {
        val animator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        Animator().animate(animator, this, horizontalSlide)
        isOpen = true
    }

    open suspend fun animateClosed() {
        val animator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(animator, this, horizontalSlide)
        isOpen = false
    }

    // Consumes every touch event
    override fun onTouchEvent(event: MotionEvent?) = true
}
