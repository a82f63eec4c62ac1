/*
 * Subscribes at construction to device health updates and forwards each update's health
 * descriptions, as plain strings in the same order, to the inherited diagnostics handler.
 */
package com.pridevan.com.version5.components.diagnostics;

import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController;
import dji.v5.manager.diagnostic.DJIDeviceHealthInfo;
import dji.v5.manager.diagnostic.DeviceHealthManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the aircraft's health messages to MMEDiagnosticController.
 */
public final class DJIV5Diagnostics extends MMEDiagnosticController {
  public DJIV5Diagnostics() {
    // An empty health list still results in a call with an empty string list.
    DeviceHealthManager.getInstance().addDJIDeviceHealthInfoChangeListener(infos -> {
      List<String> strings = new ArrayList<>();
      for (DJIDeviceHealthInfo info : infos) strings.add(info.description());
      handleDiagnosticsInformation(strings);
    });
  }
}
