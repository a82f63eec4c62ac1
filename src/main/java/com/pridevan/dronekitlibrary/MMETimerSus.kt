package com.pridevan.dronekitlibrary

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MMETimerSus(private val scope: CoroutineScope, internal val callbackDispatcher: CoroutineDispatcher) {

    private var job: Job? = null

    /**
     * Start a timer that will run once after a delay in milliseconds. Call is cancelable.
     */
    fun startDelay(millisecondDelay: Int, block: suspend () -> Unit) {
        // Each instance holds one timer, so starting another cancels the previous job.
        stop()
        job = scope.launch {
            delay(millisecondDelay.toLong())
            // Only the block runs on callbackDispatcher; delays run in the scope's own context.
            withContext(callbackDispatcher) { block() }
        }
    }

    /**
     * Start a timer that will run immediately and then repeat using the interval in milliseconds. Call is cancelable.
     */
    fun startRepeating(millisecondInterval: Int, block: suspend () -> Unit) {
        stop()
        job = scope.launch {
            while (isActive) {
                withContext(callbackDispatcher) { block() }
                // The interval starts after the block returns, so each period is block time plus
                // interval.
                delay(millisecondInterval.toLong())
            }
        }
    }

    /**
     * Start a timer that will run after the initial delay and then repeat using the interval in milliseconds. Call is cancelable.
     */
    fun startRepeating(millisecondDelay: Int, millisecondInterval: Int, block: suspend () -> Unit) {
        stop()
        job = scope.launch {
            delay(millisecondDelay.toLong())
            while (isActive) {
                withContext(callbackDispatcher) { block() }
                delay(millisecondInterval.toLong())
            }
        }
    }

    /**
     * Start a timer that will run immediately and then repeat using the interval in milliseconds for a total duration. Call is cancelable.
     */
    fun startTimedRepeating(millisecondTotal: Int, millisecondInterval: Int, block: suspend () -> Unit) {
        stop()
        job = scope.launch {
            // Negative values act as zero, so a zero or negative total never runs the block.
            val totalDuration = millisecondTotal.toLong().coerceAtLeast(0)
            val interval = millisecondInterval.toLong().coerceAtLeast(0)
            var elapsed = 0L

            while (isActive && elapsed < totalDuration) {
                withContext(callbackDispatcher) { block() }

                // A zero interval runs the block only once
                if (interval == 0L) break
                val remainingTime = totalDuration - elapsed
                val delayTime = minOf(interval, remainingTime)
                delay(delayTime)
                // elapsed counts only delays, not time spent in the block. With a total of 1000
                // and interval 300, the block runs at 0, 300, 600 and 900, then a final 100 ms
                // delay ends the loop.
                elapsed += delayTime
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

}
