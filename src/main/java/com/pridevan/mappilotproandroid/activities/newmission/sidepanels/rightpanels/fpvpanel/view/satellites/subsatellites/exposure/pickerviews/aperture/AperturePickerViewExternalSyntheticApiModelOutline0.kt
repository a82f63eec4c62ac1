/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture

class AperturePickerViewExternalSyntheticApiModelOutline0
