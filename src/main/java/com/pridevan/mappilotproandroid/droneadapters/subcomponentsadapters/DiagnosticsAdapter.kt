/*
 * Relays diagnostic log text from whichever diagnostic controller is current into a buffered
 * shared flow that subscribers read. The init block watches the controller flow. On each new
 * controller it cancels the previous inner collection job and starts one on the new controller's
 * event flow, so only one controller is followed at a time. Log events reach subscribers through
 * newDiagnosticForLog.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController
import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DiagnosticsAdapter(val scope: CoroutineScope,
                         diagnosticsFlow: StateFlow<MMEDiagnosticController?>){

    var job: Job? = null

    /**
     * Emission goes through tryEmit, which never suspends: it succeeds while slow subscribers lag
     * by fewer than 64 items, and past that the string is lost; with no subscribers the string is
     * simply dropped.
     */
    private val _diagnosticsEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 64
    )
    val diagnosticsEvents: SharedFlow<String> = _diagnosticsEvents.asSharedFlow()


    init {
        scope.launch {
             diagnosticsFlow.collect {
                 // Cancelling first means a null controller leaves no inner job running.
                 job?.cancel()
                job = scope.launch {
                   it?.sharedFlow?.collect {
                       when (it) {
                           is MMEDiagnosticsEvent.NewDiagnosticForLog -> {newDiagnosticForLog(it.englishStr, it.count)}
                           is MMEDiagnosticsEvent.NewDiagnosticForMessageLabel -> newDiagnosticForMessageLabel(it.str)
                       }
                   }
                }
             }
        }
    }

    internal fun newDiagnosticForLog(englishStr: String, count: Int){
        _diagnosticsEvents.tryEmit(englishStr)
    }

    internal fun newDiagnosticForMessageLabel(str: String){
        // NOT IMPLEMENTED.
    }

}
