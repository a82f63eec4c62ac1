package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/** Width and height, in the units of the rect or view that holds it. */
data class MMESize(var width: Double, var height: Double)
