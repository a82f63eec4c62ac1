package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/** A point in a plane: map or screen coordinates, or longitude as x and latitude as y. */
data class MMEPoint(var x: Double, var y: Double)
