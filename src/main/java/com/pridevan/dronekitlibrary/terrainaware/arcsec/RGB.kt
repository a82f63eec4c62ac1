package com.pridevan.dronekitlibrary.terrainaware.arcsec

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor

internal class RGB(colorInit: MMEColor) {

    internal var red = colorInit.red
    internal var green = colorInit.green
    internal var blue = colorInit.blue
    internal var alpha = colorInit.alpha

    internal fun reset() {
        red = 0.0
        blue = 0.0
        green = 0.0
        alpha = 0.0
    }

    /**
     * Red and green form a signed 16-bit whole-metre value and blue adds hundredths. Red 1, green
     * 44, blue 50 gives 300.5.
     */
    internal fun convertToMeters(): Double {
        val value = ((red.toInt() shl 8) or green.toInt())
        // sign-extend the 16-bit value
        val meters = ( (value shl 16) shr 16 ).toDouble()

        return if (alpha < 255) {
            -10000.0
        } else if (meters < 0) {
            // Red 128 or above makes the value negative, so the hundredths push it further down: red 255,
            // green 255, blue 50 gives -1.5.
            meters - (blue / 100.0)
        } else {
            meters + (blue / 100.0)
        }
    }
}
