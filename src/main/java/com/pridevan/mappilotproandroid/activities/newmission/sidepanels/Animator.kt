/*
 * Wraps one ValueAnimator run in a suspending call, and converts dp distances to pixels for the
 * slide.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.animation.Animator as AndroidAnimator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Slides a side panel or satellite view: each animated value becomes the view's translation along
 * x or y, and animate returns when the animation ends.
 */
class Animator {

    suspend fun animate(valueAnimator: ValueAnimator, view: View, isHorizontal: Boolean) =
        suspendCancellableCoroutine { continuation ->
            valueAnimator.addUpdateListener {
                // The cast needs an animator built with float values.
                val value = it.animatedValue as Float
                if (isHorizontal) view.translationX = value else view.translationY = value
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: AndroidAnimator) {
                    // onAnimationEnd also fires after cancel; by then the cancelled coroutine is
                    // no longer active, so it is never resumed twice.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            })
            // Cancellation may arrive on any thread, so cancel is posted to the view's thread,
            // where the animation runs.
            continuation.invokeOnCancellation { view.post { valueAnimator.cancel() } }
            valueAnimator.start()
        }

    companion object {
        /**
         * At density 2.0, 16 dp gives 32 px.
         */
        fun getPxFromDp(dp: Float, view: View): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.resources.displayMetrics)
    }
}
