package com.pridevan.dronekitlibrary

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each start call makes a new executor and keeps only its future. stop() cancels only the most
 * recent schedule.
 */
class MMETimer(var aCoroutine: CoroutineScope? = CoroutineScope(Dispatchers.Main)) {
    private var future: ScheduledFuture<*>? = null

    // Falls back to a main-thread scope when no scope is set.
    private val routineScope: CoroutineScope
        get() {
            return aCoroutine ?: CoroutineScope(Dispatchers.Main)
        }

    fun startDelay(delay: Int, completionHandler: () -> Unit) {
        // The executor thread only launches the callback. The callback itself runs on the scope,
        // which is the main thread by default.
        future = Executors.newSingleThreadScheduledExecutor().schedule(Runnable {
            routineScope.launch {
                completionHandler()
            }
        }, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startRepeating(period: Int, completionHandler: () -> Unit) {
        future = Executors.newSingleThreadScheduledExecutor()
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, 0, period.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startRepeating(initialDelay: Int, period: Int, completionHandler: () -> Unit) {
        future = Executors.newSingleThreadScheduledExecutor()
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, initialDelay.toLong(), period.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startTimedRepetition(period: Int, duration:Int, completionHandler: () -> Unit) {
        future = Executors.newSingleThreadScheduledExecutor()
            .scheduleAtFixedRate(Runnable {
                routineScope.launch {
                    completionHandler()
                }
            }, 0, period.toLong(), TimeUnit.MILLISECONDS)

        // Cancels the repetition once the duration has elapsed.
        MMETimer().startDelay(duration) {
            future?.cancel(true)
        }
    }

    fun stop() {
        // Cancelling stops further ticks, but a callback already launched on the scope still runs.
        future?.cancel(true)
    }
}
