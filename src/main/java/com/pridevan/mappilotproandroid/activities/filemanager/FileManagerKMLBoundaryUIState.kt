/*
 * Holds a KML boundary group with its title and info label, both defaulting to empty text.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup

data class FileManagerKMLBoundaryUIState (
    val group : KMLBoundaryGroup,
    val infoLabelText : String = "",
    val titleText : String = "",
)
