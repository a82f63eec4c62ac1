/*
 * Polls the elevation server until a requested tile is ready, publishing wait progress through
 * state. tellMeWhenItsReady loops on the IO dispatcher around pollFetch.poll. It returns null when
 * the tile exists or the loop ends, returns an MMEError on failure, and otherwise waits the
 * seconds the server suggests plus two. stopPolling may run on another thread: it sets a flag,
 * cancels the retriever's in-flight call and stops the timer.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import timber.log.Timber

class ElevatorServerPoller {

    /**
     * Volatile so that a write from stopPolling on another thread is seen by the polling loop on
     * an IO thread.
     */
    @Volatile
    private var shouldStopPolling: Boolean = false
    private var pollFetch = ElevatorServerPollFetch()
    private var _state = MutableStateFlow(PollProcessing())
    val state: StateFlow<PollProcessing> = _state.asStateFlow()

    private var timer: MMETimer? = MMETimer()

    fun stopPolling() {
        Timber.tag("TESTINGAUDIT").d("ElevatorServerPoller: stopPolling")
        shouldStopPolling = true
        this.pollFetch.elevatorServerPollRetriever.call?.cancel()
        this.timer?.stop()
    }


    suspend fun tellMeWhenItsReady(
        location: MMELocation,
        elevatorAppToken: String,
        accessSessionID: String,
        dataSourceID: String
    ): MMEError? = withContext(Dispatchers.IO) {
        var totalSeconds = 0.0
        // Cleared at the start, so a stopPolling call made before this run does not stop it.
        shouldStopPolling = false
        // Poll until the tile exists, fails, polling is stopped, or the coroutine is no longer active
        while (isActive && !shouldStopPolling) {
            val pfr: PollFetchReturn =
                pollFetch.poll(elevatorAppToken, location, accessSessionID, dataSourceID)
            // A fetch error takes precedence over whatever status came back.
            if (pfr.error != null) return@withContext pfr.error

            when (pfr.status) {
                TilePollStatus.TILE_EXISTS -> return@withContext null
                TilePollStatus.TILE_DOES_NOT_EXIST -> return@withContext MMEError(MMEErrorCode.TILE_DOES_NOT_EXIST)
                // Only a processing status keeps the loop going; any status not listed returns
                // POLLER_ASSMEBLY_ERROR.
                TilePollStatus.TILE_PROCESSING -> {}
                else -> return@withContext MMEError(MMEErrorCode.POLLER_ASSMEBLY_ERROR)

            }
            // Example: waits of 5 and then 10 seconds give totalSeconds 15, so state becomes (17,
            // 10).
            totalSeconds += pfr.secondsToWait
            _state.update {
                it.copy(
                    totalSeconds.toInt() + 2,
                    pfr.secondsToWait.toInt()
                )
            }
            // delay can be cancelled, so cancelling the coroutine ends the wait; secondsToWait 5.5
            // gives a delay of 7500 ms.
            delay(((pfr.secondsToWait + 2) * 1000).toLong())
        }
        // Reached when stopPolling or an inactive coroutine ends the loop; the result is null, the
        // same value as TILE_EXISTS.
        null
    }


}
