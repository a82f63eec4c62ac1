/*
 * Follows the current fly-zone handler from a state flow and keeps one collector running on that
 * handler's shared event flow.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FlyZoneAdapter(
    val scope: CoroutineScope,
    flyZoneHandlerFlow: StateFlow<MMEFlyZoneHandler?>
) {
    var job: Job? = null

    init {
        scope.launch {
            flyZoneHandlerFlow.collect {
                // Cancel the previous handler's collector first so that a replaced or null handler
                // stops being collected.
                job?.cancel()
                job = scope.launch {
                    it?.sharedFlow?.collect {
                        // Events are collected but not handled.
                    }
                }
            }
        }
    }
}
