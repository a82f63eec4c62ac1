/*
 * Base for Remote ID controllers: subclasses expose working status, enabled state and received
 * state as StateFlows, and callers turn a status into a display label.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remoteid

import kotlinx.coroutines.flow.StateFlow

abstract class MMERemoteIDController {

    abstract val statusFlow: StateFlow<MMERemoteIDWorkingStatus?>
    abstract val enabledFlow: StateFlow<Boolean>
    abstract val receivedStatusFlow: StateFlow<Boolean>

    fun getStatusDescription(status: MMERemoteIDWorkingStatus): String {
        // UNKOWN (-1) falls to the last branch and reads "Unknown", unlike UNKOWN_ERROR_STATUS,
        // which reads "Unknown Error".
        return if(status == MMERemoteIDWorkingStatus.IDLE){
            "Idle"
        } else if(status == MMERemoteIDWorkingStatus.WORKING){
            "Working"
        } else if(status == MMERemoteIDWorkingStatus.LOCATION_LOST_ERROR){
            "Operator Location Lost"
        } else if(status == MMERemoteIDWorkingStatus.FIRMWARE_ERROR){
            "Firmware Error"
        } else if(status == MMERemoteIDWorkingStatus.UNKOWN_ERROR_STATUS){
            "Unknown Error"
        } else {
            "Unknown"
        }
    }
}
