package com.pridevan.dronekitlibrary.mapsmadeeasy

/** An RGBA colour, each channel 0 to 255. */
data class MMEColor(var red: Double, var green: Double, var blue: Double, var alpha: Double)
