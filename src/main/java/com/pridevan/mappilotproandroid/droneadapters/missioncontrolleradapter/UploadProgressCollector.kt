/*
 * Flow collector that turns each upload state into a progress label on the processor's upload
 * alert and logs the value.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UploadProgressCollector(
    private val processor: MissionUploadProcessor,
    private val uploadAlertSpec: AlertMessageSpec

) : FlowCollector<MMEFlightUploadState>{
    override suspend fun emit(value: MMEFlightUploadState) {
        // The same alert spec is updated on every emission with the progress as a percent label,
        // so a progress of 42 shows "42%".
        processor.eventGateway.updateSpec(
            uploadAlertSpec,
            null,
            "${value.progress}%"
        )
        Timber.tag("VERISON4").d("uploadFlight: upload progress: ${value.progress}")
    }
}
