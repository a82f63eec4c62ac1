/*
 * One gimbal-angle row's data: orbit index, altitude label, whole-degree angle, visibility and
 * enabled flag.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel

data class GimbalAngleUIInfo (
    val index: Int,
    val altitudeLabelStr: String,
    val gimbalAngle: Int,
    val visible: Boolean,
    val isEnabled: Boolean)
