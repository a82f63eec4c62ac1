/*
 * Remote controller snapshot with four stick axis positions that default to zero and an optional
 * location that stays null when absent.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

data class RemoteTelemetry(
	val remoteVerticalRightPosition: Int = 0,
	val remoteVerticalLeftPosition: Int = 0,
	val remoteHorizontalRightPosition: Int = 0,
	val remoteHorizontalLeftPosition: Int = 0,
	val location: MMELocation? = null
)
