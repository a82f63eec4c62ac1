package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * An intent sink for this Bloc.
 */
public interface FlightControlPanelIntentSink {

  /**
   * Entry point for every flight control panel intent. Never pass null.
   */
  void onIntent(@NotNull FlightControlPanelIntent intent);

}
