/*
 * Every callback has an empty default body, so a listener overrides only the events it handles and
 * ignores the rest.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.ninja

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 *  The MMENinjaObserver interface that helps distribute changes in
 *  specific methods to listeners such as drone manager classes.
 */

interface MMENinjaObserver {

    fun ninjaHardwareIdentified(error: MMEError?) {}
    fun ninjaHardwareMessageSent(error: MMEError?) {}

    /**
     * Two overloads share this name and differ only in the first argument's type: an Int result
     * here, a Boolean success below.
     */
    fun ninjaRequest(result:Int, type: NinjaCommandType, error: MMEError?) {}
    fun ninjaRequest(success: Boolean, type: NinjaCommandType, error: MMEError?) {}

    fun ninjaReturned(success:Boolean, type: NinjaCommandType ) {}
    fun ninjaQueryCommandSent() {}
    fun ninjaReturnedDistnaceInterval(interval:Int, type: NinjaCommandType ) {}
    fun ninjaReturnedImageState(state:Int, type: NinjaCommandType ) {}
    fun ninjaReturnedManualCameraTrigger(triggerType: NinjaCameraTriggerType) {}
    fun ninjaSetTrigger(success: Boolean, error: MMEError?) {}
    fun ninjaEnabledWifi(error: MMEError?) {}
    fun ninjaDisabledWifi(error: MMEError?) {}
    fun ninjaSetFocusLine(success: Boolean, error: MMEError?) {}
    /**
     * Receives the command that could not run, with its text and the time it was sent.
     */
    fun ninjaUnabletoExecute(command: MMENinjaCommandInfo) {}
}
