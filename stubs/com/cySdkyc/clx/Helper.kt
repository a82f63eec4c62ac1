// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package com.cySdkyc.clx

import android.content.Context

/** The SDK's loader, installed from the application's attachBaseContext; the stand-in needs nothing loaded. */
object Helper {
    @JvmStatic
    fun install(context: Context) {
    }
}
