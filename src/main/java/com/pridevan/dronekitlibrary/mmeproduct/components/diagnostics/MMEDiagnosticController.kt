package com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics

import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class MMEDiagnosticController {
    var errorsAndCounts = mutableMapOf<String, Int>()

    var timeStamps = mutableMapOf<String, Date>() // error string : date

    var loggedErrors = mutableListOf<String>()

    private var _sharedFlow: MutableSharedFlow<MMEDiagnosticsEvent> = MutableSharedFlow(replay = 0, extraBufferCapacity = 64)

    val sharedFlow: SharedFlow<MMEDiagnosticsEvent> = _sharedFlow.asSharedFlow()

    /**
     * Assigns new collections instead of clearing the old ones, so references taken earlier keep
     * their old contents.
     */
    fun reset() {
        timeStamps = mutableMapOf<String, Date>() // error string : date

        loggedErrors = mutableListOf<String>()
        errorsAndCounts = mutableMapOf<String, Int>()
    }


    // Handles a list of information about what's going on in the aircraft (errors, warnings, and other diagnostic information).
    fun handleDiagnosticsInformation(infoStrings:List<String>) {
        if (infoStrings.isEmpty()) {
            return
        }

        for (str in infoStrings) {
            // Only these three phrases are logged. This match is case-sensitive, unlike the
            // lowercase check below.
            if (str.contains("compass abnormal") || str.contains("compass error") || str.contains("imu calibration required")) {
                // start by replacing commas and newlines with dashes
                var intStr = str.replace("\uff0c", " -", true)
                intStr = intStr.replace(",", " -")
                intStr = intStr.replace("\n", " -")


                val testingString = intStr.lowercase() // lowercase the string for basic comparisons

                // Only reached for strings that passed the filter above.
                if (testingString.contains("strong wind")) {
                    // strong wind advisory is a warning message that we should make the user aware of
                    _sharedFlow.tryEmit(MMEDiagnosticsEvent.NewDiagnosticForMessageLabel("Strong Wind Advisory"))
                }


                // The normalised string is both the count key and the text shown.
                reportNewDiagnosticForLog(intStr, intStr)
            } else if (str.lowercase().contains("strong wind")) {
                // strong wind advisory is a warning message that we should make the user aware of
                _sharedFlow.tryEmit(MMEDiagnosticsEvent.NewDiagnosticForMessageLabel("Strong Wind Advisory"))
            }
        }
    }

    /**
     * A reason is added to loggedErrors once, on its first report. Each call emits the running
     * count, so the third report of a reason emits 3.
     */
    fun reportNewDiagnosticForLog(reason:String, englishStr:String) {
        if (errorsAndCounts[reason] != null) {
            errorsAndCounts[reason] = errorsAndCounts[reason]!! + 1 // increment count

        } else {
            errorsAndCounts[reason] = 1
            loggedErrors.add(reason)
        }

        errorsAndCounts[reason]?.let { _sharedFlow.tryEmit(MMEDiagnosticsEvent.NewDiagnosticForLog(englishStr, it)) }
        timeStamps[reason] = Date() // update the timestamp
    }
}
