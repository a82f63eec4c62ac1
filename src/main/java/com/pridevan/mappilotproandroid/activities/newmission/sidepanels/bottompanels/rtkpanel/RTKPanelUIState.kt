/*
 * Parallel title and value lists; entries at the same index form one row.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

data class RTKPanelUIState (
  val titles: List<String> = emptyList(),
  val values: List<String> = emptyList(),
)
