/*
 * Event types that MMEDiagnosticController emits on its shared flow: a log entry with its repeat
 * count, or a message-label warning.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics

interface MMEDiagnosticsEvent {
    data class NewDiagnosticForLog(val englishStr:String, val count:Int): MMEDiagnosticsEvent
    data class NewDiagnosticForMessageLabel(val str:String): MMEDiagnosticsEvent
}
