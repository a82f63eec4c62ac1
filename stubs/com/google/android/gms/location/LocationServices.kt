/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the fused
 * location provider is a service of the Play services app on a phone, which no test host has, so the
 * served client gives no position there. Only the member this project calls: it hands out a client
 * that reports the platform location manager's position (FusedLocationProviderClient).
 */
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = FusedLocationProviderClient(context)
}
