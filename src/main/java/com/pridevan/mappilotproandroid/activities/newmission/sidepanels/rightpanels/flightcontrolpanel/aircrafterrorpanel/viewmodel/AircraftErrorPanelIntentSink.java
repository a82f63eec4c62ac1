package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * An intent sink for this Bloc.
 */
public interface AircraftErrorPanelIntentSink {

  /**
   * Takes each panel intent. The argument must not be null.
   */
  void onIntent(@NotNull AircraftErrorPanelIntent intent);

}
