/*
 * Controls the aircraft's flight controller: a telemetry StateFlow, virtual-stick control,
 * take-off, return home and landing, and getters and setters for limits, the home point and the
 * fail-safe mode. Setters return a nullable MMEError. Getters return either a Pair of value and
 * nullable error or a bare value. virtualMove is the only call that does not suspend.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode
import com.pridevan.dronekitlibrary.mmeproduct.MMEFlightOrientationMode
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VirtualCommandState

import kotlinx.coroutines.flow.StateFlow

/**
 * The suspend functions return their result once the aircraft has answered.
 */
interface MMEFlightController {
    val flightControllerStateFlow: StateFlow<MMEFlightControllerState>

    /**
     * Returns a bare String with no MMEError slot, unlike the getters that return Pairs.
     */
    suspend fun fetchSerialNumber(): String

    //// Virtual Helpers
    suspend fun startVirtualControl(): MMEError?
    suspend fun stopVirtualControl(): MMEError?

    fun virtualMove(state: VirtualCommandState)

    //// Flight Controller Helpers
    suspend fun startTakeOff(): MMEError?
    suspend fun startGoHome(): MMEError?
    suspend fun startLanding(): MMEError?

    suspend fun setGoHomeHeightInMeters(height: Double): MMEError?

    suspend fun setMaxFlightRadiusLimitation(enabled: Boolean): MMEError?
    suspend fun getMaxFlightRadiusLimitation(): Pair<Boolean, MMEError?>

    /**
     * Both halves of the Pair are nullable, so callers must check the error and also the location
     * before using it.
     */
    suspend fun getHomeLocation(): Pair<MMELocation?, MMEError?>
    suspend fun setHomeLocation(location: MMELocation): MMEError?

    suspend fun setFlightOrientation(orientationMode: MMEFlightOrientationMode): MMEError?

    suspend fun getForbidSidewaysFlightEnabled(): Boolean
    /**
     * Only a disable call is declared here; the getter above reports the current setting.
     */
    suspend fun disableForbidSidewaysFlight(): MMEError?

    suspend fun getFailMode(): MMEFailSafeMode
    /**
     * getFailMode returns the mode directly with no error, while setFailMode reports failure
     * through its nullable MMEError.
     */
    suspend fun setFailMode(failSafeMode: MMEFailSafeMode): MMEError?
    suspend fun getMaxFlightHeight(): Pair<Double, MMEError?>
    /**
     * Returns the radius together with a nullable error, so callers should check the error before
     * trusting the number.
     */
    suspend fun getMaxFlightRadius(): Pair<Double, MMEError?>
    suspend fun setMaxFlightRadiusInMeters(value: Double): MMEError?
    suspend fun setMaxFlightHeight(value: Double): MMEError?
    suspend fun getGoHomeHeight(): Pair<Double, MMEError?>
}
