/*
 * Pairs a boundary group with its row label and name, both blank by default.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroup

data class FileManagerMMEBoundaryUIState(val group: MMEBoundaryGroup, val infoLabelText: String = "", val name: String = "")
