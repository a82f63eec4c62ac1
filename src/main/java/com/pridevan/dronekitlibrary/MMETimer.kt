/*
 * Schedules callbacks on single-thread executors and, on each tick, launches the handler in a
 * coroutine scope, which is the main dispatcher unless another scope is given. future always
 * points at the most recently made schedule, while executor tracks only executors created by
 * newExecutor for the repeating and timed variants. startTimedRepetition uses a second MMETimer's
 * one-shot delay to end its repetition, leaving this timer's future on the repeating task.
 */
package com.pridevan.dronekitlibrary

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each start call makes a new executor; a repeating start shuts down the previous repeating one. stop() cancels only the most
 * recent schedule.
 */
class MMETimer(var aCoroutine: CoroutineScope? = CoroutineScope(Dispatchers.Main)) {
    private var future: ScheduledFuture<*>? = null
    /**
     * Only newExecutor sets this, so the executor used by startDelay is never tracked.
     */
    private var executor: ScheduledExecutorService? = null

    private fun newExecutor(): ScheduledExecutorService {
        // Shutting down a scheduled executor cancels its periodic tasks by default, which ends any
        // earlier repetition.
        executor?.shutdown()
        return Executors.newSingleThreadScheduledExecutor().also { executor = it }
    }

    // Falls back to a main-thread scope when no scope is set.
    private val routineScope: CoroutineScope
        get() {
            // When aCoroutine is null, every tick builds a fresh main-thread scope.
            return aCoroutine ?: CoroutineScope(Dispatchers.Main)
        }

    fun startDelay(delay: Int, completionHandler: () -> Unit) {
        val delayExecutor = Executors.newSingleThreadScheduledExecutor()
        future = delayExecutor.schedule(Runnable {
            routineScope.launch {
                completionHandler()
            }
        }, delay.toLong(), TimeUnit.MILLISECONDS)
        // Shutdown right after scheduling still lets the delayed task run, since delayed tasks
        // survive shutdown by default.
        delayExecutor.shutdown()
    }

    fun startRepeating(period: Int, completionHandler: () -> Unit) {
        // Initial delay is 0, so with period 500 the handler runs at about 0, 500, 1000 ms and so
        // on.
        future = newExecutor()
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, 0, period.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startRepeating(initialDelay: Int, period: Int, completionHandler: () -> Unit) {
        future = newExecutor()
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, initialDelay.toLong(), period.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startTimedRepetition(period: Int, duration:Int, completionHandler: () -> Unit) {
        val timedExecutor = newExecutor()
        val timedFuture = timedExecutor
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, 0, period.toLong(), TimeUnit.MILLISECONDS)
        future = timedFuture

        // Cancels the repetition once the duration has elapsed.
        MMETimer().startDelay(duration) {
            timedFuture.cancel(true)
            timedExecutor.shutdown()
        }
    }

    fun stop() {
        // Only the latest schedule is cancelled; a pending startDelay made before a later start
        // call still fires.
        future?.cancel(true)
        executor?.shutdown()
    }
}
