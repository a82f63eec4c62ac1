/*
 * Defines the closed set of events a file-manager screen can emit, so a `when` over them can be
 * exhaustive with no else branch. Two are data-free singletons; the other two carry the boundary
 * group to open.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroup

sealed interface FileManagerUIEvent {
    object StartFilePicker : FileManagerUIEvent {
        /**
         * Equality is by type alone, so any StartFilePicker reference compares equal to any other.
         */
        override fun equals(other: Any?): Boolean {
            return other is StartFilePicker
        }

        /**
         * A fixed constant keeps hashing consistent with the type-only equals above.
         */
        override fun hashCode(): Int {
            return 1428124277
        }

        override fun toString(): String {
            return "StartFilePicker"
        }
    }

    object GoToMissionLogs : FileManagerUIEvent {
        override fun equals(other: Any?): Boolean {
            return other is GoToMissionLogs
        }

        override fun hashCode(): Int {
            return -477608159
        }

        override fun toString(): String {
            return "GoToMissionLogs"
        }
    }

    /**
     * @property boundaryGroup
     * see [KMLBoundaryGroup]
     */
    data class GoToKMLBoundaries(val boundaryGroup: KMLBoundaryGroup) : FileManagerUIEvent

    /**
     * @property boundaryGroup
     * see [MMEBoundaryGroup]
     */
    data class GoToMMEBoundaries(val boundaryGroup: MMEBoundaryGroup) : FileManagerUIEvent
}
