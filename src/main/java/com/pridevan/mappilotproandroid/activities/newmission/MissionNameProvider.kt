/*
 * Supplies a mission name; every input, including a null map center, yields the same constant
 * string.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

internal object MissionNameProvider {
    fun nameFor(mapCenter: MMELocation?): String =
        "MISSION_NAME_HERE"
}
