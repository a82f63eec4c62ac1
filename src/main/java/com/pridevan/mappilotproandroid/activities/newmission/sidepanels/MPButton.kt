/*
 * Pairs an icon with a label so that a click on either runs one press handler, which subclasses
 * override. enable and disable switch both views and dim them to half opacity. highlight swaps the
 * icon resource and text color and records the state. Two separate blink mechanisms exist: a
 * coroutine loop (startBlinking, stopBlinking) and a pair of repeating timers
 * (startAnimatedHighlighted, endAnimatedHighlighting) whose callbacks animate only while
 * isAnimating is true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMETimer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

open class MPButton (val imageView: ImageView, var textView: TextView) {
    var isAnimating = false
    open var highlightResource: Int = 0
    open var normalResource: Int = 0

    var isHighlighted: Boolean = false
    private var hideTimer: MMETimer? = null
    private var showTimer: MMETimer? = null
    private var blinkJob: Job? = null

    init {
        this.imageView.setOnClickListener { onButtonPress() }
        this.textView.setOnClickListener { onButtonPress() }
    }

    open fun onButtonPress() {
        Timber.tag("TESTNIG").d("GENERIC BUTTON USED. NEED SPECIFIC IMPLEMENTATION")

    }

    open fun enable() {
        this.imageView.isEnabled = true
        this.textView.isEnabled = true

        this.imageView.alpha = 1.0f
        this.textView.alpha = 1.0f


    }

    open fun disable() {
        this.imageView.isEnabled = false
        this.textView.isEnabled = false
        this.imageView.alpha = 0.5f
        this.textView.alpha = 0.5f


    }

    open fun highlight(isHighlighted: Boolean) {

        if (isHighlighted) {
            this.imageView.setImageResource(highlightResource)
            textView.setTextColor(Color.parseColor("#F89E00"))


        } else {
            this.textView.setTextColor(Color.WHITE)
            this.imageView.setImageResource(normalResource)

        }

        // Set after the visuals change, so it always matches the resource and text color now
        // shown.
        this.isHighlighted = isHighlighted

        if (isAnimating) {
            // Cancel any timers
            endAnimatedHighlighting()
        }
    }

    fun startBlinking(scope: CoroutineScope, intervalMs: Long = 1000) {
        // Cancelling any earlier job first keeps a single blink loop running and resets alpha to
        // 1.
        stopBlinking()
        // Main.immediate keeps view access on the main thread and starts at once when already on
        // it.
        blinkJob = scope.launch(Dispatchers.Main.immediate) {
            var show = true
            while (isActive) {
                // With intervalMs 1000, the icon fades to 1 at 0 ms, to 0 at 1000 ms and to 1 at
                // 2000 ms, each fade lasting 250 ms, so one full cycle takes two intervals.
                imageView.animate()
                    .alpha(if (show) 1f else 0f)
                    .setDuration(250)
                    .start()
                show = !show
                delay(intervalMs)
            }
        }
    }

    fun stopBlinking() {
        blinkJob?.cancel()
        blinkJob = null
        // Stops any fade in progress and restores full opacity, so the icon is never left hidden
        // partway through.
        imageView.animate().cancel()
        imageView.alpha = 1f
    }


    fun startAnimatedHighlighted(interval: Int) {

        // Stops any earlier timers so that restarting never stacks more than one hide timer and
        // one show timer.
        endAnimatedHighlighting()
        hideTimer = MMETimer()
        hideTimer?.startRepeating(interval, {
            if (isAnimating) {
                this.imageView.animate().alpha(0f)
            } else {
                // While isAnimating is false, every tick pins the icon at full opacity instead of
                // fading it.
                this.imageView.alpha = 1f
                this.imageView.animate().cancel()
            }
        })

        showTimer = MMETimer()
        // Gets an extra first argument of a quarter of the interval, truncated to Int, for example
        // 250 for an interval of 1000.
        showTimer?.startRepeating((interval * 0.25).toInt(),interval, {
            if (isAnimating) {
                this.imageView.animate().alpha(1f)
            } else {
                this.imageView.alpha = 1f
                this.imageView.animate().cancel()
            }
        })
    }

    fun endAnimatedHighlighting() {
        hideTimer?.stop()
        hideTimer = null

        showTimer?.stop()
        showTimer = null

        // Cancelling stops the fade where it is and does not reset alpha.
        this.imageView.animate().cancel()


    }
}
