/*
 * Base for sliding panels: subclasses set changeDistance and horizontalSlide, then call the
 * suspend animations, which pass both to Animator.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

open class SidePanel(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs), GestureControlDelegate {

    var changeDistance: Float = 0F
    var horizontalSlide: Boolean = true

    /**
     * Open runs from getPxFromDp(changeDistance) down to 0 and closed runs the reverse, so offset
     * 0 is the open position.
     */
    open suspend fun animateOpen() {
        val valueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0F)
        Animator().animate(valueAnimator, this, horizontalSlide)
    }

    open suspend fun animateClosed() {
        val valueAnimator = ValueAnimator.ofFloat(0F, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(valueAnimator, this, horizontalSlide)
    }

    /**
     * Returning true consumes each touch that reaches the panel, so it is not passed on to the
     * parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
