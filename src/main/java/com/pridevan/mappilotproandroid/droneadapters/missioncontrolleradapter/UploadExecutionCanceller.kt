/*
 * Suspending function that cancels the held upload Deferred when invoked and reports no error by
 * returning null.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.Deferred

internal class UploadExecutionCanceller(
    private val uploadExecution: Deferred<MMEError>

) : suspend (Unit) -> MMEError? {
    override suspend fun invoke(unit: Unit): MMEError? {
        uploadExecution.cancel()
        return null
    }
}
