/*
 * Base class for gimbals whose subclasses implement setMode and setAngle, while shared code maps
 * level, nadir and down requests to pitch angles. A polling coroutine compares commandedPitchValue
 * with the attitudeInDegrees pitch, which callers must keep updated. When the two drift apart, it
 * re-sends the command and publishes the gap on stateFlow.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.gimbal

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs

abstract class MMEGimbal {

    var commandedPitchValue: Int? = null
    var attitudeInDegrees: MMEGimbalAttitudeInDegrees? = null

    private var checking = false
    private var checkJob: Job? = null

    /**
     * Cancels any earlier job first, so repeated calls leave a single loop polling every 2 s.
     */
    fun startCheckingAngle(scope: CoroutineScope) {
        checking = true
        checkJob?.cancel()
        checkJob = scope.launch {
            while (checking) {
                runCheck()
                delay(2000)
            }
        }
    }

    /**
     * The loop exits at its next condition check, after any pending delay.
     */
    fun stopCheckingAngle() {
        checking = false
    }

    // Re-commands the pitch when the measured angle drifts more than 2 degrees from the commanded one
    private suspend fun runCheck() {
        attitudeInDegrees?.pitch?.let { currentAngle ->
            commandedPitchValue?.let {

                if (abs(it-currentAngle) > 2.0 ) {
                    // Example: commanded -90 and measured -87.5 give a gap of 2.5, recorded as
                    // current -87 after truncation.
                    _stateFlow.update { current -> current.copy(currentValue = currentAngle.toInt(), commandedValue = it) }
                    setAngle(it)
                }

            }
        }
    }

    private val _stateFlow: MutableStateFlow<MMEGimbalState> = MutableStateFlow(MMEGimbalState())
    val stateFlow: StateFlow<MMEGimbalState> = _stateFlow.asStateFlow()

    abstract suspend fun setMode(mode: MMEGimbalMode) : MMEError?
     
    abstract suspend fun setAngle(angle: Int) :  MMEError?


    suspend fun setLevel() :  MMEError?
        {
               return  setDown(90)
        }

    suspend fun setNadir() :  MMEError?
    {
        return  setDown(0)
    }

    suspend fun setDown(angle : Int) :  MMEError? {


        Timber.tag("TestingGimbal").d("setDown for angle: $angle")

        // setLevel's 90 becomes pitch 0, and setNadir's 0 becomes -90.
        val value = angle-90
        return   setAngle(value)
    }

}
