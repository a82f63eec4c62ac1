/*
 * Callback that receives an MMEAlertPackage plus a flag saying whether the user should see it.
 */
package com.pridevan.mappilotproandroid;

import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage;

import org.jetbrains.annotations.NotNull;

public interface MapProcessAdvertisementHandlerDelegate {
    void mapProcessMadeAlert(@NotNull MMEAlertPackage alert, boolean showToUser) ;
}
