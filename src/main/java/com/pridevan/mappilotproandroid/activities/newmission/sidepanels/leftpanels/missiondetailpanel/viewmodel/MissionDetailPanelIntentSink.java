package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * An intent sink for this Bloc.
 */
public interface MissionDetailPanelIntentSink  {

  /**
   * Receives each view intent. The argument must never be null.
   */
  void onIntent(@NotNull MissionDetailPanelIntent intent);

}
